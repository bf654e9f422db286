// Stand-in for the Realm Java database (its native library cannot run under Robolectric):
// thrown when copyToRealm / insert meets an object whose primary key is already stored.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
