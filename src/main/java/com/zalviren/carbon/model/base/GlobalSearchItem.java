package com.zalviren.carbon.model.base;

/**
 * A row of the global search results. The search item type picks the row layout (-1 is a
 * header); the component id (-1 for none) is what the category lanes filter on.
 */
public interface GlobalSearchItem {
    int getSearchItemType();

    long getComponentId();
}
