// Stand-in for Cloud Firestore (not served): an in-memory document store kept in the process,
// with collections of documents, ordered queries and snapshot listeners called on the main thread.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
