/*
 * Fills the presenter field of a SearchFragment from a Provider: injectMembers takes one instance
 * per call and hands it to the static injectPresenter, which only assigns presenterSearchFragment.
 */
package com.zalviren.carbon.view.home.pages.events.search;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<SearchFragmentPresenter> presenterProvider;

  public SearchFragment_MembersInjector(Provider<SearchFragmentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    injectPresenter(instance, this.presenterProvider.get());
  }

  public static void injectPresenter(SearchFragment instance,
      SearchFragmentPresenter presenter) {
    instance.presenterSearchFragment = presenter;
  }
}
