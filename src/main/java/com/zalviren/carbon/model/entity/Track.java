package com.zalviren.carbon.model.entity;

import com.squareup.moshi.Json;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

/**
 * A session track (agenda lane): name, short tag, tag colour and display order. Read from the "tracks" attribute
 * array of a session. count and the selection are filter state; the "no lane" track (id -1 or
 * flagged) collects sessions without a track.
 */
@RealmClass(embedded = true)
public class Track implements RealmModel, FilterLane {

    private long id;
    private String name;
    private String tag;
    private String color;
    @Json(name = "order_value")
    private int orderValue;
    @Json(name = "no_lane")
    private boolean noLane;
    private int count;
    private boolean notSelected;

    public Track() {
    }

    public long getId() {
        return id;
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

    public int getOrderValue() {
        return orderValue;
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
     * Tracks are the same when their ids are; count and selection do not matter.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Track)) return false;
        return id == ((Track) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "Track{id=" + id + ", tag='" + tag + "'}";
    }
}
