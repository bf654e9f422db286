/*
 * Maps a parsed web item resource to a Realm entity that holds the page's id, its owning event and
 * component, its name and an optional url. fromJsonApi copies each field from the resource, and
 * the list overload hands every resource to that converter through EntitySupport.convertAll.
 * equals and hashCode read only the id, which is also the Realm primary key.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.jsonapi.WebItemJsonApi;

import java.util.List;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * The web page a web component opens.
 */
@RealmClass
public class WebItem implements RealmModel {

    @PrimaryKey
    private long id;
    private long eventId;
    private long componentId;
    private String name;
    @Nullable
    private String url;

    public WebItem() {
    }
    public static WebItem fromJsonApi(@Nullable WebItemJsonApi jsonApi) {
        // Returns null rather than an item when the resource is null or when EntitySupport.toId
        // gives no id.
        if (jsonApi == null) return null;
        Long id = EntitySupport.toId(jsonApi.getId());
        if (id == null) return null;

        WebItem webItem = new WebItem();
        webItem.id = id;
        webItem.eventId = jsonApi.getEventId();
        webItem.componentId = jsonApi.getComponentId();
        webItem.name = jsonApi.getName();
        webItem.url = jsonApi.getUrl();
        return webItem;
    }

    public static List<WebItem> fromJsonApi(@Nullable Iterable<? extends WebItemJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, WebItem::fromJsonApi);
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

    public String getName() {
        return name;
    }
    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WebItem)) return false;
        // Two items with the same id are equal even when their name or url differ.
        return id == ((WebItem) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
