/*
 * Extends the base fragment view with one callback, showRatingSubmitted, for rating detail
 * screens.
 */
package com.zalviren.carbon.view.rating.base;

import com.drarerex.frame.view.fragment.BaseFragmentView;

public interface BaseRatingDetailView extends BaseFragmentView {

    void showRatingSubmitted();

}
