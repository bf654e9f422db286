package com.zalviren.carbon.model.base;

/**
 * A row of CommonItemListAdapter: a picture, a name and an optional url (rows with a url are
 * clickable).
 */
public interface CommonItemCallback {
    String getName();

    String getPictureUrl();

    String getUrl();
}
