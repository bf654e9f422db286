package com.drarerex.frame.provider.widget;

/**
 * Told when the user picks a rating.
 */
public interface OnRatingChangeListener {
    void onRatingChanged(float rating);
}
