package com.zalviren.carbon.model.entity.jsonapi;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Tokens for the server-sent caption events of an event's streams ("stream_sse_tokens"): one per
 * caption track, in the "tokens" string array.
 */
@JsonApi(type = "stream_sse_tokens")
public class StreamSseTokenJsonApi extends Resource {
    private static final long serialVersionUID = 5130746205518293874L;

    @Nullable
    private List<String> tokens;

    /**
     * Never null: a missing "tokens" gives a new empty list.
     */
    public ArrayList<String> getTokens() {
        return tokens != null ? new ArrayList<>(tokens) : new ArrayList<>();
    }
}
