// Stand-in for the app's backend server (not available here): the stub backend's in-memory data,
// one table of records per resource type, seeded from a JSON file. Seed times may be written
// relative to the start: "now", "now-2h", "day+1@09:30" (UTC midnight of today plus one day, at
// 09:30; an offset without a unit counts days) give epoch seconds; an "iso:" prefix gives the same instant as an ISO-8601 text.
package com.zalviren.stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    private static final Pattern RELATIVE_TIME = Pattern.compile(
            "^(iso:)?(now|day)((?:[+-]\\d+[dhms]?)*)(?:@(\\d{1,2}):(\\d{2}))?$");
    private static final Pattern OFFSET = Pattern.compile("([+-])(\\d+)([dhms]?)");

    private final Map<String, TreeMap<Long, Res>> tables = new HashMap<>();
    private final Map<String, Long> lastIds = new HashMap<>();
    /** The app this backend serves (id, versions, store url, chat key ...). */
    JsonObject app = new JsonObject();
    /** Uploaded files by upload id. */
    final Map<Long, byte[]> files = new HashMap<>();

    static Store fromSeed(InputStream seed) throws IOException {
        final Store store = new Store();
        if (seed == null) {
            throw new IOException("No seed file for the stub backend");
        }
        try (Reader reader = new InputStreamReader(seed, StandardCharsets.UTF_8)) {
            final JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            final long start = Json.now();
            if (root.has("app")) {
                store.app = root.getAsJsonObject("app");
            }
            final JsonObject data = root.has("data") ? root.getAsJsonObject("data") : new JsonObject();
            for (Map.Entry<String, JsonElement> table : data.entrySet()) {
                for (JsonElement element : table.getValue().getAsJsonArray()) {
                    final JsonObject record = element.getAsJsonObject().deepCopy();
                    final long id = record.get("id").getAsLong();
                    record.remove("id");
                    resolveTimes(record, start);
                    store.insert(table.getKey(), id, record);
                }
            }
        }
        return store;
    }

    /** Replaces relative seed times (see the file comment) inside the object, recursively. */
    private static void resolveTimes(JsonObject object, long start) {
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            final JsonElement replaced = resolveTime(entry.getValue(), start);
            if (replaced != entry.getValue()) {
                entry.setValue(replaced);
            }
        }
    }

    private static JsonElement resolveTime(JsonElement value, long start) {
        if (value.isJsonObject()) {
            resolveTimes(value.getAsJsonObject(), start);
            return value;
        }
        if (value.isJsonArray()) {
            final JsonArray array = value.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, resolveTime(array.get(i), start));
            }
            return value;
        }
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
            final Matcher matcher = RELATIVE_TIME.matcher(value.getAsString());
            if (matcher.matches()) {
                long time = "day".equals(matcher.group(2))
                        ? LocalDate.now(ZoneOffset.UTC).atStartOfDay().toEpochSecond(ZoneOffset.UTC)
                        : start;
                final Matcher offsets = OFFSET.matcher(matcher.group(3));
                while (offsets.find()) {
                    final long amount = Long.parseLong(offsets.group(2)) * unitSeconds(offsets.group(3));
                    time += "-".equals(offsets.group(1)) ? -amount : amount;
                }
                if (matcher.group(4) != null) {
                    time += Long.parseLong(matcher.group(4)) * 3600L + Long.parseLong(matcher.group(5)) * 60L;
                }
                return matcher.group(1) != null ? Json.el(Json.iso(time)) : Json.el(time);
            }
        }
        return value;
    }

    private static long unitSeconds(String unit) {
        switch (unit) {
            case "d":
            case "":
                return 86400L;
            case "h":
                return 3600L;
            case "m":
                return 60L;
            default:
                return 1L;
        }
    }

    private TreeMap<Long, Res> table(String type) {
        return tables.computeIfAbsent(type, t -> new TreeMap<>());
    }

    Res insert(String type, long id, JsonObject attributes) {
        final Res res = new Res(type, id, attributes);
        table(type).put(id, res);
        lastIds.merge(type, id, Math::max);
        return res;
    }

    /** A new record with the next free id of its type. */
    Res create(String type, JsonObject attributes) {
        final long id = lastIds.getOrDefault(type, 0L) + 1L;
        return insert(type, id, attributes != null ? attributes : new JsonObject());
    }

    Res get(String type, long id) {
        return table(type).get(id);
    }

    boolean remove(String type, long id) {
        return table(type).remove(id) != null;
    }

    /** All records of the type, by id. */
    List<Res> all(String type) {
        return new ArrayList<>(table(type).values());
    }

    List<Res> where(String type, Predicate<Res> filter) {
        final List<Res> list = new ArrayList<>();
        for (Res res : table(type).values()) {
            if (filter.test(res)) {
                list.add(res);
            }
        }
        return list;
    }

    Res first(String type, Predicate<Res> filter) {
        for (Res res : table(type).values()) {
            if (filter.test(res)) {
                return res;
            }
        }
        return null;
    }

    int count(String type, Predicate<Res> filter) {
        int count = 0;
        for (Res res : table(type).values()) {
            if (filter.test(res)) {
                count++;
            }
        }
        return count;
    }
}
