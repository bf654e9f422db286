// Stand-in for Cloud Firestore (not served): an in-memory document store kept in the process,
// with collections of documents, ordered queries and snapshot listeners called on the main thread.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String path;
    final List<String> orderFields;
    final List<Direction> orderDirections;
    final long limit;

    Query(FirebaseFirestore firestore, String path, List<String> orderFields, List<Direction> orderDirections, long limit) {
        this.firestore = firestore;
        this.path = path;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
        this.limit = limit;
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<String> fields = new ArrayList<>(orderFields);
        List<Direction> directions = new ArrayList<>(orderDirections);
        fields.add(field);
        directions.add(direction);
        return new Query(firestore, path, fields, directions, limit);
    }

    public Query limit(long limit) {
        // This stub accepts any limit and treats a negative one as no limit, whereas Firestore
        // throws for a limit that is not positive.
        return new Query(firestore, path, orderFields, orderDirections, limit);
    }

    /** The listener gets the current documents at once and again after every change. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        Registration registration = new Registration(this, listener);
        firestore.register(registration);
        firestore.dispatch(registration);
        return registration;
    }

    void sort(List<DocumentSnapshot> documents) {
        if (orderFields.isEmpty()) return;
        Collections.sort(documents, new Comparator<DocumentSnapshot>() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public int compare(DocumentSnapshot a, DocumentSnapshot b) {
                for (int i = 0; i < orderFields.size(); i++) {
                    Object va = a.get(orderFields.get(i));
                    Object vb = b.get(orderFields.get(i));
                    int result;
                    if (va == null || vb == null) {
                        // Documents that lack the field sort first here, while a Firestore orderBy
                        // leaves such documents out of the results.
                        result = va == null ? (vb == null ? 0 : -1) : 1;
                    } else if (va instanceof Number && vb instanceof Number) {
                        result = Double.compare(((Number) va).doubleValue(), ((Number) vb).doubleValue());
                    } else if (va instanceof Comparable && va.getClass() == vb.getClass()) {
                        result = ((Comparable) va).compareTo(vb);
                    } else {
                        // This stub compares values of different types by their text, whereas
                        // Firestore orders mixed values by type first.
                        result = String.valueOf(va).compareTo(String.valueOf(vb));
                    }
                    if (orderDirections.get(i) == Direction.DESCENDING) result = -result;
                    if (result != 0) return result;
                }
                return 0;
            }
        });
    }

    static final class Registration implements ListenerRegistration {
        final Query query;
        final EventListener<QuerySnapshot> listener;
        private volatile boolean active = true;

        Registration(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }

        boolean isActive() {
            return active;
        }

        @Override
        public void remove() {
            active = false;
            query.firestore.unregister(this);
        }
    }
}
