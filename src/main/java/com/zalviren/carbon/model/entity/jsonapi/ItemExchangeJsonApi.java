/*
 * Holds an item exchange resource read by Moshi, with @Json mapping the snake_case attributes;
 * ItemExchangeRateJsonApi extends it to add the item's rating summary.
 */
package com.zalviren.carbon.model.entity.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * What the signed-in attendee has with one item ("item_exchanges"): bookmark, note and own rating.
 */
@JsonApi(type = "item_exchanges")
public class ItemExchangeJsonApi extends Resource {
    private static final long serialVersionUID = 4196335250378211540L;

    @Json(name = "item_id")
    private long itemId;
    private boolean bookmark;
    private String note;
    /**
     * A primitive float, so it stays 0.0 when user_rating is absent.
     */
    @Json(name = "user_rating")
    private float userRating;
    @Json(name = "user_review")
    private String userReview;
    @Json(name = "rate_anonymously")
    private boolean rateAnonymously;

    public long getItemId() {
        return itemId;
    }

    public boolean isBookmark() {
        return bookmark;
    }

    public String getNote() {
        return note;
    }

    public float getUserRating() {
        return userRating;
    }

    public String getUserReview() {
        return userReview;
    }

    public boolean isRateAnonymously() {
        return rateAnonymously;
    }
}
