package com.zalviren.carbon.model.entity;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

/**
 * A titled group of properties shown on a custom detail page. Read from the "property_groups"
 * attribute array of a session or item.
 */
@RealmClass(embedded = true)
public class PropertyGroup implements RealmModel {

    private String name;
    private List<Property> properties = new ArrayList<>();

    public PropertyGroup() {
    }

    public String getName() {
        return name;
    }

    public List<Property> getProperties() {
        return properties != null ? properties : new ArrayList<>();
    }
}
