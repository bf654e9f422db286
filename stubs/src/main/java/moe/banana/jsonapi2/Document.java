// Stand-in for the moshi-jsonapi library (not served):
// a JSON:API top-level document: primary data (in the subclasses), included resources, meta,
// links and errors. Relationships of its resources are resolved against it.
package moe.banana.jsonapi2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Document {

    private final List<Error> errors = new ArrayList<>();
    private JsonBuffer<Object> meta;
    private JsonBuffer<Object> links;
    private JsonBuffer<Object> jsonApi;
    /** Resources added with include(), and included resources already read. */
    private final LinkedHashMap<ResourceIdentifier, Resource> included = new LinkedHashMap<>();
    /** JSON of every resource object the document was read with (data and included). */
    final LinkedHashMap<ResourceIdentifier, Map<String, Object>> rawResources = new LinkedHashMap<>();
    /** Identifiers of the "included" array, in order. */
    final List<ResourceIdentifier> includedOrder = new ArrayList<>();
    /** Resources read as a given class (a relationship may ask for a class of its own). */
    private final Map<Class<?>, Map<ResourceIdentifier, Resource>> byClass = new HashMap<>();
    /** Reads resource JSON on demand; null for documents built in code. */
    JsonApiCodec codec;

    protected Document() {
    }

    /** A document with the same contents (data is copied by the subclasses). */
    protected Document(Document other) {
        this.errors.addAll(other.errors);
        this.meta = other.meta;
        this.links = other.links;
        this.jsonApi = other.jsonApi;
        this.included.putAll(other.included);
        this.rawResources.putAll(other.rawResources);
        this.includedOrder.addAll(other.includedOrder);
        for (Map.Entry<Class<?>, Map<ResourceIdentifier, Resource>> entry : other.byClass.entrySet()) {
            this.byClass.put(entry.getKey(), new HashMap<>(entry.getValue()));
        }
        this.codec = other.codec;
    }

    /** The resources of the primary data; none in a document without data. */
    protected List<Resource> dataResources() {
        return new ArrayList<>();
    }

    public JsonBuffer<Object> getMeta() {
        return meta;
    }

    public void setMeta(JsonBuffer<Object> meta) {
        this.meta = meta;
    }

    public JsonBuffer<Object> getLinks() {
        return links;
    }

    public void setLinks(JsonBuffer<Object> links) {
        this.links = links;
    }

    public JsonBuffer<Object> getJsonApi() {
        return jsonApi;
    }

    public void setJsonApi(JsonBuffer<Object> jsonApi) {
        this.jsonApi = jsonApi;
    }

    public List<Error> getErrors() {
        return errors;
    }

    public void setErrors(List<Error> errors) {
        this.errors.clear();
        if (errors != null) {
            this.errors.addAll(errors);
        }
    }

    public boolean addError(Error error) {
        return errors.add(error);
    }

    public boolean hasError() {
        return !errors.isEmpty();
    }

    /** Adds a resource to "included"; it is then resolved by relationships. */
    public boolean include(Resource resource) {
        if (resource.getDocument() == null) {
            resource.setDocument(this);
        }
        final ResourceIdentifier key = new ResourceIdentifier(resource);
        if (!includedOrder.contains(key)) {
            includedOrder.add(key);
        }
        return included.put(key, resource) == null;
    }

    /** The included resources, each read as the class registered for its type. */
    public List<Resource> getIncluded() {
        final List<Resource> list = new ArrayList<>();
        for (ResourceIdentifier identifier : includedOrder) {
            final Resource resource = find(identifier);
            if (resource != null) {
                list.add(resource);
            }
        }
        return list;
    }

    public Resource find(ResourceIdentifier identifier) {
        return find(identifier, null);
    }

    public Resource find(String type, String id) {
        return find(new ResourceIdentifier(type, id), null);
    }

    /**
     * The resource with this identifier among the data and the included resources, read as the
     * given class (or as the class registered for its type when clazz is null).
     */
    @SuppressWarnings("unchecked")
    public <T extends Resource> T find(ResourceIdentifier identifier, Class<T> clazz) {
        if (identifier == null || identifier.getId() == null) {
            return null;
        }
        final ResourceIdentifier key = new ResourceIdentifier(identifier);
        for (Resource resource : dataResources()) {
            if (key.equals(resource) && (clazz == null || clazz.isInstance(resource))) {
                return (T) resource;
            }
        }
        final Resource explicit = included.get(key);
        if (explicit != null && (clazz == null || clazz.isInstance(explicit))) {
            return (T) explicit;
        }
        final Map<String, Object> raw = rawResources.get(key);
        if (raw == null || codec == null) {
            return null;
        }
        final Class<? extends Resource> target = codec.classFor(key.getType(), clazz);
        Map<ResourceIdentifier, Resource> cache = byClass.get(target);
        if (cache == null) {
            cache = new HashMap<>();
            byClass.put(target, cache);
        }
        Resource resource = cache.get(key);
        if (resource == null) {
            resource = codec.readResource(raw, target, this);
            cache.put(key, resource);
        }
        return clazz == null || clazz.isInstance(resource) ? (T) resource : null;
    }

    @SuppressWarnings("unchecked")
    public <T extends ResourceIdentifier> ObjectDocument<T> asObjectDocument() {
        return (ObjectDocument<T>) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends ResourceIdentifier> ArrayDocument<T> asArrayDocument() {
        return (ArrayDocument<T>) this;
    }
}
