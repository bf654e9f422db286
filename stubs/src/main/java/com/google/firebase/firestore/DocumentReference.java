// Stand-in for Cloud Firestore (not served): an in-memory document store kept in the process,
// with collections of documents, ordered queries and snapshot listeners called on the main thread.
package com.google.firebase.firestore;

import java.security.SecureRandom;

public class DocumentReference {

    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    static String newId() {
        StringBuilder builder = new StringBuilder(20);
        for (int i = 0; i < 20; i++) builder.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        return builder.toString();
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return collectionPath + "/" + id;
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }
}
