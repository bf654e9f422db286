package com.zalviren.carbon.model.entity.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * One vote of the signed-in attendee ("poll_answers"): the poll and the option picked.
 */
@JsonApi(type = "poll_answers")
public class PollAnswerJsonApi extends Resource {
    private static final long serialVersionUID = 15978037900537L;

    @Json(name = "poll_id")
    private long pollId;
    @Json(name = "option_id")
    private long optionId;

    public long getPollId() {
        return pollId;
    }

    public long getOptionId() {
        return optionId;
    }
}
