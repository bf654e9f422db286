package com.zalviren.carbon.model.entity;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

/**
 * An extra tab of a session or live stream that opens a web page. Read from the "custom_tabs"
 * attribute array.
 */
@RealmClass(embedded = true)
public class CustomTab implements RealmModel {

    private String name;
    private String url;

    public CustomTab() {
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
