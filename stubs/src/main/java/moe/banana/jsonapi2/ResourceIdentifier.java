// Stand-in for the moshi-jsonapi library (not served):
// a JSON:API resource identifier: a type and an id.
package moe.banana.jsonapi2;

import java.io.Serializable;
import java.util.Objects;

public class ResourceIdentifier implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String id;

    public ResourceIdentifier() {
    }

    public ResourceIdentifier(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public ResourceIdentifier(ResourceIdentifier identifier) {
        this(identifier.getType(), identifier.getId());
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** Same type and id; objects without an id are only equal to themselves. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ResourceIdentifier)) {
            return false;
        }
        final ResourceIdentifier other = (ResourceIdentifier) o;
        return id != null && id.equals(other.getId()) && Objects.equals(type, other.getType());
    }

    @Override
    public int hashCode() {
        return id == null ? System.identityHashCode(this) : Objects.hash(type, id);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type='" + type + "', id='" + id + "'}";
    }
}
