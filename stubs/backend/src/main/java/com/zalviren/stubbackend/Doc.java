// Stand-in for the app's backend server (not available here): a JSON:API document being built —
// primary data, "included" resources (each once, never one of the primary data), links and meta.
package com.zalviren.stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

final class Doc {

    private JsonElement data;
    private final Map<String, JsonObject> included = new LinkedHashMap<>();
    /** Keys (type:id) of every resource already in the document or being rendered. */
    private final Set<String> seen = new HashSet<>();
    final JsonObject meta = new JsonObject();
    final JsonObject links = new JsonObject();

    private static String key(String type, long id) {
        return type + ":" + id;
    }

    /** A resource object with the given attributes and an empty relationships object. */
    static JsonObject resource(String type, long id, JsonObject attributes) {
        final JsonObject resource = new JsonObject();
        resource.addProperty("type", type);
        resource.addProperty("id", Long.toString(id));
        resource.add("attributes", attributes != null ? attributes : new JsonObject());
        resource.add("relationships", new JsonObject());
        return resource;
    }

    static JsonObject identifier(String type, long id) {
        return Json.obj("type", type, "id", Long.toString(id));
    }

    static void relOne(JsonObject resource, String name, String type, Long id) {
        resource.getAsJsonObject("relationships").add(name,
                Json.obj("data", id == null ? JsonNull.INSTANCE : identifier(type, id)));
    }

    static void relMany(JsonObject resource, String name, String type, List<Long> ids) {
        final JsonArray array = new JsonArray();
        for (Long id : ids) {
            array.add(identifier(type, id));
        }
        resource.getAsJsonObject("relationships").add(name, Json.obj("data", array));
    }

    /**
     * Adds the resource to "included" unless the document already has it; the renderer runs only
     * the first time, which also stops relationship cycles.
     */
    void include(String type, long id, Supplier<JsonObject> renderer) {
        final String key = key(type, id);
        if (seen.add(key)) {
            final JsonObject rendered = renderer.get();
            if (rendered != null) {
                included.put(key, rendered);
            }
        }
    }

    private static JsonArray singleton(JsonElement element) {
        final JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    void setData(JsonElement data) {
        this.data = data;
    }

    JsonObject toJson() {
        final JsonObject root = new JsonObject();
        if (data != null) {
            root.add("data", data);
        }
        final Set<String> primary = new HashSet<>();
        if (data != null) {
            for (JsonElement element : data.isJsonArray() ? data.getAsJsonArray() : singleton(data)) {
                if (element.isJsonObject() && element.getAsJsonObject().has("type") && element.getAsJsonObject().has("id")) {
                    primary.add(element.getAsJsonObject().get("type").getAsString() + ":"
                            + element.getAsJsonObject().get("id").getAsString());
                }
            }
        }
        final JsonArray array = new JsonArray();
        for (Map.Entry<String, JsonObject> entry : included.entrySet()) {
            if (!primary.contains(entry.getKey())) {
                array.add(entry.getValue());
            }
        }
        if (array.size() > 0) {
            root.add("included", array);
        }
        if (links.size() > 0) {
            root.add("links", links);
        }
        if (meta.size() > 0) {
            root.add("meta", meta);
        }
        return root;
    }
}
