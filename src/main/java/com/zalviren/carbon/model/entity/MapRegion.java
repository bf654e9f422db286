package com.zalviren.carbon.model.entity;

import com.squareup.moshi.Json;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

/**
 * The outline of a region on one map, as GeoJSON. Read from the "map_regions" attribute array of
 * a region.
 */
@RealmClass(embedded = true)
public class MapRegion implements RealmModel {

    @Json(name = "map_id")
    private long mapId;
    @Json(name = "geo_json")
    private String geoJson;

    public MapRegion() {
    }

    public long getMapId() {
        return mapId;
    }

    public String getGeoJson() {
        return geoJson;
    }
}
