// Stand-in for Cloud Firestore (not served): an in-memory document store kept in the process,
// with collections of documents, ordered queries and snapshot listeners called on the main thread.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Map;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, new ArrayList<>(), new ArrayList<>(), -1);
    }

    public String getPath() {
        return path;
    }

    /** Stores the fields as a new document with a generated id. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        String id = firestore.addDocument(path, data);
        firestore.notifyCollectionChanged(path);
        return Tasks.forResult(new DocumentReference(firestore, path, id));
    }
}
