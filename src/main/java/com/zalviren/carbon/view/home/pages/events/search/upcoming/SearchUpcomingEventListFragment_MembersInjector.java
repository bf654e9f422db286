/*
 * Injects the SearchResultPresenter of a SearchUpcomingEventListFragment: injectMembers takes one
 * instance from the Provider per call, and injectPresenter stores it in presenterSearchResult.
 */
package com.zalviren.carbon.view.home.pages.events.search.upcoming;

import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultPresenter;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class SearchUpcomingEventListFragment_MembersInjector implements MembersInjector<SearchUpcomingEventListFragment> {
  private final Provider<SearchResultPresenter> presenterProvider;

  public SearchUpcomingEventListFragment_MembersInjector(
      Provider<SearchResultPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(SearchUpcomingEventListFragment instance) {
    injectPresenter(instance, this.presenterProvider.get());
  }

  /**
   * The search_result_upcoming name selects this fragment's presenter binding, so the provider
   * given to the constructor must be the one registered under that name, not the past-events one.
   */
  @Named("search_result_upcoming")
  public static void injectPresenter(SearchUpcomingEventListFragment instance,
      SearchResultPresenter presenter) {
    instance.presenterSearchResult = presenter;
  }
}
