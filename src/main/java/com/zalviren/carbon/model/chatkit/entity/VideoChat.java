package com.zalviren.carbon.model.chatkit.entity;

/**
 * The video chat request a chat message carries: the chat's id, the id of the user who asked
 * (sourceId), whether the call can still be joined, and whether the conversation is shown from
 * inside a video chat (then joining again is not offered). Kotlin reads the last flag both as
 * fromVideoChat and as isFromVideoChat.
 */
public class VideoChat {

    private String id;
    private String sourceId;
    private boolean available;
    private boolean fromVideoChat;

    public VideoChat() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The user id of the member who asked for the video chat. */
    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean getFromVideoChat() {
        return fromVideoChat;
    }

    public boolean isFromVideoChat() {
        return fromVideoChat;
    }

    public void setFromVideoChat(boolean fromVideoChat) {
        this.fromVideoChat = fromVideoChat;
    }

    @Override
    public String toString() {
        return "VideoChat{id='" + id + "', sourceId='" + sourceId + "', available=" + available
                + ", fromVideoChat=" + fromVideoChat + '}';
    }
}
