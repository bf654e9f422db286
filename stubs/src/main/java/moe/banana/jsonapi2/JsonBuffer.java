// Stand-in for the moshi-jsonapi library (not served):
// a piece of JSON kept as read (meta, links, error source) until a caller reads it with the
// Moshi adapter of the type it expects.
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.io.Serializable;

import okio.Buffer;

public final class JsonBuffer<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The JSON as maps, lists, strings, numbers, booleans and nulls. */
    private final Object value;

    JsonBuffer(Object value) {
        this.value = value;
    }

    public static <T> JsonBuffer<T> create(JsonAdapter<T> adapter, T value) {
        return new JsonBuffer<>(adapter.toJsonValue(value));
    }

    /** Reads the JSON with the given adapter, e.g. moshi.adapter(Meta.class). */
    public <R> R get(JsonAdapter<R> adapter) {
        return adapter.fromJsonValue(value);
    }

    public <R> R get(Moshi moshi, Class<R> type) {
        return get(moshi.adapter(type));
    }

    /** The JSON as maps, lists, strings, numbers, booleans and nulls. */
    public Object value() {
        return value;
    }

    /** The JSON text. */
    public String toJson() {
        final Buffer buffer = new Buffer();
        try (JsonWriter writer = JsonWriter.of(buffer)) {
            writer.setSerializeNulls(true);
            writer.jsonValue(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return buffer.readUtf8();
    }

    @Override
    public String toString() {
        return toJson();
    }
}
