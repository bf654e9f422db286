package com.zalviren.carbon.model.request;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Body that saves the user's note on an item or a connection.
 */
@JsonApi(type = "notes")
public class BaseNoteRequest extends Resource {
    private static final long serialVersionUID = 1L;

    @Json(name = "note")
    private String note;

    public BaseNoteRequest() {
    }

    public BaseNoteRequest(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }
}
