// Stand-in for the moshi-jsonapi library (not served):
// a to-many relationship: identifiers of the linked resources, resolved by get(document).
package moe.banana.jsonapi2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HasMany<T extends Resource> extends Relationship implements Iterable<ResourceIdentifier> {
    private static final long serialVersionUID = 1L;

    private final ArrayList<ResourceIdentifier> linkedResources = new ArrayList<>();

    public HasMany() {
    }

    public HasMany(ResourceIdentifier... identifiers) {
        for (ResourceIdentifier identifier : identifiers) {
            add(identifier);
        }
    }

    /** The linked resources the document holds, in link order; missing ones are left out. */
    @SuppressWarnings("unchecked")
    public List<T> get(Document document) {
        final List<T> list = new ArrayList<>();
        if (document == null) {
            return list;
        }
        for (ResourceIdentifier identifier : linkedResources) {
            final Resource resource = document.find(identifier, targetClass);
            if (resource != null) {
                list.add((T) resource);
            }
        }
        return list;
    }

    public List<ResourceIdentifier> get() {
        return new ArrayList<>(linkedResources);
    }

    public boolean add(ResourceIdentifier identifier) {
        return linkedResources.add(new ResourceIdentifier(identifier));
    }

    public boolean add(String type, String id) {
        return linkedResources.add(new ResourceIdentifier(type, id));
    }

    public boolean remove(ResourceIdentifier identifier) {
        return linkedResources.remove(identifier);
    }

    public void clear() {
        linkedResources.clear();
    }

    public int size() {
        return linkedResources.size();
    }

    public boolean isEmpty() {
        return linkedResources.isEmpty();
    }

    @Override
    public Iterator<ResourceIdentifier> iterator() {
        return get().iterator();
    }

    @Override
    public String toString() {
        return "HasMany{" + linkedResources + '}';
    }
}
