/*
 * Moshi binds the image attributes by their JSON keys. The regions relationship holds only
 * references, which are resolved when asked for by lookup in the document this map was parsed
 * from.
 */
package com.zalviren.carbon.model.entity.jsonapi;

import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * A venue map of a map component ("maps"): the image with its size in pixels and the regions
 * drawn on it.
 */
@JsonApi(type = "maps")
public class MapJsonApi extends Resource {
    private static final long serialVersionUID = 1184730623651820945L;

    @Json(name = "event_id")
    private long eventId;
    @Json(name = "component_id")
    private long componentId;
    private String name;
    @Json(name = "picture_url")
    private String pictureUrl;
    /**
     * Width and height are the picture's size as sent; both stay 0 if their keys are missing.
     */
    private int width;
    private int height;
    @Nullable
    private HasMany<RegionJsonApi> regions;

    public long getEventId() {
        return eventId;
    }

    public long getComponentId() {
        return componentId;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Resolves the regions through getDocument(), the document this map was read in. A missing
     * relationship gives a new empty list, so the result is never null.
     */
    public List<RegionJsonApi> getRegionsJsonApi() {
        return regions != null ? regions.get(getDocument()) : new ArrayList<>();
    }
}
