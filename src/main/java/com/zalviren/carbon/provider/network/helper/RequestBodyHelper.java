package com.zalviren.carbon.provider.network.helper;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Types;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the plain JSON object bodies of the user, account, session, wall, storage and attendee
 * calls. Keys keep their insertion order; null values are written as JSON null.
 */
public final class RequestBodyHelper {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final Map<String, Object> values = new LinkedHashMap<>();

    private RequestBodyHelper() {
    }

    public static RequestBodyHelper create() {
        return new RequestBodyHelper();
    }

    public RequestBodyHelper put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public String toJson() {
        final JsonAdapter<Map<String, Object>> adapter = MoshiHelper.getInstance().getMoshi()
                .<Map<String, Object>>adapter(Types.newParameterizedType(Map.class, String.class, Object.class))
                .serializeNulls();
        return adapter.toJson(values);
    }

    public RequestBody build() {
        return RequestBody.create(toJson(), JSON);
    }
}
