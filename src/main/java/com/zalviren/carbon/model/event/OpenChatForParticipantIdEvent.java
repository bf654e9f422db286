package com.zalviren.carbon.model.event;

/**
 * Asks the home screen to open the chat with a connection, optionally with an action to start
 * there ("REQUEST_VIDEO_CHAT", "PROPOSE_MEETING").
 */
public class OpenChatForParticipantIdEvent {

    private final long connectionId;
    private final String action;

    public OpenChatForParticipantIdEvent(long connectionId) {
        this(connectionId, null);
    }

    public OpenChatForParticipantIdEvent(long connectionId, String action) {
        this.connectionId = connectionId;
        this.action = action;
    }

    public long getConnectionId() {
        return connectionId;
    }

    /** Null when the chat is only opened. */
    public String getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "OpenChatForParticipantIdEvent{connectionId=" + connectionId + ", action='" + action + "'}";
    }
}
