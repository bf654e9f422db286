package com.zalviren.carbon.model.entity.jsonapi;

import com.squareup.moshi.Json;

/**
 * The meta object of an attendee filter document: how many attendees the signed-in user marked
 * as favourite. A plain object read with Moshi from the document meta.
 */
public class AttendeeFilterMeta {

    @Json(name = "favorite_count")
    private int favoriteCount;

    public int getFavoriteCount() {
        return favoriteCount;
    }
}
