/*
 * Gives the QA list fragment its presenter: injectMembers requests one from the provider and the
 * static setter assigns it to presenterQA.
 */
package com.zalviren.carbon.view.event.qanda;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QAListFragment_MembersInjector implements MembersInjector<QAListFragment> {
  private final Provider<QAListFragmentPresenter> presenterProvider;

  public QAListFragment_MembersInjector(Provider<QAListFragmentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(QAListFragment instance) {
    // The provider is queried on every injection, not when the injector is built.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(QAListFragment instance,
      QAListFragmentPresenter presenter) {
    instance.presenterQA = presenter;
  }
}
