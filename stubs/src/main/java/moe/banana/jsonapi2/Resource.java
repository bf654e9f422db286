// Stand-in for the moshi-jsonapi library (not served):
// a JSON:API resource object. Subclasses declare their attributes as fields (named by the field
// or by Moshi's @Json) and their relationships as HasOne / HasMany fields; the document the
// resource was read from resolves those relationships.
package moe.banana.jsonapi2;

public class Resource extends ResourceIdentifier {
    private static final long serialVersionUID = 1L;

    private transient Document document;
    private JsonBuffer<Object> meta;
    private JsonBuffer<Object> links;

    public Resource() {
        final JsonApi annotation = getClass().getAnnotation(JsonApi.class);
        if (annotation != null) {
            setType(annotation.type());
        }
    }

    /** The document this resource was read from (or added to); null for a new resource. */
    public Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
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
}
