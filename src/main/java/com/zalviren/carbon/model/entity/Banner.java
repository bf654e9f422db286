/*
 * Converts a JSON:API banner resource into a Realm-stored banner keyed by its numeric id.
 * fromJsonApi parses the string id and copies every other field unchanged. The list overload uses
 * the same conversion and drops entries that fail it. Two banners are equal when their ids match,
 * whatever their other fields hold.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.jsonapi.BannerJsonApi;

import java.util.List;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A banner of the event landing carousel: picture, name and an optional link.
 */
@RealmClass
public class Banner implements RealmModel {

    /**
     * This is the primary key. fromJsonApi parses it from the resource's string id, so an id of "
     * 42 " is stored as 42.
     */
    @PrimaryKey
    private long id;
    private long eventId;
    private String name;
    private String pictureUrl;
    @Nullable
    private String url;
    private int orderValue;

    public Banner() {
    }
    /**
     * Returns null when the input is null or when its id is missing or not a whole number (for
     * example "abc"). No banner is ever built without a primary key.
     */
    public static Banner fromJsonApi(@Nullable BannerJsonApi jsonApi) {
        if (jsonApi == null) return null;
        Long id = EntitySupport.toId(jsonApi.getId());
        if (id == null) return null;

        Banner banner = new Banner();
        banner.id = id;
        banner.eventId = jsonApi.getEventId();
        banner.name = jsonApi.getName();
        banner.pictureUrl = jsonApi.getPictureUrl();
        banner.url = jsonApi.getUrl();
        banner.orderValue = jsonApi.getOrderValue();
        return banner;
    }

    /**
     * Keeps the input order. It leaves out null elements and resources whose id does not parse,
     * and a null input gives an empty list.
     */
    public static List<Banner> fromJsonApi(@Nullable Iterable<? extends BannerJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, Banner::fromJsonApi);
    }

    public long getId() {
        return id;
    }

    public long getEventId() {
        return eventId;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
    public String getUrl() {
        return url;
    }

    public int getOrderValue() {
        return orderValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Banner)) return false;
        return id == ((Banner) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
