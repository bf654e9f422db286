/*
 * Records a vote as a JSON:API votes resource that names only the chosen poll option.
 */
package com.zalviren.carbon.model.request;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Body of a vote: the chosen option of a poll.
 */
@JsonApi(type = "votes")
public class VotePollRequest extends Resource {
    private static final long serialVersionUID = 1L;

    @Json(name = "option_id")
    private long optionId;

    public VotePollRequest() {
    }

    public VotePollRequest(long optionId) {
        // The id is a primitive long, so an instance built without it sends option_id 0.
        this.optionId = optionId;
    }

    public long getOptionId() {
        return optionId;
    }
}
