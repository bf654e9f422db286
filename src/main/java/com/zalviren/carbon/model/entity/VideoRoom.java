/*
 * Turns a parsed video room resource into a Realm entity and exposes its fields read-only.
 * fromJsonApi builds the entity field by field from the resource's getters. The list overload
 * hands each resource to that single converter through EntitySupport.convertAll. Identity rests on
 * id alone: it is the Realm primary key and the only field that equals and hashCode read.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.base.CommonItemCallback;
import com.zalviren.carbon.model.entity.jsonapi.VideoRoomJsonApi;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A video room of a component: a group call people can join. status "enabled" lets people in;
 * full is true when no one else fits. description is HTML.
 */
@RealmClass
public class VideoRoom implements RealmModel, CommonItemCallback {

    @PrimaryKey
    private long id;
    private long eventId;
    private long componentId;
    private String name;
    @Nullable
    private String description;
    private String pictureUrl;
    @Nullable
    private String url;
    private int orderValue;
    @Nullable
    private String status;
    private boolean full;
    /**
     * Both lists start empty, so a room made with the no-argument constructor holds lists rather
     * than null; fromJsonApi replaces both with what EntitySupport.copyOf returns.
     */
    private List<VideoRoomModerator> moderators = new ArrayList<>();
    private List<VideoRoomParticipant> participants = new ArrayList<>();

    public VideoRoom() {
    }
    public static VideoRoom fromJsonApi(@Nullable VideoRoomJsonApi jsonApi) {
        // A null resource, or an id for which EntitySupport.toId gives null, yields null instead
        // of a room, so callers of this overload must handle null.
        if (jsonApi == null) return null;
        Long id = EntitySupport.toId(jsonApi.getId());
        if (id == null) return null;

        VideoRoom videoRoom = new VideoRoom();
        videoRoom.id = id;
        videoRoom.eventId = jsonApi.getEventId();
        videoRoom.componentId = jsonApi.getComponentId();
        videoRoom.name = jsonApi.getName();
        videoRoom.description = jsonApi.getDescription();
        videoRoom.pictureUrl = jsonApi.getPictureUrl();
        videoRoom.url = jsonApi.getUrl();
        videoRoom.orderValue = jsonApi.getOrderValue();
        videoRoom.status = jsonApi.getStatus();
        videoRoom.full = jsonApi.isFull();
        videoRoom.moderators = EntitySupport.copyOf(jsonApi.getModerators());
        videoRoom.participants = EntitySupport.copyOf(jsonApi.getParticipants());
        return videoRoom;
    }

    public static List<VideoRoom> fromJsonApi(@Nullable Iterable<? extends VideoRoomJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, VideoRoom::fromJsonApi);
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
    public String getDescription() {
        return description;
    }

    @Override
    public String getPictureUrl() {
        return pictureUrl;
    }
    @Override
    public String getUrl() {
        return url;
    }

    public int getOrderValue() {
        return orderValue;
    }
    public String getStatus() {
        return status;
    }

    public boolean isFull() {
        return full;
    }

    public List<VideoRoomModerator> getModerators() {
        return moderators;
    }

    public List<VideoRoomParticipant> getParticipants() {
        return participants;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VideoRoom)) return false;
        // Only ids are compared: a room with id 7 that is "enabled" and a room with id 7 that is
        // full are equal, so collections treat an updated copy as the same room.
        return id == ((VideoRoom) o).id;
    }

    @Override
    public int hashCode() {
        // Hashes the same long id that equals compares, so equal rooms share a hash.
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        // Shows only id, name and status; a null name or status prints as null.
        return "VideoRoom{id=" + id + ", name='" + name + "', status='" + status + "'}";
    }
}
