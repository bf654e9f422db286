/*
 * Carries one free-text message to an event's planner as a JSON:API resource of type
 * planner_messages, which Moshi serializes under the key message.
 */
package com.zalviren.carbon.model.request;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Body of a message to the planner of an event.
 */
@JsonApi(type = "planner_messages")
public class ContactPlannerRequest extends Resource {
    private static final long serialVersionUID = 1L;

    @Json(name = "message")
    private String message;

    public ContactPlannerRequest() {
    }

    public ContactPlannerRequest(String message) {
        // The text is stored as given, and this class does not reject a null or empty message.
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
