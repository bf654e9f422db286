/*
 * Sets a rating detail fragment's presenter from its provider, calling get() once per injection;
 * the static setter lets a caller assign an existing presenter directly.
 */
package com.zalviren.carbon.view.rating;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RatingDetailFragment_MembersInjector implements MembersInjector<RatingDetailFragment> {
  private final Provider<RatingDetailFragmentPresenter> presenterRatingDetailProvider;

  public RatingDetailFragment_MembersInjector(Provider<RatingDetailFragmentPresenter> presenterRatingDetailProvider) {
    this.presenterRatingDetailProvider = presenterRatingDetailProvider;
  }

  /**
   * Takes one value from each provider and writes it into its field.
   */
  @Override
  public void injectMembers(RatingDetailFragment instance) {
    // Whether repeated injections share one presenter depends on the provider's scope.
    injectPresenterRatingDetail(instance, presenterRatingDetailProvider.get());
  }

  public static void injectPresenterRatingDetail(RatingDetailFragment instance,
      RatingDetailFragmentPresenter presenterRatingDetail) {
    instance.presenterRatingDetail = presenterRatingDetail;
  }
}
