package com.zalviren.carbon.model.entity.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * A one-to-one video chat request ("video_chats"): who asked whom, in which conversation, and
 * whether it can still be joined.
 */
@JsonApi(type = "video_chats")
public class VideoChatJsonApi extends Resource {
    private static final long serialVersionUID = 24256786057414L;

    @Json(name = "source_id")
    private long sourceId;
    @Json(name = "target_id")
    private long targetId;
    @Json(name = "conversation_id")
    private String conversationId;
    private boolean available;

    public long getSourceId() {
        return sourceId;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public boolean isAvailable() {
        return available;
    }
}
