package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Meeting;

/**
 * A meeting was offered, answered, changed or removed.
 */
public class UpdateMeetingEvent extends BaseUpdateEvent<Meeting> {

    public UpdateMeetingEvent(Meeting object) {
        super(object);
    }

    public UpdateMeetingEvent(Meeting object, boolean removed) {
        super(object, removed);
    }
}
