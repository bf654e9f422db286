/*
 * Holds a chat conversation's id and member user ids, and turns the ids into chatkit Member
 * objects on request.
 */
package com.zalviren.carbon.model.chatkit;

import com.zalviren.carbon.model.chatkit.entity.Member;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat conversation: its id and the user ids of its members.
 */
public class Conversation {

    private String id;
    /**
     * Starts empty, so the no-argument constructor never leaves a null list.
     */
    private List<Long> memberIds = new ArrayList<>();

    public Conversation() {
    }

    public Conversation(String id, List<Long> memberIds) {
        this.id = id;
        setMemberIds(memberIds);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Long> getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(List<Long> memberIds) {
        // Stores a copy, so the caller's list can change without affecting this conversation; null
        // becomes an empty list.
        this.memberIds = memberIds != null ? new ArrayList<>(memberIds) : new ArrayList<>();
    }

    /** The members, one per member id. */
    public List<Member> getMembers() {
        // A new list of new Member objects on each call; null ids are skipped, so [7, null, 12]
        // yields members "7" and "12".
        final List<Member> members = new ArrayList<>();
        for (Long memberId : memberIds) {
            if (memberId != null) {
                members.add(new Member(String.valueOf(memberId)));
            }
        }
        return members;
    }

    @Override
    public String toString() {
        return "Conversation{id='" + id + "', memberIds=" + memberIds + '}';
    }
}
