package com.zalviren.carbon.model.request;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Body that counts the user as watching a stream: the kind of its owner (session, live stream,
 * item) and the owner's id.
 */
@JsonApi(type = "watchers")
public class WatcherRequest extends Resource {
    private static final long serialVersionUID = 1L;

    @Json(name = "watchable_type")
    private String watchableType;
    @Json(name = "watchable_id")
    private long watchableId;

    public WatcherRequest() {
    }

    public WatcherRequest(String watchableType, long watchableId) {
        this.watchableType = watchableType;
        this.watchableId = watchableId;
    }

    public String getWatchableType() {
        return watchableType;
    }

    public long getWatchableId() {
        return watchableId;
    }
}
