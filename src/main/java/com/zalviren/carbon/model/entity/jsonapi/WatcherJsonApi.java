/*
 * Reads a "watchers" resource: the watched object, given as a streamable type string plus an id,
 * and how many watchers it now has. Moshi binds each field by its @Json name, and the getters only
 * read the values back.
 */
package com.zalviren.carbon.model.entity.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * A viewer of a stream ("watchers"), as registered by the watch call.
 */
@JsonApi(type = "watchers")
public class WatcherJsonApi extends Resource {
    private static final long serialVersionUID = 11100044972431L;

    @Json(name = "streamable_type")
    private String streamableType;
    @Json(name = "streamable_id")
    private long streamableId;
    @Json(name = "watcher_count")
    private int watcherCount;

    public String getStreamableType() {
        return streamableType;
    }

    public long getStreamableId() {
        return streamableId;
    }

    public int getWatcherCount() {
        return watcherCount;
    }
}
