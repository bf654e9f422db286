/*
 * Holds one lobby block as a Realm object, built from its JSON-API form by fromJsonApi.
 * componentId ties the block to its lobby component, and orderValue gives its place among that
 * component's blocks. The embedded settings carry the options read for its type, and identity
 * rests on the id alone.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.jsonapi.LobbyBlockJsonApi;

import java.util.List;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A block of a lobby component, shown in orderValue order. type picks the module (description,
 * item_list, exhibitor, speaker, sponsor, custom_list, agenda, live_stream, image, cover_image,
 * countdown, happening_now); settings tune it.
 */
@RealmClass
public class LobbyBlock implements RealmModel {

    @PrimaryKey
    private long id;
    private long eventId;
    private long componentId;
    private String type;
    /**
     * Nullable: fromJsonApi copies it as given, null included.
     */
    @Nullable
    private String name;
    private int orderValue;
    @Nullable
    private LobbyBlockSettings settings;

    public LobbyBlock() {
    }

    /**
     * Returns null for a null source or one without an id that EntitySupport.toId accepts.
     * settings is not converted: the block keeps the same LobbyBlockSettings object that the
     * JSON-API model holds.
     */
    public static LobbyBlock fromJsonApi(@Nullable LobbyBlockJsonApi jsonApi) {
        if (jsonApi == null) return null;
        Long id = EntitySupport.toId(jsonApi.getId());
        if (id == null) return null;

        LobbyBlock block = new LobbyBlock();
        block.id = id;
        block.eventId = jsonApi.getEventId();
        block.componentId = jsonApi.getComponentId();
        block.type = jsonApi.getType();
        block.name = jsonApi.getName();
        block.orderValue = jsonApi.getOrderValue();
        block.settings = jsonApi.getSettings();
        return block;
    }

    /**
     * Runs each source through the converter above via EntitySupport.convertAll.
     */
    public static List<LobbyBlock> fromJsonApi(@Nullable Iterable<? extends LobbyBlockJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, LobbyBlock::fromJsonApi);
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

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public LobbyBlockSettings getSettings() {
        return settings;
    }

    /**
     * Equal by id only, matching the primary key; hashCode hashes the same id so the two agree.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LobbyBlock)) return false;
        return id == ((LobbyBlock) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "LobbyBlock{id=" + id + ", type='" + type + "'}";
    }
}
