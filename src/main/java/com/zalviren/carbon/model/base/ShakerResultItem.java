package com.zalviren.carbon.model.base;

/**
 * A row of the shake results: a header or a user found by the shake (item type 2).
 */
public interface ShakerResultItem {
    int getItemType();
}
