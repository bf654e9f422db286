package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.jsonapi.PollAnswerJsonApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's answers to the polls of a session or live stream.
 */
public class PollAnswersResponse {

    private final ArrayList<PollAnswerJsonApi> answers;

    public PollAnswersResponse(List<PollAnswerJsonApi> answers) {
        this.answers = answers != null ? new ArrayList<>(answers) : new ArrayList<>();
    }

    public ArrayList<PollAnswerJsonApi> getAnswers() {
        return answers;
    }
}
