package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Item;

/**
 * A list item was changed (bookmarked, noted, rated) or removed.
 */
public class UpdateListItemEvent extends BaseUpdateEvent<Item> {

    public UpdateListItemEvent(Item object) {
        super(object);
    }

    public UpdateListItemEvent(Item object, boolean removed) {
        super(object, removed);
    }
}
