// Stand-in for Cloud Firestore (not served): an in-memory document store kept in the process,
// with collections of documents, ordered queries and snapshot listeners called on the main thread.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public Object get(String field) {
        return data != null ? data.get(field) : null;
    }

    public String getString(String field) {
        Object value = get(field);
        return value != null ? String.valueOf(value) : null;
    }

    public Long getLong(String field) {
        Object value = get(field);
        return value instanceof Number ? ((Number) value).longValue() : null;
    }
}
