/*
 * Holds the state of one rating form. The stars, review text and anonymity choice change through
 * setters while the form is open. The two ...Enabled flags have no setters and are fixed when the
 * object is built.
 */
package com.zalviren.carbon.model.entity;

/**
 * What the rating screen edits: the attendee's stars and review, whether they rate anonymously,
 * and whether reviews and anonymous rating are offered at all.
 */
public class RatingDetailItem {

    /**
     * No range is enforced here; whatever float is passed in is kept as given.
     */
    private float userRating;
    private String userReview;
    private boolean rateAnonymously;
    private boolean reviewEnabled;
    private boolean rateAnonymouslyEnabled;

    public RatingDetailItem() {
    }

    /**
     * The only way to set reviewEnabled and rateAnonymouslyEnabled; the no-arg constructor leaves
     * both false.
     */
    public RatingDetailItem(float userRating, String userReview, boolean rateAnonymously,
                            boolean reviewEnabled, boolean rateAnonymouslyEnabled) {
        this.userRating = userRating;
        this.userReview = userReview;
        this.rateAnonymously = rateAnonymously;
        this.reviewEnabled = reviewEnabled;
        this.rateAnonymouslyEnabled = rateAnonymouslyEnabled;
    }

    public float getUserRating() {
        return userRating;
    }

    public void setUserRating(float userRating) {
        this.userRating = userRating;
    }

    public String getUserReview() {
        return userReview;
    }

    public void setUserReview(String userReview) {
        this.userReview = userReview;
    }

    public boolean isRateAnonymously() {
        return rateAnonymously;
    }

    public void setRateAnonymously(boolean rateAnonymously) {
        this.rateAnonymously = rateAnonymously;
    }

    public boolean isReviewEnabled() {
        return reviewEnabled;
    }

    public boolean isRateAnonymouslyEnabled() {
        return rateAnonymouslyEnabled;
    }
}
