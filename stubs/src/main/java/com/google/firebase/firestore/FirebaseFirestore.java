// Stand-in for Cloud Firestore (not served): an in-memory document store kept in the process,
// with collections of documents, ordered queries and snapshot listeners called on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    /** Collection path -> (document id -> fields). */
    private final Map<String, LinkedHashMap<String, Map<String, Object>>> collections = new HashMap<>();
    private final List<Query.Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean networkEnabled = true;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Listeners get the changes made while the network was off. */
    public Task<Void> enableNetwork() {
        List<Query.Registration> toNotify;
        synchronized (this) {
            networkEnabled = true;
            toNotify = new ArrayList<>(registrations);
        }
        for (Query.Registration registration : toNotify) dispatch(registration);
        return Tasks.forResult(null);
    }

    /** Listeners hear nothing until the network is enabled again. */
    public Task<Void> disableNetwork() {
        synchronized (this) {
            networkEnabled = false;
        }
        return Tasks.forResult(null);
    }

    // ---- store used by the references ----

    synchronized String addDocument(String collectionPath, Map<String, Object> data) {
        String id = DocumentReference.newId();
        collectionOf(collectionPath).put(id, new HashMap<>(data));
        return id;
    }

    synchronized List<DocumentSnapshot> snapshotOf(Query query) {
        List<DocumentSnapshot> documents = new ArrayList<>();
        // Without orderBy this stub returns documents in the order they were added, whereas
        // Firestore returns them ordered by document id.
        LinkedHashMap<String, Map<String, Object>> collection = collections.get(query.path);
        if (collection != null) {
            for (Map.Entry<String, Map<String, Object>> entry : collection.entrySet()) {
                documents.add(new DocumentSnapshot(new DocumentReference(this, query.path, entry.getKey()),
                        new HashMap<>(entry.getValue())));
            }
        }
        query.sort(documents);
        if (query.limit >= 0 && documents.size() > query.limit) {
            documents = new ArrayList<>(documents.subList(0, (int) query.limit));
        }
        return documents;
    }

    synchronized void register(Query.Registration registration) {
        registrations.add(registration);
    }

    synchronized void unregister(Query.Registration registration) {
        registrations.remove(registration);
    }

    void notifyCollectionChanged(String collectionPath) {
        List<Query.Registration> toNotify = new ArrayList<>();
        synchronized (this) {
            // While the network is off this stub raises no listener at all, whereas Firestore
            // still raises snapshots for local writes from its cache.
            if (!networkEnabled) return;
            for (Query.Registration registration : registrations) {
                if (registration.query.path.equals(collectionPath)) toNotify.add(registration);
            }
        }
        for (Query.Registration registration : toNotify) dispatch(registration);
    }

    void dispatch(Query.Registration registration) {
        mainHandler.post(() -> {
            if (!registration.isActive()) return;
            registration.listener.onEvent(new QuerySnapshot(snapshotOf(registration.query)), null);
        });
    }

    private LinkedHashMap<String, Map<String, Object>> collectionOf(String path) {
        LinkedHashMap<String, Map<String, Object>> collection = collections.get(path);
        if (collection == null) {
            collection = new LinkedHashMap<>();
            collections.put(path, collection);
        }
        return collection;
    }
}
