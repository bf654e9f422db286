// Stand-in for the Realm Java database (its native library cannot run under Robolectric):
// the marker interface of every model class kept in the store.
package io.realm;

public interface RealmModel {
}
