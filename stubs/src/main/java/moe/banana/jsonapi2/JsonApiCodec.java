// Stand-in for the moshi-jsonapi library (not served):
// reads and writes JSON:API documents and resource objects. Attributes are bound to the
// resource class's fields (name from Moshi's @Json, else the field name, else its snake_case
// form), relationships to its HasOne / HasMany fields; attribute values go through Moshi.
package moe.banana.jsonapi2;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class JsonApiCodec {

    private final Moshi moshi;

    JsonApiCodec(Moshi moshi) {
        this.moshi = moshi;
    }

    // region JSON trees

    /** Reads any JSON value; whole numbers become Long so ids and times keep every digit. */
    static Object readTree(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT: {
                final Map<String, Object> map = new LinkedHashMap<>();
                reader.beginObject();
                while (reader.hasNext()) {
                    map.put(reader.nextName(), readTree(reader));
                }
                reader.endObject();
                return map;
            }
            case BEGIN_ARRAY: {
                final List<Object> list = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext()) {
                    list.add(readTree(reader));
                }
                reader.endArray();
                return list;
            }
            case STRING:
                return reader.nextString();
            case NUMBER: {
                final String text = reader.nextString();
                try {
                    return Long.parseLong(text);
                } catch (NumberFormatException e) {
                    return Double.parseDouble(text);
                }
            }
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                return reader.nextNull();
            default:
                throw new IOException("Unexpected JSON token " + reader.peek() + " at " + reader.getPath());
        }
    }

    static void writeTree(JsonWriter writer, Object tree) throws IOException {
        final boolean serializeNulls = writer.getSerializeNulls();
        writer.setSerializeNulls(true);
        try {
            writer.jsonValue(tree);
        } finally {
            writer.setSerializeNulls(serializeNulls);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object tree) {
        return tree instanceof Map ? (Map<String, Object>) tree : null;
    }

    private static JsonBuffer<Object> buffer(Map<String, Object> map, String key) {
        return map != null && map.containsKey(key) && map.get(key) != null ? new JsonBuffer<>(map.get(key)) : null;
    }

    private static String string(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) {
            return Long.toString(((Double) value).longValue());
        }
        return value.toString();
    }

    // endregion

    // region documents

    /**
     * Reads a document. The kind (one resource or a list) follows the declared class when it names
     * one, else the shape of "data"; resources of the data are read as dataClass when given.
     */
    Document readDocument(Object tree, Class<?> declaredClass, Class<? extends Resource> dataClass) {
        final Map<String, Object> root = asMap(tree) != null ? asMap(tree) : new LinkedHashMap<>();
        final Object data = root.get("data");
        final boolean array = ArrayDocument.class.isAssignableFrom(declaredClass)
                || (!ObjectDocument.class.isAssignableFrom(declaredClass) && data instanceof List);
        final Document document = array ? new ArrayDocument<>() : new ObjectDocument<>();
        document.codec = this;
        document.setMeta(buffer(root, "meta"));
        document.setLinks(buffer(root, "links"));
        document.setJsonApi(buffer(root, "jsonapi"));
        final Object errors = root.get("errors");
        if (errors instanceof List) {
            for (Object error : (List<?>) errors) {
                document.addError(readError(asMap(error)));
            }
        }
        final Object included = root.get("included");
        if (included instanceof List) {
            for (Object item : (List<?>) included) {
                final Map<String, Object> raw = asMap(item);
                if (raw != null) {
                    final ResourceIdentifier key = new ResourceIdentifier(string(raw.get("type")), string(raw.get("id")));
                    document.rawResources.put(key, raw);
                    document.includedOrder.add(key);
                }
            }
        }
        final List<Map<String, Object>> dataObjects = new ArrayList<>();
        if (data instanceof List) {
            for (Object item : (List<?>) data) {
                if (asMap(item) != null) {
                    dataObjects.add(asMap(item));
                }
            }
        } else if (asMap(data) != null) {
            dataObjects.add(asMap(data));
        }
        for (Map<String, Object> raw : dataObjects) {
            document.rawResources.putIfAbsent(new ResourceIdentifier(string(raw.get("type")), string(raw.get("id"))), raw);
        }
        if (array) {
            @SuppressWarnings("unchecked") final ArrayDocument<Resource> list = (ArrayDocument<Resource>) document;
            for (Map<String, Object> raw : dataObjects) {
                list.add(readResource(raw, classFor(string(raw.get("type")), dataClass), document));
            }
        } else if (root.containsKey("data")) {
            @SuppressWarnings("unchecked") final ObjectDocument<Resource> single = (ObjectDocument<Resource>) document;
            single.set(dataObjects.isEmpty() ? null
                    : readResource(dataObjects.get(0), classFor(string(dataObjects.get(0).get("type")), dataClass), document));
        }
        return document;
    }

    Object writeDocument(Document document) {
        final Map<String, Object> root = new LinkedHashMap<>();
        if (document instanceof ArrayDocument) {
            final List<Object> data = new ArrayList<>();
            for (Object element : (ArrayDocument<?>) document) {
                data.add(writeData(element));
            }
            root.put("data", data);
        } else if (document instanceof ObjectDocument && ((ObjectDocument<?>) document).hasData()) {
            root.put("data", writeData(((ObjectDocument<?>) document).get()));
        }
        final List<Object> included = new ArrayList<>();
        for (Resource resource : document.getIncluded()) {
            included.add(writeResource(resource));
        }
        if (!included.isEmpty()) {
            root.put("included", included);
        }
        if (document.hasError()) {
            final List<Object> errors = new ArrayList<>();
            for (Error error : document.getErrors()) {
                errors.add(writeError(error));
            }
            root.put("errors", errors);
        }
        putBuffer(root, "meta", document.getMeta());
        putBuffer(root, "links", document.getLinks());
        putBuffer(root, "jsonapi", document.getJsonApi());
        return root;
    }

    private Object writeData(Object element) {
        if (element == null) {
            return null;
        }
        if (element instanceof Resource) {
            return writeResource((Resource) element);
        }
        return writeIdentifier((ResourceIdentifier) element);
    }

    private static void putBuffer(Map<String, Object> map, String key, JsonBuffer<?> buffer) {
        if (buffer != null) {
            map.put(key, buffer.value());
        }
    }

    private static Error readError(Map<String, Object> raw) {
        final Error error = new Error();
        if (raw == null) {
            return error;
        }
        error.setId(string(raw.get("id")));
        error.setStatus(string(raw.get("status")));
        error.setCode(string(raw.get("code")));
        error.setTitle(string(raw.get("title")));
        error.setDetail(string(raw.get("detail")));
        error.setSource(buffer(raw, "source"));
        error.setMeta(buffer(raw, "meta"));
        error.setLinks(buffer(raw, "links"));
        return error;
    }

    private static Map<String, Object> writeError(Error error) {
        final Map<String, Object> map = new LinkedHashMap<>();
        putString(map, "id", error.getId());
        putString(map, "status", error.getStatus());
        putString(map, "code", error.getCode());
        putString(map, "title", error.getTitle());
        putString(map, "detail", error.getDetail());
        putBuffer(map, "source", error.getSource());
        putBuffer(map, "meta", error.getMeta());
        putBuffer(map, "links", error.getLinks());
        return map;
    }

    private static void putString(Map<String, Object> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    // endregion

    // region resources

    /**
     * The class to read a resource of this type as: the wanted class, or a registered subclass of
     * it that names this type; without a wanted class the registered one, else plain Resource.
     */
    Class<? extends Resource> classFor(String type, Class<? extends Resource> wanted) {
        final Class<? extends Resource> registered = TypeRegistry.forType(type);
        if (wanted == null || wanted == Resource.class) {
            return registered != null ? registered : Resource.class;
        }
        final JsonApi annotation = wanted.getAnnotation(JsonApi.class);
        if (annotation != null && type != null && !annotation.type().equals(type)
                && registered != null && wanted.isAssignableFrom(registered)) {
            return registered;
        }
        return wanted;
    }

    Resource readResource(Map<String, Object> raw, Class<? extends Resource> clazz, Document document) {
        final Resource resource = newResource(clazz);
        final String type = string(raw.get("type"));
        if (type != null) {
            resource.setType(type);
        }
        resource.setId(string(raw.get("id")));
        resource.setMeta(buffer(raw, "meta"));
        resource.setLinks(buffer(raw, "links"));
        resource.setDocument(document);
        final Map<String, Object> attributes = asMap(raw.get("attributes"));
        final Map<String, Object> relationships = asMap(raw.get("relationships"));
        for (Binding binding : bindings(resource.getClass())) {
            if (binding.relationship) {
                if (relationships != null && relationships.containsKey(binding.name)) {
                    set(binding.field, resource, readRelationship(relationships.get(binding.name), binding.field));
                }
            } else if (attributes != null) {
                final String key = binding.keyIn(attributes);
                if (key != null) {
                    set(binding.field, resource, readValue(attributes.get(key), binding.field.getGenericType()));
                }
            }
        }
        return resource;
    }

    private static Resource newResource(Class<? extends Resource> clazz) {
        if (Modifier.isAbstract(clazz.getModifiers())) {
            return new Resource();
        }
        try {
            final Constructor<? extends Resource> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("A resource class needs a no-argument constructor: " + clazz.getName(), e);
        }
    }

    Map<String, Object> writeResource(Resource resource) {
        final Map<String, Object> map = new LinkedHashMap<>();
        String type = resource.getType();
        if (type == null) {
            final JsonApi annotation = resource.getClass().getAnnotation(JsonApi.class);
            type = annotation != null ? annotation.type() : null;
        }
        putString(map, "type", type);
        putString(map, "id", resource.getId());
        final Map<String, Object> attributes = new LinkedHashMap<>();
        final Map<String, Object> relationships = new LinkedHashMap<>();
        for (Binding binding : bindings(resource.getClass())) {
            final Object value = get(binding.field, resource);
            if (value == null) {
                continue;
            }
            if (binding.relationship) {
                relationships.put(binding.name, writeRelationship((Relationship) value));
            } else {
                attributes.put(binding.name, writeValue(value, binding.field.getGenericType()));
            }
        }
        if (!attributes.isEmpty()) {
            map.put("attributes", attributes);
        }
        if (!relationships.isEmpty()) {
            map.put("relationships", relationships);
        }
        putBuffer(map, "meta", resource.getMeta());
        putBuffer(map, "links", resource.getLinks());
        return map;
    }

    private static Map<String, Object> writeIdentifier(ResourceIdentifier identifier) {
        final Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", identifier.getType());
        map.put("id", identifier.getId());
        return map;
    }

    // endregion

    // region relationships

    private static Relationship readRelationship(Object tree, Field field) {
        final Map<String, Object> map = asMap(tree);
        final Class<? extends Resource> target = TypeRegistry.resourceArgument(field.getGenericType());
        final Relationship relationship;
        if (HasMany.class.isAssignableFrom(field.getType())) {
            final HasMany<Resource> hasMany = new HasMany<>();
            final Object data = map != null ? map.get("data") : tree;
            if (data instanceof List) {
                for (Object item : (List<?>) data) {
                    final ResourceIdentifier identifier = identifier(asMap(item));
                    if (identifier != null) {
                        hasMany.add(identifier);
                    }
                }
            }
            relationship = hasMany;
        } else {
            final HasOne<Resource> hasOne = new HasOne<>();
            if (map != null) {
                hasOne.set(identifier(map.containsKey("data") ? asMap(map.get("data")) : map));
            }
            relationship = hasOne;
        }
        relationship.targetClass = target;
        relationship.setMeta(buffer(map, "meta"));
        relationship.setLinks(buffer(map, "links"));
        return relationship;
    }

    private static ResourceIdentifier identifier(Map<String, Object> map) {
        if (map == null || !map.containsKey("id")) {
            return null;
        }
        return new ResourceIdentifier(string(map.get("type")), string(map.get("id")));
    }

    private static Map<String, Object> writeRelationship(Relationship relationship) {
        final Map<String, Object> map = new LinkedHashMap<>();
        if (relationship instanceof HasMany) {
            final List<Object> data = new ArrayList<>();
            for (ResourceIdentifier identifier : ((HasMany<?>) relationship).get()) {
                data.add(writeIdentifier(identifier));
            }
            map.put("data", data);
        } else {
            final ResourceIdentifier identifier = ((HasOne<?>) relationship).get();
            map.put("data", identifier == null ? null : writeIdentifier(identifier));
        }
        putBuffer(map, "meta", relationship.getMeta());
        putBuffer(map, "links", relationship.getLinks());
        return map;
    }

    // endregion

    // region attribute values

    /** Reads a JSON value as the given type with Moshi; classes Moshi can't bind are bound here. */
    Object readValue(Object tree, Type type) {
        if (tree == null) {
            return null;
        }
        final Class<?> raw = Types.getRawType(type);
        if (raw == JsonBuffer.class) {
            return new JsonBuffer<>(tree);
        }
        final JsonAdapter<Object> adapter;
        try {
            adapter = moshi.adapter(type);
        } catch (IllegalArgumentException e) {
            return readWithoutAdapter(tree, type, raw, e);
        }
        return adapter.fromJsonValue(tree);
    }

    private Object readWithoutAdapter(Object tree, Type type, Class<?> raw, IllegalArgumentException cause) {
        if (Collection.class.isAssignableFrom(raw) && tree instanceof List) {
            final Type element = type instanceof ParameterizedType
                    ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            final Collection<Object> out = Set.class.isAssignableFrom(raw) ? new LinkedHashSet<>() : new ArrayList<>();
            for (Object item : (List<?>) tree) {
                out.add(readValue(item, element));
            }
            return out;
        }
        final Map<String, Object> map = asMap(tree);
        if (map != null && !raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())) {
            final Object object = newObject(raw, cause);
            for (Binding binding : bindings(raw)) {
                final String key = binding.keyIn(map);
                if (key != null) {
                    set(binding.field, object, readValue(map.get(key), binding.field.getGenericType()));
                }
            }
            return object;
        }
        throw cause;
    }

    /** A new instance; classes without a no-argument constructor are allocated as Moshi does. */
    private static Object newObject(Class<?> raw, IllegalArgumentException cause) {
        try {
            final Constructor<?> constructor = raw.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            try {
                final Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
                final Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
                theUnsafe.setAccessible(true);
                return unsafeClass.getMethod("allocateInstance", Class.class).invoke(theUnsafe.get(null), raw);
            } catch (Exception again) {
                throw cause;
            }
        } catch (Exception e) {
            throw cause;
        }
    }

    Object writeValue(Object value, Type type) {
        if (value instanceof JsonBuffer) {
            return ((JsonBuffer<?>) value).value();
        }
        JsonAdapter<Object> adapter;
        try {
            adapter = moshi.adapter(type);
        } catch (IllegalArgumentException e) {
            try {
                adapter = moshi.adapter((Type) value.getClass());
            } catch (IllegalArgumentException again) {
                return writeWithoutAdapter(value);
            }
        }
        return adapter.toJsonValue(value);
    }

    private Object writeWithoutAdapter(Object value) {
        if (value instanceof Collection) {
            final List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(item == null ? null : writeValue(item, item.getClass()));
            }
            return list;
        }
        final Map<String, Object> map = new LinkedHashMap<>();
        for (Binding binding : bindings(value.getClass())) {
            final Object fieldValue = get(binding.field, value);
            if (fieldValue != null) {
                map.put(binding.name, writeValue(fieldValue, binding.field.getGenericType()));
            }
        }
        return map;
    }

    // endregion

    // region field bindings

    private static final Map<Class<?>, List<Binding>> BINDINGS = new ConcurrentHashMap<>();

    /** One field of a resource (or of an object inside an attribute) and its JSON name. */
    static final class Binding {
        final Field field;
        final String name;
        final boolean relationship;
        private final String fallbackName;

        Binding(Field field, String name, boolean explicitName) {
            this.field = field;
            this.name = name;
            this.relationship = Relationship.class.isAssignableFrom(field.getType());
            this.fallbackName = explicitName ? null : snakeCase(name);
        }

        /** The key holding this field in a JSON object, or null when the object lacks it. */
        String keyIn(Map<String, Object> map) {
            if (map.containsKey(name)) {
                return name;
            }
            if (fallbackName != null && map.containsKey(fallbackName)) {
                return fallbackName;
            }
            return null;
        }
    }

    static List<Binding> bindings(Class<?> clazz) {
        List<Binding> list = BINDINGS.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            final List<Class<?>> chain = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != Object.class && c != Resource.class
                    && c != ResourceIdentifier.class; c = c.getSuperclass()) {
                chain.add(c);
            }
            Collections.reverse(chain);
            for (Class<?> c : chain) {
                for (Field field : c.getDeclaredFields()) {
                    final int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    final Json json = jsonAnnotation(field);
                    if (json != null && json.ignore()) {
                        continue;
                    }
                    field.setAccessible(true);
                    final boolean explicit = json != null && !Json.UNSET_NAME.equals(json.name());
                    list.add(new Binding(field, explicit ? json.name() : field.getName(), explicit));
                }
            }
            BINDINGS.put(clazz, list);
        }
        return list;
    }

    /** @Json on the field, or on a Kotlin property (kept on its synthetic "$annotations" method). */
    private static Json jsonAnnotation(Field field) {
        final Json json = field.getAnnotation(Json.class);
        if (json != null) {
            return json;
        }
        final String name = field.getName();
        final String getter = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "$annotations";
        for (Method method : field.getDeclaringClass().getDeclaredMethods()) {
            if (method.getName().equals(getter) || method.getName().equals(name + "$annotations")) {
                final Json onProperty = method.getAnnotation(Json.class);
                if (onProperty != null) {
                    return onProperty;
                }
            }
        }
        return null;
    }

    private static String snakeCase(String name) {
        final StringBuilder out = new StringBuilder();
        for (char c : name.toCharArray()) {
            if (Character.isUpperCase(c)) {
                out.append('_').append(Character.toLowerCase(c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object target, Object value) {
        if (value == null && field.getType().isPrimitive()) {
            return;
        }
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // endregion
}
