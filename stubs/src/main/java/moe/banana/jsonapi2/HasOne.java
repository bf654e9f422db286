// Stand-in for the moshi-jsonapi library (not served):
// a to-one relationship. It holds only the identifier of the linked resource; get(document)
// finds that resource among the document's data and included resources.
package moe.banana.jsonapi2;

public class HasOne<T extends Resource> extends Relationship {
    private static final long serialVersionUID = 1L;

    private ResourceIdentifier linkedResource;

    public HasOne() {
    }

    public HasOne(String type, String id) {
        this.linkedResource = new ResourceIdentifier(type, id);
    }

    public HasOne(ResourceIdentifier linkedResource) {
        set(linkedResource);
    }

    /** The linked resource, or null when there is no link or the document does not hold it. */
    @SuppressWarnings("unchecked")
    public T get(Document document) {
        if (linkedResource == null || document == null) {
            return null;
        }
        return (T) document.find(linkedResource, targetClass);
    }

    public ResourceIdentifier get() {
        return linkedResource;
    }

    public void set(ResourceIdentifier identifier) {
        this.linkedResource = identifier == null ? null : new ResourceIdentifier(identifier);
    }

    public void set(String type, String id) {
        this.linkedResource = new ResourceIdentifier(type, id);
    }

    @Override
    public String toString() {
        return "HasOne{" + linkedResource + '}';
    }
}
