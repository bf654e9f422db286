package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Connection;

/**
 * A connection was made, accepted, changed or removed.
 */
public class UpdateConnectionEvent extends BaseUpdateEvent<Connection> {

    public UpdateConnectionEvent(Connection object) {
        super(object);
    }

    public UpdateConnectionEvent(Connection object, boolean removed) {
        super(object, removed);
    }
}
