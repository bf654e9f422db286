package com.zalviren.carbon.model.entity.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * A question asked in a Q&A ("questions"): the text, when it was asked (epoch seconds), whether it
 * is anonymous, whether a moderator approved it, the answer once given, and the asker's attendee
 * id and profile (relationship; left out for anonymous questions).
 */
@JsonApi(type = "questions")
public class QuestionJsonApi extends Resource {
    private static final long serialVersionUID = 7239912068442750131L;

    private String text;
    @Json(name = "created_at")
    private long createdAt;
    private boolean anonymous;
    private boolean approved;
    private String answer;
    @Json(name = "attendee_id")
    private long attendeeId;
    @Json(name = "like_count")
    private int likeCount;
    private HasOne<ProfileJsonApi> profile;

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

    public String getAnswer() {
        return answer;
    }

    public long getAttendeeId() {
        return attendeeId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public ProfileJsonApi getProfileJsonApi() {
        return profile != null ? profile.get(getDocument()) : null;
    }
}
