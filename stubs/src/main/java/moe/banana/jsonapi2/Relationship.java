// Stand-in for the moshi-jsonapi library (not served):
// common part of the HasOne / HasMany relationship fields: meta, links and the resource class
// the relationship points to (taken from the field's declared type when it is read).
package moe.banana.jsonapi2;

import java.io.Serializable;

public abstract class Relationship implements Serializable {
    private static final long serialVersionUID = 1L;

    private JsonBuffer<Object> meta;
    private JsonBuffer<Object> links;
    transient Class<? extends Resource> targetClass;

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
}
