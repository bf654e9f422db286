// Stand-in for the moshi-jsonapi library (not served):
// Retrofit converters for JSON:API bodies. Responses declared as a document type are read as
// documents (a declared subclass such as a Carbon document is built from the parsed one),
// responses declared as a resource, a resource array or a resource list give the primary data.
// Request bodies that are documents or resources are written as JSON:API documents. Other
// types are left to the next converter factory.
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Picks a Retrofit converter from the declared body type. Documents, single resources, resource
 * arrays and resource collections are read through one codec, which is built on the given Moshi
 * plus the resource adapters. Those same types are written as JSON:API documents with the JSON:API
 * media type. Each declared type is first scanned so that the resource classes it names are
 * registered. Any other type gets null, so Retrofit tries the next factory.
 */
public final class JsonApiConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.get("application/vnd.api+json; charset=UTF-8");

    private final JsonApiCodec codec;

    private JsonApiConverterFactory(Moshi moshi) {
        this.codec = new JsonApiCodec(moshi.newBuilder().add(new ResourceAdapterFactory()).build());
    }

    public static JsonApiConverterFactory create() {
        return create(new Moshi.Builder().build());
    }

    public static JsonApiConverterFactory create(Moshi moshi) {
        if (moshi == null) {
            throw new NullPointerException("moshi == null");
        }
        return new JsonApiConverterFactory(moshi);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final Class<?> raw = getRawType(type);
        TypeRegistry.discover(type);
        if (Document.class.isAssignableFrom(raw)) {
            final Class<? extends Resource> dataClass = TypeRegistry.resourceArgument(type);
            return body -> ResourceAdapterFactory.readDocument(codec, read(body), raw, dataClass);
        }
        if (Resource.class.isAssignableFrom(raw)) {
            final Class<? extends Resource> dataClass = raw.asSubclass(Resource.class);
            return body -> {
                final Document document = codec.readDocument(read(body), ObjectDocument.class, dataClass);
                return ((ObjectDocument<?>) document).get();
            };
        }
        if (raw.isArray() && Resource.class.isAssignableFrom(raw.getComponentType())) {
            final Class<? extends Resource> dataClass = raw.getComponentType().asSubclass(Resource.class);
            return body -> {
                final List<?> list = (ArrayDocument<?>) codec.readDocument(read(body), ArrayDocument.class, dataClass);
                final Object array = Array.newInstance(dataClass, list.size());
                for (int i = 0; i < list.size(); i++) {
                    Array.set(array, i, list.get(i));
                }
                return array;
            };
        }
        final Class<? extends Resource> element = TypeRegistry.resourceArgument(type);
        if (Collection.class.isAssignableFrom(raw) && raw.isAssignableFrom(ArrayList.class) && element != null) {
            return body -> new ArrayList<>((ArrayDocument<?>) codec.readDocument(read(body), ArrayDocument.class, element));
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        final Class<?> raw = getRawType(type);
        TypeRegistry.discover(type);
        if (Document.class.isAssignableFrom(raw)) {
            return value -> write((Document) value);
        }
        if (Resource.class.isAssignableFrom(raw)) {
            return value -> write(new ObjectDocument<>((Resource) value));
        }
        if (raw.isArray() && Resource.class.isAssignableFrom(raw.getComponentType())) {
            return value -> {
                final ArrayDocument<Resource> document = new ArrayDocument<>();
                for (int i = 0; i < Array.getLength(value); i++) {
                    document.add((Resource) Array.get(value, i));
                }
                return write(document);
            };
        }
        if (Collection.class.isAssignableFrom(raw) && TypeRegistry.resourceArgument(type) != null) {
            return value -> {
                final ArrayDocument<Resource> document = new ArrayDocument<>();
                for (Object element : (Collection<?>) value) {
                    document.add((Resource) element);
                }
                return write(document);
            };
        }
        return null;
    }

    /** The body as a JSON tree; an empty body reads as an empty document. */
    private static Object read(ResponseBody body) throws IOException {
        try {
            final String text = body.string();
            if (text.trim().isEmpty()) {
                return null;
            }
            return JsonApiCodec.readTree(JsonReader.of(new Buffer().writeUtf8(text)));
        } finally {
            body.close();
        }
    }

    private RequestBody write(Document document) throws IOException {
        final Buffer buffer = new Buffer();
        try (JsonWriter writer = JsonWriter.of(buffer)) {
            JsonApiCodec.writeTree(writer, codec.writeDocument(document));
        }
        return RequestBody.create(buffer.readByteString(), MEDIA_TYPE);
    }
}
