/*
 * Maps a JSON:API region resource to a Realm entity keyed by id that also serves as a global
 * search result. Conversion copies item ids, session ids and map outlines, and optionally converts
 * the maps the region is drawn on. Map's converter calls back with withMaps false, so a region
 * reached through a map carries no maps of its own. Equality and hashing follow the id alone.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.entity.jsonapi.MapJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.RegionJsonApi;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A place of the venue: the items and sessions located there, its outline on each map and the
 * maps it is drawn on. Search item type 6 (location).
 */
@RealmClass
public class Region implements RealmModel, GlobalSearchItem {

    @PrimaryKey
    private long id;
    private long eventId;
    private long componentId;
    private String name;
    /**
     * The four lists start as empty ArrayLists rather than null, so getters and hasLinks work on
     * an unfilled region, and mapList stays empty when withMaps is false.
     */
    private List<Long> itemIds = new ArrayList<>();
    private List<Long> sessionIds = new ArrayList<>();
    private List<MapRegion> mapRegions = new ArrayList<>();
    private List<Map> mapList = new ArrayList<>();

    public Region() {
    }
    public static Region fromJsonApi(@Nullable RegionJsonApi jsonApi) {
        // The public entry point always includes maps, each converted with Map.fromJsonApi(...,
        // false), so the nesting stops after one level.
        return fromJsonApi(jsonApi, true);
    }

    /**
     * withMaps false leaves the map list out; Map uses it for its own regions, so the two
     * conversions do not call each other endlessly.
     */
    static Region fromJsonApi(@Nullable RegionJsonApi jsonApi, boolean withMaps) {
        // A null resource, or an id that toId turns into null, gives null instead of a region with
        // id 0.
        if (jsonApi == null) return null;
        Long id = EntitySupport.toId(jsonApi.getId());
        if (id == null) return null;

        Region region = new Region();
        region.id = id;
        region.eventId = jsonApi.getEventId();
        region.componentId = jsonApi.getComponentId();
        region.name = jsonApi.getName();
        region.itemIds = EntitySupport.copyOf(jsonApi.getItemIds());
        region.sessionIds = EntitySupport.copyOf(jsonApi.getSessionIds());
        region.mapRegions = EntitySupport.copyOf(jsonApi.getMapRegions());
        if (withMaps) {
            region.mapList = EntitySupport.convertAll(jsonApi.getMapListJsonApi(),
                    (MapJsonApi mapJsonApi) -> Map.fromJsonApi(mapJsonApi, false));
        }
        return region;
    }

    public static List<Region> fromJsonApi(@Nullable Iterable<? extends RegionJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, Region::fromJsonApi);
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

    @Override
    public long getComponentId() {
        return componentId;
    }
    public String getName() {
        return name;
    }

    public List<Long> getItemIds() {
        return itemIds;
    }

    public List<Long> getSessionIds() {
        return sessionIds;
    }

    public List<MapRegion> getMapRegions() {
        return mapRegions;
    }

    public List<Map> getMapList() {
        return mapList;
    }

    /**
     * Whether anything is located in the region, so that opening it shows something.
     */
    public boolean hasLinks() {
        // For example, no item ids but one session id gives true, while both lists empty gives
        // false.
        return !itemIds.isEmpty() || !sessionIds.isEmpty();
    }

    @Override
    public int getSearchItemType() {
        return 6;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Region)) return false;
        // Only the primary key is compared, so a converted region and its stored copy with a
        // different name or lists are still equal; hashCode uses the same id.
        return id == ((Region) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "Region{id=" + id + ", name='" + name + "'}";
    }
}
