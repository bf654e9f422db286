package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Component;

/**
 * A component of an event was changed (e.g. hidden) or removed.
 */
public class UpdateComponentEvent extends BaseUpdateEvent<Component> {

    public UpdateComponentEvent(Component object) {
        super(object);
    }

    public UpdateComponentEvent(Component object, boolean removed) {
        super(object, removed);
    }
}
