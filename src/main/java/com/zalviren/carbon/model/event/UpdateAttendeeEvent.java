package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.AttendeeItem;

/**
 * An attendee row (attendee, connection...) was changed or removed.
 */
public class UpdateAttendeeEvent extends BaseUpdateEvent<AttendeeItem> {

    public UpdateAttendeeEvent(AttendeeItem object) {
        super(object);
    }

    public UpdateAttendeeEvent(AttendeeItem object, boolean removed) {
        super(object, removed);
    }
}
