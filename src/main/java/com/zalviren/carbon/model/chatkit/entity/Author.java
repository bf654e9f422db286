/*
 * A mutable chatkit user with an id, display name and avatar url; Message.getUser builds one from
 * the sender id when no author was set.
 */
package com.zalviren.carbon.model.chatkit.entity;

import com.stfalcon.chatkit.commons.models.IUser;

/**
 * The sender of a chat message as the message list shows it.
 */
public class Author implements IUser {

    private String id;
    private String name;
    private String avatar;

    public Author() {
    }

    /**
     * Fills all three fields at once; the empty constructor with setters is the other way to build
     * one.
     */
    public Author(String id, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
