/*
 * Supplies an AccessCodeDialogFragment with its presenter: injectMembers pulls a value from the
 * Provider on each call and passes it to the static injectPresenter, which writes it to
 * presenterAccessCode and can also be called on its own.
 */
package com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccessCodeDialogFragment_MembersInjector implements MembersInjector<AccessCodeDialogFragment> {
  private final Provider<AccessCodeDialogFragmentPresenter> presenterProvider;

  public AccessCodeDialogFragment_MembersInjector(
      Provider<AccessCodeDialogFragmentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(AccessCodeDialogFragment instance) {
    injectPresenter(instance, this.presenterProvider.get());
  }

  public static void injectPresenter(AccessCodeDialogFragment instance,
      AccessCodeDialogFragmentPresenter presenter) {
    instance.presenterAccessCode = presenter;
  }
}
