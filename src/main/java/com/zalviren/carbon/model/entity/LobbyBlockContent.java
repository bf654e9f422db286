/*
 * Holds one entry of a lobby block as a Realm object, built from its JSON-API form by fromJsonApi.
 * lobbyBlockId links the entry to its block and orderValue gives its place there. data, built by
 * LobbyBlockContentData.fromJsonApi, holds the texts and image the entry shows, and equality rests
 * on the id alone.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.jsonapi.LobbyBlockContentJsonApi;

import java.util.List;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * One entry of a lobby block: the id of the item, session or live stream it points to and the
 * texts and image it shows.
 */
@RealmClass
public class LobbyBlockContent implements RealmModel, LobbyBlockChildItem {

    @PrimaryKey
    private long id;
    private long lobbyBlockId;
    /**
     * Boxed, so null is a possible value distinct from 0; unboxing a null value into a long throws
     * NullPointerException.
     */
    @Nullable
    private Long itemId;
    private int orderValue;
    @Nullable
    private LobbyBlockContentData data;

    public LobbyBlockContent() {
    }

    /**
     * Returns null for a null source or a source without a usable id. data goes through
     * LobbyBlockContentData.fromJsonApi rather than being kept as given.
     */
    public static LobbyBlockContent fromJsonApi(@Nullable LobbyBlockContentJsonApi jsonApi) {
        if (jsonApi == null) return null;
        Long id = EntitySupport.toId(jsonApi.getId());
        if (id == null) return null;

        LobbyBlockContent content = new LobbyBlockContent();
        content.id = id;
        content.lobbyBlockId = jsonApi.getLobbyBlockId();
        content.itemId = jsonApi.getItemId();
        content.orderValue = jsonApi.getOrderValue();
        content.data = LobbyBlockContentData.fromJsonApi(jsonApi.getData());
        return content;
    }

    public static List<LobbyBlockContent> fromJsonApi(@Nullable Iterable<? extends LobbyBlockContentJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, LobbyBlockContent::fromJsonApi);
    }

    public long getId() {
        return id;
    }

    public long getLobbyBlockId() {
        return lobbyBlockId;
    }

    public Long getItemId() {
        return itemId;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public LobbyBlockContentData getData() {
        return data;
    }

    /**
     * Equal by id only; hashCode hashes the same id, so equal entries share a hash.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LobbyBlockContent)) return false;
        return id == ((LobbyBlockContent) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
