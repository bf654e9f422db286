package com.zalviren.carbon.model.entity;

import java.io.Serializable;

/**
 * A session in the signed-in attendee's agenda that overlaps one they try to join: id, name and
 * times (epoch seconds).
 */
public class ConflictedSession implements Serializable {
    private static final long serialVersionUID = 4102377845390817203L;

    private final long id;
    private final String name;
    private final long startTime;
    private final long endTime;

    public ConflictedSession(long id, String name, long startTime, long endTime) {
        this.id = id;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public static ConflictedSession fromSession(Session session) {
        return new ConflictedSession(session.getId(), session.getName(), session.getStartTime(), session.getEndTime());
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
