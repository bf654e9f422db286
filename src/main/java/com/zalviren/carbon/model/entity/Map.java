/*
 * Turns map resources from the JSON:API layer into stored Map records, one per resource with a
 * usable id. The public single and list conversions both go through the two-argument form with
 * regions included, and each region is converted with its own map list left out, so a map and its
 * regions do not keep converting each other. Equality and hashing rest on id alone.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.jsonapi.MapJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.RegionJsonApi;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A venue map of a map component: its image, the image size in pixels and the regions drawn on
 * it. (Shares its simple name with java.util.Map; other code names it by its full name.)
 */
@RealmClass
public class Map implements RealmModel {

    @PrimaryKey
    private long id;
    private long eventId;
    private long componentId;
    private String name;
    private String pictureUrl;
    private int width;
    private int height;
    /**
     * Starts as an empty list, so a map converted with withRegions false returns an empty list
     * rather than null.
     */
    private List<Region> regions = new ArrayList<>();

    public Map() {
    }
    public static Map fromJsonApi(@Nullable MapJsonApi jsonApi) {
        return fromJsonApi(jsonApi, true);
    }

    /**
     * withRegions false leaves the regions out; Region uses it for its own map list.
     */
    static Map fromJsonApi(@Nullable MapJsonApi jsonApi, boolean withRegions) {
        // A missing resource, or one for which EntitySupport.toId gives null, yields null and no
        // record is built, so callers must allow for a null map.
        if (jsonApi == null) return null;
        Long id = EntitySupport.toId(jsonApi.getId());
        if (id == null) return null;

        Map map = new Map();
        map.id = id;
        map.eventId = jsonApi.getEventId();
        map.componentId = jsonApi.getComponentId();
        map.name = jsonApi.getName();
        map.pictureUrl = jsonApi.getPictureUrl();
        map.width = jsonApi.getWidth();
        map.height = jsonApi.getHeight();
        if (withRegions) {
            // Each region is converted with false, so it carries no map list of its own.
            map.regions = EntitySupport.convertAll(jsonApi.getRegionsJsonApi(),
                    (RegionJsonApi regionJsonApi) -> Region.fromJsonApi(regionJsonApi, false));
        }
        return map;
    }

    public static List<Map> fromJsonApi(@Nullable Iterable<? extends MapJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, Map::fromJsonApi);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public List<Region> getRegions() {
        return regions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Map)) return false;
        // Only the id is compared, so a stale and a refreshed copy of one map are equal; hashCode
        // hashes the same id to stay consistent with this.
        return id == ((Map) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "Map{id=" + id + ", name='" + name + "'}";
    }
}
