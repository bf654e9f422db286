package com.zalviren.carbon.model.entity.jsonapi;

import com.zalviren.carbon.model.response.JoinMeetingResponse;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * The answer to joining a video chat or video room ("video_chat_joins"): the call provider's
 * meeting and attendee data in the "provider_configuration" attribute object
 * ({"join_info": {"meeting_response": {"meeting": ...}, "attendee_response": {"attendee": ...}}}).
 */
@JsonApi(type = "video_chat_joins")
public class JoinVideoChatJsonApi extends Resource {
    private static final long serialVersionUID = 5566093728150431172L;

    @Json(name = "provider_configuration")
    private JoinMeetingResponse providerConfiguration;

    public JoinMeetingResponse getProviderConfiguration() {
        return providerConfiguration;
    }
}
