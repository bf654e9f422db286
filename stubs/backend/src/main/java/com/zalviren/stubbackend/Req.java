// Stand-in for the app's backend server (not available here): one request to the stub backend —
// method, path and its parameters, query, body (plain JSON, or the attributes of a JSON:API
// document), raw body bytes, headers and the signed-in user it was sent by.
package com.zalviren.stubbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {

    final String method;
    /** The decoded path without its leading slash, e.g. "v1/events/1". */
    final String path;
    final Map<String, List<String>> query;
    final JsonObject body;
    final byte[] rawBody;
    final Map<String, String> headers;
    final Map<String, String> params = new HashMap<>();
    final StubBackend backend;
    /** The signed-in user (a "users" record), or null. */
    Res viewer;
    /** The token the request was signed with, or null. */
    String token;

    Req(StubBackend backend, String method, String path, String rawQuery, byte[] rawBody, Map<String, String> headers) {
        this.backend = backend;
        this.method = method;
        this.path = path;
        this.query = parseQuery(rawQuery);
        this.rawBody = rawBody;
        this.body = parseBody(rawBody);
        this.headers = headers;
    }

    private static Map<String, List<String>> parseQuery(String rawQuery) {
        final Map<String, List<String>> map = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return map;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            final int equals = pair.indexOf('=');
            final String key = decode(equals < 0 ? pair : pair.substring(0, equals));
            final String value = equals < 0 ? "" : decode(pair.substring(equals + 1));
            map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return map;
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("%5B", "[").replace("%5D", "]");
    }

    /**
     * The request body as a flat object: a JSON:API document gives the attributes of its data
     * (with the id when it has one), a plain JSON object is taken as it is.
     */
    private static JsonObject parseBody(byte[] raw) {
        if (raw == null || raw.length == 0) {
            return new JsonObject();
        }
        try {
            final JsonElement parsed = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            if (!parsed.isJsonObject()) {
                return new JsonObject();
            }
            final JsonObject object = parsed.getAsJsonObject();
            if (object.has("data") && object.get("data").isJsonObject()) {
                final JsonObject data = object.getAsJsonObject("data");
                final JsonObject flat = data.has("attributes") && data.get("attributes").isJsonObject()
                        ? data.getAsJsonObject("attributes").deepCopy() : new JsonObject();
                if (data.has("id") && !flat.has("id")) {
                    flat.add("id", data.get("id"));
                }
                return flat;
            }
            return object;
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** A numeric path parameter. */
    long id(String name) {
        return Long.parseLong(params.get(name));
    }

    String param(String name) {
        return params.get(name);
    }

    /** The first value of a query parameter; null when absent or empty. */
    String q(String name) {
        final List<String> values = query.get(name);
        if (values == null || values.isEmpty()) {
            return null;
        }
        final String value = values.get(0);
        return value == null || value.isEmpty() ? null : value;
    }

    Long qLong(String name) {
        final String value = q(name);
        try {
            return value == null ? null : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    String bs(String key) {
        return Json.str(body, key);
    }

    Long bl(String key) {
        return Json.optLong(body, key);
    }

    Boolean bb(String key) {
        return Json.optBool(body, key);
    }

    /** Whether the body names the key at all (a JSON null counts). */
    boolean bodyNames(String key) {
        return body.has(key);
    }

    /** The signed-in user; a request without one is refused with 401. */
    Res me() {
        if (viewer == null) {
            throw ApiError.unauthorized();
        }
        return viewer;
    }

    /** The url of this request with some query parameters replaced (null drops one). */
    String urlWith(Map<String, String> replacements) {
        final Map<String, String> merged = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : query.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                merged.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        for (Map.Entry<String, String> entry : replacements.entrySet()) {
            if (entry.getValue() == null) {
                merged.remove(entry.getKey());
            } else {
                merged.put(entry.getKey(), entry.getValue());
            }
        }
        final StringBuilder url = new StringBuilder(backend.getBaseUrl()).append(path);
        char separator = '?';
        for (Map.Entry<String, String> entry : merged.entrySet()) {
            url.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            separator = '&';
        }
        return url.toString();
    }
}
