package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Session;

/**
 * A session was changed (joined, rated, noted...) or removed.
 */
public class UpdateSessionEvent extends BaseUpdateEvent<Session> {

    public UpdateSessionEvent(Session object) {
        super(object);
    }

    public UpdateSessionEvent(Session object, boolean removed) {
        super(object, removed);
    }
}
