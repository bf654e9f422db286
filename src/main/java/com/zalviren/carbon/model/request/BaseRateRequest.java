package com.zalviren.carbon.model.request;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Body of a rating: the stars, whether it is anonymous and an optional review text.
 */
@JsonApi(type = "ratings")
public class BaseRateRequest extends Resource {
    private static final long serialVersionUID = 1L;

    @Json(name = "rating")
    private int rating;
    @Json(name = "rating_anonymous")
    private boolean ratingAnonymous;
    @Json(name = "review")
    private String review;

    public BaseRateRequest() {
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public boolean isRatingAnonymous() {
        return ratingAnonymous;
    }

    public void setRatingAnonymous(boolean ratingAnonymous) {
        this.ratingAnonymous = ratingAnonymous;
    }

    /** Null when no review is sent. */
    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }
}
