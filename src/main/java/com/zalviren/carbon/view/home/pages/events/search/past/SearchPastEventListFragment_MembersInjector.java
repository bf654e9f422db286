/*
 * Injects the SearchResultPresenter of a SearchPastEventListFragment: injectMembers takes one
 * instance from the Provider per call, and injectPresenter stores it in presenterSearchResult.
 */
package com.zalviren.carbon.view.home.pages.events.search.past;

import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultPresenter;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class SearchPastEventListFragment_MembersInjector implements MembersInjector<SearchPastEventListFragment> {
  private final Provider<SearchResultPresenter> presenterProvider;

  public SearchPastEventListFragment_MembersInjector(
      Provider<SearchResultPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(SearchPastEventListFragment instance) {
    injectPresenter(instance, this.presenterProvider.get());
  }

  /**
   * The search_result_past name marks which SearchResultPresenter binding this field takes, since
   * the same type also goes to the upcoming-events fragment under another name.
   */
  @Named("search_result_past")
  public static void injectPresenter(SearchPastEventListFragment instance,
      SearchResultPresenter presenter) {
    instance.presenterSearchResult = presenter;
  }
}
