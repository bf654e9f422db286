// Stand-in for the Firebase Realtime Database (not served): references to paths of a database
// tree kept in the process.
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    static String normalize(String path) {
        StringBuilder builder = new StringBuilder();
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            if (builder.length() > 0) builder.append('/');
            builder.append(part);
        }
        return builder.toString();
    }

    public DatabaseReference child(String pathString) {
        String child = normalize(pathString);
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    /** The last part of the path; null for the root. */
    public String getKey() {
        if (path.isEmpty()) return null;
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    public FirebaseDatabase getDatabase() {
        return database;
    }

    @Override
    public String toString() {
        return "/" + path;
    }
}
