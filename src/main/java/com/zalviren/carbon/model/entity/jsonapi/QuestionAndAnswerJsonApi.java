package com.zalviren.carbon.model.entity.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * The Q&A of a component, session or live stream ("question_and_answers"): whether it takes
 * questions, whether they may be anonymous, whether a moderator approves them first, and how many
 * there are.
 */
@JsonApi(type = "question_and_answers")
public class QuestionAndAnswerJsonApi extends Resource {
    private static final long serialVersionUID = 33600034964018L;

    private boolean active;
    @Json(name = "anonymous_enabled")
    private boolean anonymousEnabled;
    private boolean moderated;
    @Json(name = "question_count")
    private int questionCount;

    public boolean isActive() {
        return active;
    }

    public boolean isAnonymousEnabled() {
        return anonymousEnabled;
    }

    public boolean isModerated() {
        return moderated;
    }

    public int getQuestionCount() {
        return questionCount;
    }
}
