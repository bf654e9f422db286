package com.zalviren.carbon.view.rating

import com.zalviren.carbon.view.rating.base.BaseRatingDetailView

/**
 * The rating screen of an item or a session.
 */
interface RatingDetailFragmentView : BaseRatingDetailView
