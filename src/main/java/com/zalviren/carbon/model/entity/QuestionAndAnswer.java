/*
 * Turns a JSON:API Q&A resource into a value whose fields are only written inside fromJsonApi. The
 * single-resource converter copies the id and four settings, and the list converter hands each
 * element to it through EntitySupport.convertAll.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.jsonapi.QuestionAndAnswerJsonApi;

import java.util.List;

/**
 * The Q&A of a component, session or live stream: whether it takes questions, whether they may be
 * anonymous, whether a moderator approves them first, and how many there are.
 */
public class QuestionAndAnswer {

    /**
     * Set only from the converted resource id; an instance made with the no-arg constructor keeps
     * 0.
     */
    private long id;
    private boolean active;
    private boolean anonymousEnabled;
    private boolean moderated;
    private int questionCount;

    public QuestionAndAnswer() {
    }

    /**
     * Returns null both for a null resource and for one whose id EntitySupport.toId turns into
     * null, so callers must allow for a missing Q&A.
     */
    public static QuestionAndAnswer fromJsonApi(@Nullable QuestionAndAnswerJsonApi jsonApi) {
        if (jsonApi == null) return null;
        Long id = EntitySupport.toId(jsonApi.getId());
        if (id == null) return null;

        QuestionAndAnswer qa = new QuestionAndAnswer();
        qa.id = id;
        qa.active = jsonApi.isActive();
        qa.anonymousEnabled = jsonApi.isAnonymousEnabled();
        qa.moderated = jsonApi.isModerated();
        qa.questionCount = jsonApi.getQuestionCount();
        return qa;
    }

    public static List<QuestionAndAnswer> fromJsonApi(@Nullable Iterable<? extends QuestionAndAnswerJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, QuestionAndAnswer::fromJsonApi);
    }

    public long getId() {
        return id;
    }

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
