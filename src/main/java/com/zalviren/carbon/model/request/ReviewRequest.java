package com.zalviren.carbon.model.request;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Body of the user's review of the app: liked or not, a feedback text, where it was asked and
 * when (epoch milliseconds).
 */
@JsonApi(type = "reviews")
public class ReviewRequest extends Resource {
    private static final long serialVersionUID = 1L;

    @Json(name = "positive")
    private boolean positive;
    @Json(name = "feedback")
    private String feedback;
    @Json(name = "source")
    private String source;
    @Json(name = "timestamp")
    private long timestamp;

    public ReviewRequest() {
    }

    public ReviewRequest(boolean positive, String feedback, String source, long timestamp) {
        this.positive = positive;
        this.feedback = feedback;
        this.source = source;
        this.timestamp = timestamp;
    }

    public boolean isPositive() {
        return positive;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getSource() {
        return source;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
