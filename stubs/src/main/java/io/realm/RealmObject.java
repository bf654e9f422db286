// Stand-in for the Realm Java database (its native library cannot run under Robolectric):
// base class of model objects, with the static helpers that also serve RealmModel classes.
package io.realm;

public abstract class RealmObject implements RealmModel {

    public void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public boolean isValid() {
        return isValid(this);
    }

    public boolean isManaged() {
        return isManaged(this);
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean load() {
        return true;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        addChangeListener((E) this, listener);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        removeChangeListener((E) this, listener);
    }

    public void removeAllChangeListeners() {
        removeAllChangeListeners(this);
    }

    /**
     * Deletes a stored object. A copy that is not stored deletes the stored object with the same
     * primary key.
     */
    public static <E extends RealmModel> void deleteFromRealm(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Object cannot be null.");
        }
        RealmStore store = RealmStore.owning(object);
        Object target = object;
        // An unmanaged object is matched by primary key in the default store, unlike Realm, which
        // throws IllegalArgumentException for any object not managed by Realm.
        if (store == null) {
            store = RealmStore.forName(defaultName());
            target = store.storedTwin(object);
            if (target == null) {
                throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
            }
        }
        store.delete(target);
    }

    /** False only for a stored object that was deleted. */
    public static <E extends RealmModel> boolean isValid(E object) {
        if (object == null) {
            return false;
        }
        final RealmStore store = RealmStore.owning(object);
        return store == null || store.isValid(object);
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return object != null && RealmStore.owning(object) != null;
    }

    public static <E extends RealmModel> boolean isLoaded(E object) {
        return true;
    }

    public static <E extends RealmModel> boolean load(E object) {
        return true;
    }

    public static <E extends RealmModel> void addChangeListener(E object, RealmChangeListener<E> listener) {
        if (object == null) {
            throw new IllegalArgumentException("Object should not be null");
        }
        final RealmStore store = RealmStore.owning(object);
        if (store == null) {
            throw new IllegalArgumentException("Cannot add a listener to an object that is not stored.");
        }
        store.addListener(object, listener, null);
    }

    public static <E extends RealmModel> void removeChangeListener(E object, RealmChangeListener<E> listener) {
        // A null or unmanaged object is ignored here, and so in removeAllChangeListeners, unlike
        // Realm, which throws IllegalArgumentException for both.
        final RealmStore store = object == null ? null : RealmStore.owning(object);
        if (store != null) {
            store.removeListener(object, listener);
        }
    }

    public static <E extends RealmModel> void removeAllChangeListeners(E object) {
        final RealmStore store = object == null ? null : RealmStore.owning(object);
        if (store != null) {
            store.removeAllListeners(object);
        }
    }

    private static String defaultName() {
        final RealmConfiguration configuration = Realm.getDefaultConfiguration();
        return configuration != null ? configuration.getRealmFileName() : RealmConfiguration.DEFAULT_REALM_NAME;
    }
}
