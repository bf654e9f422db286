package com.zalviren.carbon.model.entity;

/**
 * A message of an event's group chat: its key in the chat store, the sending attendee, the text
 * and the time it was sent (epoch ms). A bean with a no-argument constructor and setters, as the
 * chat store reads it.
 */
public class GroupChatMessage {

    private String id;
    private long attendeeId;
    private String body;
    private long createdAt;

    public GroupChatMessage() {
    }

    public GroupChatMessage(String id, long attendeeId, String body, long createdAt) {
        this.id = id;
        this.attendeeId = attendeeId;
        this.body = body;
        this.createdAt = createdAt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getAttendeeId() {
        return attendeeId;
    }

    public void setAttendeeId(long attendeeId) {
        this.attendeeId = attendeeId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Messages are the same when their keys are, so an edited message replaces the old one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GroupChatMessage)) return false;
        String otherId = ((GroupChatMessage) o).id;
        return id != null ? id.equals(otherId) : otherId == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
