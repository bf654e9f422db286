/*
 * A chatkit message whose fields are all filled through setters after the no-argument constructor.
 * Each payload field (text, image, meeting, video chat) has its own setter and may stay null.
 * Identity rests on the id alone: equals and hashCode compare ids, falling back to object identity
 * while the id is null.
 */
package com.zalviren.carbon.model.chatkit;

import com.zalviren.carbon.model.chatkit.entity.Author;
import com.zalviren.carbon.model.chatkit.entity.Image;
import com.zalviren.carbon.model.chatkit.entity.MessageAction;
import com.zalviren.carbon.model.chatkit.entity.VideoChat;
import com.zalviren.carbon.model.entity.Meeting;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.IUser;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A chat message. The type tells what it carries: 1 text, 2 image, 3 meeting proposal,
 * 6 video chat request. The action map holds, per member (user id as text), what that member
 * did with the message.
 */
public class Message implements IMessage {

    private String id;
    private String text;
    private int type;
    private long senderId;
    private Author user;
    private Date createdAt;
    private Image image;
    private Meeting meeting;
    private VideoChat videoChat;
    /**
     * Starts empty and setActionMap stores a copy, so the map is never null; getActionMap returns
     * the live map, so changes made through it stick.
     */
    private Map<String, MessageAction> actionMap = new HashMap<>();

    public Message() {
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    /** The sender as shown in the list; without a stored one, the sender id with no name. */
    @Override
    public IUser getUser() {
        // In that case a new Author is made on every call, so two calls return different objects;
        // senderId 42 gives id "42", an empty name and a null avatar.
        return user != null ? user : new Author(String.valueOf(senderId), "", null);
    }

    public void setUser(Author user) {
        this.user = user;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /** The creation time in epoch milliseconds (0 when unknown). */
    public long getCreatedAtLong() {
        return createdAt != null ? createdAt.getTime() : 0L;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Meeting getMeeting() {
        return meeting;
    }

    public void setMeeting(Meeting meeting) {
        this.meeting = meeting;
    }

    public VideoChat getVideoChat() {
        return videoChat;
    }

    public void setVideoChat(VideoChat videoChat) {
        this.videoChat = videoChat;
    }

    public Map<String, MessageAction> getActionMap() {
        return actionMap;
    }

    public void setActionMap(Map<String, MessageAction> actionMap) {
        this.actionMap = actionMap != null ? new HashMap<>(actionMap) : new HashMap<>();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Message)) {
            return false;
        }
        // Two messages without ids are equal only if they are the same object; messages with the
        // same id are equal even when text or type differ.
        return id != null && id.equals(((Message) o).id);
    }

    @Override
    public int hashCode() {
        // Set the id before storing a message in a hash-based collection: assigning it later
        // changes the hash, and the message is then not found there.
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }

    @Override
    public String toString() {
        return "Message{id='" + id + "', type=" + type + ", senderId=" + senderId + ", text='" + text + "'}";
    }
}
