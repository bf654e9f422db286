// Stand-in for the app's backend server (not available here): small Gson helpers shared by the
// stub backend's store, documents and routes.
package com.zalviren.stubbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

final class Json {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {
    }

    /** A JSON value for a Java value: strings, numbers, booleans, JSON elements, collections, maps. */
    static JsonElement el(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof String) {
            return new JsonPrimitive((String) value);
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof Collection) {
            final JsonArray array = new JsonArray();
            for (Object item : (Collection<?>) value) {
                array.add(el(item));
            }
            return array;
        }
        if (value instanceof Map) {
            final JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.add(String.valueOf(entry.getKey()), el(entry.getValue()));
            }
            return object;
        }
        return new JsonPrimitive(value.toString());
    }

    /** An object from key / value pairs: obj("a", 1, "b", "x"). */
    static JsonObject obj(Object... keyValues) {
        final JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            object.add((String) keyValues[i], el(keyValues[i + 1]));
        }
        return object;
    }

    static boolean has(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull();
    }

    static String str(JsonObject object, String key) {
        if (!has(object, key)) {
            return null;
        }
        final JsonElement value = object.get(key);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    static Long optLong(JsonObject object, String key) {
        if (!has(object, key)) {
            return null;
        }
        final JsonElement value = object.get(key);
        if (!value.isJsonPrimitive()) {
            return null;
        }
        final JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean() ? 1L : 0L;
        }
        try {
            return primitive.isNumber() ? (long) primitive.getAsDouble() : Long.parseLong(primitive.getAsString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static long lng(JsonObject object, String key) {
        final Long value = optLong(object, key);
        return value != null ? value : 0L;
    }

    static double dbl(JsonObject object, String key) {
        if (!has(object, key) || !object.get(key).isJsonPrimitive()) {
            return 0d;
        }
        try {
            return object.get(key).getAsDouble();
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    static Boolean optBool(JsonObject object, String key) {
        if (!has(object, key) || !object.get(key).isJsonPrimitive()) {
            return null;
        }
        final JsonPrimitive primitive = object.get(key).getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            return primitive.getAsDouble() != 0d;
        }
        return Boolean.parseBoolean(primitive.getAsString().trim());
    }

    static boolean bool(JsonObject object, String key) {
        final Boolean value = optBool(object, key);
        return value != null && value;
    }

    /** A number array as longs; a missing key gives an empty list. */
    static List<Long> longs(JsonObject object, String key) {
        final List<Long> list = new ArrayList<>();
        if (has(object, key) && object.get(key).isJsonArray()) {
            for (JsonElement element : object.getAsJsonArray(key)) {
                if (element.isJsonPrimitive()) {
                    try {
                        list.add((long) element.getAsDouble());
                    } catch (NumberFormatException ignored) {
                        // not a number: left out
                    }
                }
            }
        }
        return list;
    }

    static JsonArray array(JsonObject object, String key) {
        return has(object, key) && object.get(key).isJsonArray() ? object.getAsJsonArray(key) : new JsonArray();
    }

    /** The current time in epoch seconds. */
    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Epoch seconds as an ISO-8601 UTC text, e.g. 2024-05-01T10:00:00Z. */
    static String iso(long epochSeconds) {
        return DateTimeFormatter.ISO_INSTANT.format(Instant.ofEpochSecond(epochSeconds));
    }

    /** An ISO-8601 text as epoch seconds; 0 when it does not parse. */
    static long fromIso(String text) {
        try {
            return text == null ? 0L : Instant.parse(text).getEpochSecond();
        } catch (Exception e) {
            return 0L;
        }
    }
}
