// Stand-in for the app's backend server (not available here): an HTTP answer of the stub backend
// (status, content type, body).
package com.zalviren.stubbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class Reply {

    static final String JSON_API = "application/vnd.api+json";
    static final String JSON = "application/json; charset=utf-8";

    final int status;
    final String contentType;
    final byte[] body;

    Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Reply doc(Doc doc) {
        return json(200, JSON_API, doc.toJson());
    }

    static Reply doc(int status, Doc doc) {
        return json(status, JSON_API, doc.toJson());
    }

    static Reply json(int status, String contentType, JsonElement body) {
        return new Reply(status, contentType, Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON:API document without data: its meta holds the result code and the message. */
    static Reply base(String message) {
        final Doc doc = new Doc();
        doc.meta.addProperty("ret_code", "200");
        doc.meta.addProperty("ret_message", message);
        doc.meta.addProperty("message", message);
        return doc(doc);
    }

    static Reply error(ApiError error) {
        final JsonObject root = new JsonObject();
        final com.google.gson.JsonArray errors = new com.google.gson.JsonArray();
        errors.add(Json.obj(
                "status", Integer.toString(error.status),
                "code", Integer.toString(error.status),
                "title", error.title,
                "detail", error.getMessage(),
                "meta", Json.obj("type", error.type)));
        root.add("errors", errors);
        root.add("meta", Json.obj("ret_code", Integer.toString(error.status), "ret_message", error.getMessage()));
        root.add("error", Json.obj("type", error.type, "title", error.title, "message", error.getMessage()));
        return json(error.status, JSON_API, root);
    }
}
