package com.zalviren.carbon.view.rating;

import dagger.MembersInjector;

/**
 * Sets RatingDetailFragment's presenter field directly, so the field must not be private.
 */
public final class RatingDetailFragment_MembersInjector implements MembersInjector<RatingDetailFragment> {
  public static void injectPresenterRatingDetail(RatingDetailFragment instance,
      RatingDetailFragmentPresenter presenterRatingDetail) {
    instance.presenterRatingDetail = presenterRatingDetail;
  }
}
