/*
 * Asks the server to start a video chat for a conversation by sending its id and the list of
 * member ids as a JSON:API video_chats resource.
 */
package com.zalviren.carbon.model.request;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Body that starts a video chat with the members of a conversation.
 */
@JsonApi(type = "video_chats")
public class SendVideoChatRequest extends Resource {
    private static final long serialVersionUID = 1L;

    @Json(name = "conversation_id")
    private String conversationId;
    @Json(name = "member_ids")
    private List<Long> memberIds;

    public SendVideoChatRequest() {
    }

    public SendVideoChatRequest(String conversationId, List<Long> memberIds) {
        this.conversationId = conversationId;
        // The list is copied, so later changes to the caller's list do not reach the request, and
        // a null list becomes empty so that member_ids is sent as an empty array.
        this.memberIds = memberIds != null ? new ArrayList<>(memberIds) : new ArrayList<>();
    }

    public String getConversationId() {
        return conversationId;
    }

    /**
     * This returns the stored list itself, so edits through it change what is serialized, and it
     * stays null after the no-argument constructor until the field is filled.
     */
    public List<Long> getMemberIds() {
        return memberIds;
    }
}
