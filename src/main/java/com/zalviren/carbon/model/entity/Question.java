package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.jsonapi.QuestionJsonApi;

import java.util.List;

/**
 * A question asked in a Q&A: text, time asked (epoch seconds), whether it is anonymous, whether a
 * moderator approved it (until then it waits for review), the answer and the asker.
 */
public class Question {

    private long id;
    private String text;
    private long createdAt;
    private boolean anonymous;
    private boolean approved;
    @Nullable
    private String answer;
    private long attendeeId;
    private int likeCount;
    @Nullable
    private Profile profile;

    public Question() {
    }

    public static Question fromJsonApi(@Nullable QuestionJsonApi jsonApi) {
        if (jsonApi == null) return null;
        Long id = EntitySupport.toId(jsonApi.getId());
        if (id == null) return null;

        Question question = new Question();
        question.id = id;
        question.text = jsonApi.getText();
        question.createdAt = jsonApi.getCreatedAt();
        question.anonymous = jsonApi.isAnonymous();
        question.approved = jsonApi.isApproved();
        question.answer = jsonApi.getAnswer();
        question.attendeeId = jsonApi.getAttendeeId();
        question.likeCount = jsonApi.getLikeCount();
        question.profile = Profile.fromJsonApi(jsonApi.getProfileJsonApi());
        return question;
    }

    public static List<Question> fromJsonApi(@Nullable Iterable<? extends QuestionJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, Question::fromJsonApi);
    }

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isApproved() {
        return approved;
    }

    /**
     * Not approved yet: shown to its asker only, marked as waiting for review.
     */
    public boolean isWaitingReview() {
        return !approved;
    }

    public String getAnswer() {
        return answer;
    }

    public long getAttendeeId() {
        return attendeeId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * The asker's profile; null for anonymous questions.
     */
    public Profile getProfile() {
        return profile;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Question)) return false;
        return id == ((Question) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
