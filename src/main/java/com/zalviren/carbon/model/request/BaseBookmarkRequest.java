package com.zalviren.carbon.model.request;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Body that sets or clears the bookmark of an item or a connection.
 */
@JsonApi(type = "bookmarks")
public class BaseBookmarkRequest extends Resource {
    private static final long serialVersionUID = 1L;

    @Json(name = "bookmark")
    private boolean bookmark;

    public BaseBookmarkRequest() {
    }

    public BaseBookmarkRequest(boolean bookmark) {
        this.bookmark = bookmark;
    }

    public boolean isBookmark() {
        return bookmark;
    }
}
