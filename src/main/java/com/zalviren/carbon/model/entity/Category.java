package com.zalviren.carbon.model.entity;

import com.squareup.moshi.Json;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A category of custom list items (a lane of the item list filter). Read from the "categories"
 * attribute array of an item. count and the selection are filter state; the "no lane" category
 * (id -1 or flagged) collects items without a category. Stored with its items, one row per id, so
 * that a component's lanes can be queried.
 */
@RealmClass
public class Category implements RealmModel, FilterLane {

    @PrimaryKey
    private long id;
    @Json(name = "event_id")
    private long eventId;
    @Json(name = "component_id")
    private long componentId;
    private String name;
    private String tag;
    private String color;
    @Json(name = "no_lane")
    private boolean noLane;
    private int count;
    private boolean notSelected;

    public Category() {
    }

    public long getId() {
        return id;
    }

    public long getEventId() {
        return eventId;
    }

    public long getComponentId() {
        return componentId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public String getColor() {
        return color;
    }

    @Override
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isNoLane() {
        return noLane || id == -1;
    }

    @Override
    public boolean isNotSelected() {
        return notSelected;
    }

    @Override
    public void setNotSelected(boolean notSelected) {
        this.notSelected = notSelected;
    }

    /**
     * Categories are the same when their ids are; count and selection do not matter.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Category)) return false;
        return id == ((Category) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "Category{id=" + id + ", name='" + name + "'}";
    }
}
