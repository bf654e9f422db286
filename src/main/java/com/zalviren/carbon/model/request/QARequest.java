package com.zalviren.carbon.model.request;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Body of a question asked in a Q&A: the text, whether it is anonymous, and optionally the
 * question it follows up (qid) and the group it is asked in.
 */
@JsonApi(type = "questions")
public class QARequest extends Resource {
    private static final long serialVersionUID = 1L;

    @Json(name = "text")
    private String text;
    @Json(name = "anonymous")
    private boolean anonymous;
    @Json(name = "question_id")
    private Long questionId;
    @Json(name = "group_id")
    private Long groupId;

    public QARequest() {
    }

    public QARequest(String text, boolean anonymous, Long questionId, Long groupId) {
        this.text = text;
        this.anonymous = anonymous;
        this.questionId = questionId;
        this.groupId = groupId;
    }

    public String getText() {
        return text;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public Long getGroupId() {
        return groupId;
    }
}
