package com.zalviren.carbon.model.entity.jsonapi;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.PollOption;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * A poll ("polls"): the question, its state ("ongoing" while it is being shown and cannot be voted
 * on yet, "open" for voting, "closed"), its options with their vote counts (attribute array) and
 * the option the signed-in attendee voted for (selected_option_id, null before voting).
 */
@JsonApi(type = "polls")
public class PollJsonApi extends Resource {
    private static final long serialVersionUID = 1847702265219013354L;

    private String question;
    @Json(name = "poll_state")
    private String pollState;
    @Nullable
    private List<PollOption> options;
    @Json(name = "selected_option_id")
    @Nullable
    private Long selectedOptionId;

    public String getQuestion() {
        return question;
    }

    public String getPollState() {
        return pollState;
    }

    public List<PollOption> getOptions() {
        return options != null ? options : new ArrayList<>();
    }

    public Long getSelectedOptionId() {
        return selectedOptionId;
    }
}
