package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.base.ShakerResultItem;

/**
 * A section title row in the global search results (search item type -1) and the shake results
 * (item type 1). It belongs to no component.
 */
public class Header implements GlobalSearchItem, ShakerResultItem {

    private final String name;

    public Header(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getSearchItemType() {
        return -1;
    }

    @Override
    public long getComponentId() {
        return -1L;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
