// Stand-in for the Realm Java database (its native library cannot run under Robolectric):
// called after a write transaction changed the observed results or object.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
