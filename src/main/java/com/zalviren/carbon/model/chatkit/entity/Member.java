package com.zalviren.carbon.model.chatkit.entity;

/**
 * A member of a conversation, by user id.
 */
public class Member {

    private String id;

    public Member() {
    }

    public Member(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
