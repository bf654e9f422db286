package com.zalviren.carbon.model.entity.jsonapi.base;

import com.squareup.moshi.Json;

/**
 * Rating summary of a rated item, sent as the nested "item_rate" attribute object of an item
 * exchange rate resource. It is a plain attribute object, not a resource of its own.
 */
public class BaseRateJsonApi {

    @Json(name = "average_rating")
    private float averageRating;
    @Json(name = "rating_count")
    private long ratingCount;

    public float getAverageRating() {
        return averageRating;
    }

    public long getRatingCount() {
        return ratingCount;
    }

    public void setAverageRating(float averageRating) {
        this.averageRating = averageRating;
    }

    public void setRatingCount(long ratingCount) {
        this.ratingCount = ratingCount;
    }
}
