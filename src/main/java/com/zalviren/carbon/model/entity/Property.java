/*
 * Holds one name-and-value row of a property group as a Realm embedded object, which has no
 * primary key of its own and is stored inside its parent. Equality and hashing still use the id
 * field.
 */
package com.zalviren.carbon.model.entity;

import com.squareup.moshi.Json;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

/**
 * One line of a custom detail property group: name, value and, for a link, its url. Listed by
 * orderValue.
 */
@RealmClass(embedded = true)
public class Property implements RealmModel {

    private long id;
    private String name;
    private String value;
    private String url;
    /**
     * Filled from the JSON key order_value, not from a key named after the field.
     */
    @Json(name = "order_value")
    private int orderValue;

    public Property() {
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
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
        if (!(o instanceof Property)) return false;
        return id == ((Property) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
