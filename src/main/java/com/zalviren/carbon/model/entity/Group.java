package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.jsonapi.GroupJsonApi;

import java.util.List;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * An attendee group of an event, used as a filter lane. count is the number of attendees in it
 * (rewritten by the filters); the "no lane" group (id -1 or flagged) collects attendees without a
 * group.
 */
@RealmClass
public class Group implements RealmModel, FilterLane {

    @PrimaryKey
    private long id;
    private long eventId;
    private String name;
    private String tag;
    private String color;
    private int count;
    private boolean noLane;
    private boolean notSelected;

    public Group() {
    }
    public static Group fromJsonApi(@Nullable GroupJsonApi jsonApi) {
        if (jsonApi == null) return null;
        Long id = EntitySupport.toId(jsonApi.getId());
        if (id == null) return null;

        Group group = new Group();
        group.id = id;
        group.eventId = jsonApi.getEventId();
        group.name = jsonApi.getName();
        group.tag = jsonApi.getTag();
        group.color = jsonApi.getColor();
        group.count = jsonApi.getCount();
        group.noLane = jsonApi.isNoLane();
        return group;
    }

    /**
     * Always a fresh list; groups that convert to null are left out and the order is kept.
     */
    public static List<Group> fromJsonApi(@Nullable Iterable<? extends GroupJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, Group::fromJsonApi);
    }

    public long getId() {
        return id;
    }

    public long getEventId() {
        return eventId;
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
     * Groups are the same when their ids are; count and selection do not matter.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Group)) return false;
        return id == ((Group) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "Group{id=" + id + ", name='" + name + "', count=" + count + "}";
    }
}
