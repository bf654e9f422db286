/*
 * Moshi reads the id lists and the outline array as plain attributes, while map_list is a to-many
 * relationship resolved on request against the parsed document. Together with MapJsonApi.regions,
 * this links maps and regions both ways, and each side resolves the other through its own
 * getDocument().
 */
package com.zalviren.carbon.model.entity.jsonapi;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.MapRegion;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * A place of the venue ("regions"): the items and sessions located there, its outline on each map
 * (attribute array map_regions) and the maps it is drawn on (relationship map_list).
 */
@JsonApi(type = "regions")
public class RegionJsonApi extends Resource {
    private static final long serialVersionUID = 6325081119733462018L;

    @Json(name = "event_id")
    private long eventId;
    @Json(name = "component_id")
    private long componentId;
    private String name;
    /**
     * The ids stay raw numbers; matching them to item or session objects is left to callers.
     */
    @Json(name = "item_ids")
    @Nullable
    private List<Long> itemIds;
    @Json(name = "session_ids")
    @Nullable
    private List<Long> sessionIds;
    @Json(name = "map_regions")
    @Nullable
    private List<MapRegion> mapRegions;
    @Json(name = "map_list")
    @Nullable
    private HasMany<MapJsonApi> mapList;

    public long getEventId() {
        return eventId;
    }

    public long getComponentId() {
        return componentId;
    }

    public String getName() {
        return name;
    }

    /**
     * The three list getters share one rule: they return the parsed list when present, and
     * otherwise a new empty list on each call, so writes to that fallback list have no effect.
     */
    public List<Long> getItemIds() {
        return itemIds != null ? itemIds : new ArrayList<>();
    }

    public List<Long> getSessionIds() {
        return sessionIds != null ? sessionIds : new ArrayList<>();
    }

    public List<MapRegion> getMapRegions() {
        return mapRegions != null ? mapRegions : new ArrayList<>();
    }

    /**
     * A null relationship gives an empty list; otherwise the maps are resolved from getDocument().
     */
    public List<MapJsonApi> getMapListJsonApi() {
        return mapList != null ? mapList.get(getDocument()) : new ArrayList<>();
    }
}
