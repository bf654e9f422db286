// Stand-in for the moshi-jsonapi library (not served):
// the Moshi adapters of JSON:API: documents (Document, ObjectDocument, ArrayDocument and their
// subclasses), single resource objects, HasOne / HasMany and JsonBuffer. Resource classes added
// to the builder give the classes "included" resources of their type are read as.
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Gives Moshi adapters for documents, resources and JsonBuffer, but only when the type carries no
 * qualifier annotations, and it registers the resource classes the type names first. Documents are
 * read as ObjectDocument or ArrayDocument and then turned into a declared subclass through its
 * one-argument constructor taking that document.
 */
public final class ResourceAdapterFactory implements JsonAdapter.Factory {

    public ResourceAdapterFactory() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        @SafeVarargs
        public final Builder add(Class<? extends Resource>... resourceClasses) {
            for (Class<? extends Resource> clazz : resourceClasses) {
                TypeRegistry.register(clazz);
            }
            return this;
        }

        /**
         * The factory built here holds no types of its own: in this stub, added classes go to a
         * registry shared by every factory, whereas in the library the builder's types belong to
         * the factory it builds.
         */
        public ResourceAdapterFactory build() {
            return new ResourceAdapterFactory();
        }
    }

    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        if (!annotations.isEmpty()) {
            return null;
        }
        final Class<?> raw = Types.getRawType(type);
        TypeRegistry.discover(type);
        if (Document.class.isAssignableFrom(raw)) {
            return new DocumentAdapter(new JsonApiCodec(moshi), raw, TypeRegistry.resourceArgument(type)).nullSafe();
        }
        if (Resource.class.isAssignableFrom(raw)) {
            return new ResourceAdapter(new JsonApiCodec(moshi), raw.asSubclass(Resource.class)).nullSafe();
        }
        if (raw == JsonBuffer.class) {
            return new JsonBufferAdapter().nullSafe();
        }
        return null;
    }

    /** Reads the JSON of a document and turns it into the declared document class. */
    static Document readDocument(JsonApiCodec codec, Object tree, Class<?> declaredClass, Class<? extends Resource> dataClass) {
        final Document document = codec.readDocument(tree, declaredClass, dataClass);
        return adapt(document, declaredClass);
    }

    /**
     * Documents are read as ObjectDocument or ArrayDocument; a declared subclass gets them through
     * its constructor taking that document (the most specific such constructor).
     */
    static Document adapt(Document document, Class<?> declaredClass) {
        if (declaredClass.isInstance(document)) {
            return document;
        }
        Constructor<?> best = null;
        for (Constructor<?> constructor : declaredClass.getDeclaredConstructors()) {
            final Class<?>[] parameters = constructor.getParameterTypes();
            if (parameters.length == 1 && parameters[0].isInstance(document)
                    && (best == null || best.getParameterTypes()[0].isAssignableFrom(parameters[0]))) {
                best = constructor;
            }
        }
        if (best == null) {
            throw new IllegalArgumentException(declaredClass.getName() + " needs a constructor taking " + document.getClass().getSimpleName());
        }
        try {
            best.setAccessible(true);
            return (Document) best.newInstance(document);
        } catch (Exception e) {
            throw new IllegalStateException("Could not create " + declaredClass.getName(), e);
        }
    }

    private static final class DocumentAdapter extends JsonAdapter<Document> {
        private final JsonApiCodec codec;
        private final Class<?> declaredClass;
        private final Class<? extends Resource> dataClass;

        DocumentAdapter(JsonApiCodec codec, Class<?> declaredClass, Class<? extends Resource> dataClass) {
            this.codec = codec;
            this.declaredClass = declaredClass;
            this.dataClass = dataClass;
        }

        @Override
        public Document fromJson(JsonReader reader) throws IOException {
            return readDocument(codec, JsonApiCodec.readTree(reader), declaredClass, dataClass);
        }

        @Override
        public void toJson(JsonWriter writer, Document value) throws IOException {
            JsonApiCodec.writeTree(writer, codec.writeDocument(value));
        }
    }

    /** A single resource object, outside of a document. */
    private static final class ResourceAdapter extends JsonAdapter<Resource> {
        private final JsonApiCodec codec;
        private final Class<? extends Resource> clazz;

        ResourceAdapter(JsonApiCodec codec, Class<? extends Resource> clazz) {
            this.codec = codec;
            this.clazz = clazz;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Resource fromJson(JsonReader reader) throws IOException {
            final Object tree = JsonApiCodec.readTree(reader);
            final Map<String, Object> raw = tree instanceof Map ? (Map<String, Object>) tree : new LinkedHashMap<>();
            final Object type = raw.get("type");
            return codec.readResource(raw, codec.classFor(type == null ? null : type.toString(), clazz), null);
        }

        @Override
        public void toJson(JsonWriter writer, Resource value) throws IOException {
            JsonApiCodec.writeTree(writer, codec.writeResource(value));
        }
    }

    private static final class JsonBufferAdapter extends JsonAdapter<JsonBuffer<?>> {
        @Override
        public JsonBuffer<?> fromJson(JsonReader reader) throws IOException {
            return new JsonBuffer<>(JsonApiCodec.readTree(reader));
        }

        @Override
        public void toJson(JsonWriter writer, JsonBuffer<?> value) throws IOException {
            JsonApiCodec.writeTree(writer, value.value());
        }
    }
}
