// Stand-in for the moshi-jsonapi library (not served):
// a document whose primary data is one resource (or null).
package moe.banana.jsonapi2;

import java.util.ArrayList;
import java.util.List;

public class ObjectDocument<DATA extends ResourceIdentifier> extends Document {

    private DATA data;
    private boolean hasData;

    public ObjectDocument() {
    }

    public ObjectDocument(DATA data) {
        set(data);
    }

    /** A document with the same data, included resources, meta, links and errors. */
    public ObjectDocument(ObjectDocument<DATA> other) {
        super(other);
        this.data = other.data;
        this.hasData = other.hasData;
    }

    public DATA get() {
        return data;
    }

    public void set(DATA data) {
        this.data = data;
        this.hasData = true;
        if (data instanceof Resource && ((Resource) data).getDocument() == null) {
            ((Resource) data).setDocument(this);
        }
    }

    /** True when the document has a "data" member, even a null one. */
    public boolean hasData() {
        return hasData;
    }

    public boolean isNull() {
        return data == null;
    }

    @Override
    protected List<Resource> dataResources() {
        final List<Resource> list = new ArrayList<>();
        if (data instanceof Resource) {
            list.add((Resource) data);
        }
        return list;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{data=" + data + ", errors=" + getErrors() + '}';
    }
}
