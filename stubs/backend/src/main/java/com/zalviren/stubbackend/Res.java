// Stand-in for the app's backend server (not available here): one stored record of the stub
// backend — a resource type, a numeric id and its attributes as a JSON object.
package com.zalviren.stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class Res {

    final String type;
    final long id;
    final JsonObject a;

    Res(String type, long id, JsonObject attributes) {
        this.type = type;
        this.id = id;
        this.a = attributes != null ? attributes : new JsonObject();
    }

    String s(String key) {
        return Json.str(a, key);
    }

    long l(String key) {
        return Json.lng(a, key);
    }

    Long ol(String key) {
        return Json.optLong(a, key);
    }

    boolean b(String key) {
        return Json.bool(a, key);
    }

    double d(String key) {
        return Json.dbl(a, key);
    }

    boolean has(String key) {
        return Json.has(a, key);
    }

    List<Long> ids(String key) {
        return Json.longs(a, key);
    }

    JsonArray arr(String key) {
        return Json.array(a, key);
    }

    /** Sets an attribute; a null value removes it. */
    Res put(String key, Object value) {
        if (value == null) {
            a.remove(key);
        } else {
            a.add(key, Json.el(value));
        }
        return this;
    }

    String idText() {
        return Long.toString(id);
    }

    @Override
    public String toString() {
        return type + "#" + id + a;
    }
}
