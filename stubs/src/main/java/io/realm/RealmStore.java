// Stand-in for the Realm Java database (its native library cannot run under Robolectric):
// the in-memory store behind one configuration. It keeps one table of objects per model class,
// indexes them by primary key, copies objects in and out, keeps an undo log for the running
// write transaction and tells change listeners about committed changes.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.exceptions.RealmPrimaryKeyConstraintException;

/**
 * Keeps one shared in-memory database per name: forName gives every caller with the same name the
 * same store, whose tables hold rows per class plus a primary-key index. Writes run under a lock
 * that only one transaction holds at a time. Each change pushes an undo step, which cancel replays
 * in reverse and commit drops before it raises the version. Copies in and out use an identity map,
 * so shared or cyclic links map to one object. After each commit, one message per looper first
 * advances that looper's Realms and then calls the listeners whose signature changed.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();

    static synchronized RealmStore forName(String name) {
        RealmStore store = STORES.get(name);
        if (store == null) {
            store = new RealmStore(name);
            STORES.put(name, store);
        }
        return store;
    }

    private static final class Table {
        final ArrayList<Object> rows = new ArrayList<>();
        final HashMap<Object, Object> byKey = new HashMap<>();
    }

    private static final class Managed {
        boolean deleted;
    }

    /** A listener on results, on one object or on the whole Realm. */
    static final class Registration {
        final Object target;
        final RealmChangeListener<Object> listener;
        final Looper looper;
        final Realm owner;
        Object signature;

        Registration(Object target, RealmChangeListener<Object> listener, Looper looper, Realm owner, Object signature) {
            this.target = target;
            this.listener = listener;
            this.looper = looper;
            this.owner = owner;
            this.signature = signature;
        }
    }

    final String name;
    private final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, Table> tables = new HashMap<>();
    private final Map<Object, Managed> managed = new IdentityHashMap<>();
    private final List<Runnable> undo = new ArrayList<>();
    private volatile long version;
    private final CopyOnWriteArrayList<Registration> registrations = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<Realm> openRealms = new CopyOnWriteArrayList<>();

    private RealmStore(String name) {
        this.name = name;
    }

    long version() {
        return version;
    }

    // region realms

    void opened(Realm realm) {
        openRealms.add(realm);
    }

    void closed(Realm realm) {
        openRealms.remove(realm);
        for (Registration registration : registrations) {
            if (registration.owner == realm) {
                registrations.remove(registration);
            }
        }
    }

    // endregion

    // region transactions

    void begin() {
        writeLock.lock();
        if (writeLock.getHoldCount() > 1) {
            writeLock.unlock();
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        synchronized (this) {
            undo.clear();
        }
    }

    boolean isInTransactionOnThisThread() {
        return writeLock.isHeldByCurrentThread();
    }

    /** Commits; the committing Realm sees its own writes at once, the others when told. */
    void commit(Realm committer) {
        checkInTransaction();
        synchronized (this) {
            undo.clear();
            version++;
        }
        writeLock.unlock();
        if (committer != null) {
            committer.advanceTo(version);
        }
        dispatchChanges();
    }

    void cancel() {
        checkInTransaction();
        synchronized (this) {
            for (int i = undo.size() - 1; i >= 0; i--) {
                undo.get(i).run();
            }
            undo.clear();
        }
        writeLock.unlock();
    }

    private void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Not in a write transaction.");
        }
    }

    /** Runs a write; outside a transaction it becomes a transaction of its own. */
    <T> T write(java.util.function.Supplier<T> block) {
        // Realm itself throws IllegalStateException when data is changed outside a write
        // transaction. Here every delete, copy or createObject called outside one is committed as
        // a transaction of its own, so such calls succeed.
        if (writeLock.isHeldByCurrentThread()) {
            return block.get();
        }
        begin();
        try {
            final T result = block.get();
            commit(null);
            return result;
        } catch (RuntimeException | java.lang.Error e) {
            cancel();
            throw e;
        }
    }

    // endregion

    // region reads

    synchronized List<Object> rows(Class<?> clazz) {
        final Table table = tables.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>(table.rows);
    }

    synchronized boolean isEmpty() {
        for (Table table : tables.values()) {
            if (!table.rows.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    synchronized boolean isManaged(Object object) {
        return object != null && managed.containsKey(object);
    }

    /** The store that holds the object, or null for an object that is not stored. */
    static RealmStore owning(Object object) {
        final List<RealmStore> stores;
        synchronized (RealmStore.class) {
            stores = new ArrayList<>(STORES.values());
        }
        for (RealmStore store : stores) {
            if (store.isManaged(object)) {
                return store;
            }
        }
        return null;
    }

    /** The stored object of the same class with the same primary key as the given copy. */
    synchronized Object storedTwin(Object copy) {
        final ModelInfo info = ModelInfo.of(copy.getClass());
        final Object key = info.primaryKeyOf(copy);
        final Table table = tables.get(copy.getClass());
        return key == null || table == null ? null : table.byKey.get(key);
    }

    synchronized boolean isValid(Object object) {
        final Managed info = object == null ? null : managed.get(object);
        return info == null || !info.deleted;
    }

    // endregion

    // region copies into the store

    @SuppressWarnings("unchecked")
    <E> E copyToStore(E object, boolean update) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return write(() -> {
            synchronized (this) {
                return (E) copyIn(object, update, new IdentityHashMap<>());
            }
        });
    }

    private Object copyIn(Object source, boolean update, IdentityHashMap<Object, Object> done) {
        final Object already = done.get(source);
        if (already != null) {
            return already;
        }
        final Managed state = managed.get(source);
        if (state != null && !state.deleted) {
            return source;
        }
        final ModelInfo info = ModelInfo.of(source.getClass());
        final Object target;
        if (info.embedded) {
            target = info.newInstance();
            final Managed entry = new Managed();
            managed.put(target, entry);
            undo.add(() -> managed.remove(target));
        } else {
            final Table table = table(source.getClass());
            final Object key = info.primaryKeyOf(source);
            final Object existing = key == null ? null : table.byKey.get(key);
            if (existing != null) {
                if (!update) {
                    throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + key
                            + " in " + source.getClass().getSimpleName());
                }
                target = existing;
                final Object[] before = new Object[info.fields.size()];
                for (int i = 0; i < before.length; i++) {
                    before[i] = ModelInfo.get(info.fields.get(i), existing);
                }
                undo.add(() -> {
                    for (int i = 0; i < before.length; i++) {
                        ModelInfo.set(info.fields.get(i), existing, before[i]);
                    }
                });
            } else {
                target = info.newInstance();
                table.rows.add(target);
                if (key != null) {
                    table.byKey.put(key, target);
                }
                managed.put(target, new Managed());
                undo.add(() -> {
                    table.rows.remove(indexOf(table.rows, target));
                    if (key != null) {
                        table.byKey.remove(key);
                    }
                    managed.remove(target);
                });
                attachBacklinks(info, target);
            }
        }
        done.put(source, target);
        for (Field field : info.fields) {
            final Object value = ModelInfo.get(field, source);
            ModelInfo.set(field, target, storedValue(field, value, update, done));
        }
        return target;
    }

    private Object storedValue(Field field, Object value, boolean update, IdentityHashMap<Object, Object> done) {
        if (value instanceof RealmModel) {
            return copyIn(value, update, done);
        }
        if (value instanceof List) {
            final List<Object> list = newList(field.getType(), true);
            for (Object element : (List<?>) value) {
                list.add(element instanceof RealmModel ? copyIn(element, update, done) : element);
            }
            return list;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private List<Object> newList(Class<?> fieldType, boolean managedList) {
        if (fieldType.isAssignableFrom(RealmList.class)) {
            final RealmList<Object> list = new RealmList<>();
            if (managedList) {
                list.store = this;
            }
            return list;
        }
        if (fieldType.isAssignableFrom(ArrayList.class)) {
            return new ArrayList<>();
        }
        try {
            return (List<Object>) fieldType.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Unsupported list field type " + fieldType.getName(), e);
        }
    }

    /** Adds an element to a managed list: objects that are not yet stored are copied in first. */
    Object adopt(Object element) {
        if (element instanceof RealmModel && !isManaged(element)) {
            final ModelInfo info = ModelInfo.of(element.getClass());
            return copyToStore(element, info.primaryKey != null);
        }
        return element;
    }

    private void attachBacklinks(ModelInfo info, Object target) {
        for (ModelInfo.Backlink backlink : info.backlinks) {
            final RealmQuery<?> query = new RealmQuery<>(this, null, backlink.sourceClass, null);
            query.linksTo(backlink.sourceField, target);
            ModelInfo.set(backlink.field, target, new RealmResults<>(query));
        }
    }

    private Table table(Class<?> clazz) {
        Table table = tables.get(clazz);
        if (table == null) {
            table = new Table();
            tables.put(clazz, table);
        }
        return table;
    }

    private static int indexOf(List<Object> list, Object object) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == object) {
                return i;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    <E> E createObject(Class<E> clazz, Object primaryKey) {
        return write(() -> {
            synchronized (this) {
                final ModelInfo info = ModelInfo.of(clazz);
                final E object = info.newInstance();
                if (primaryKey != null) {
                    if (info.primaryKey == null) {
                        throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key.");
                    }
                    ModelInfo.set(info.primaryKey, object, convertKey(primaryKey, info.primaryKey.getType()));
                }
                return (E) copyIn(object, false, new IdentityHashMap<>());
            }
        });
    }

    private static Object convertKey(Object key, Class<?> type) {
        if (key instanceof Number) {
            final Number n = (Number) key;
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == short.class || type == Short.class) return n.shortValue();
            if (type == byte.class || type == Byte.class) return n.byteValue();
        }
        if (type == String.class && key != null) {
            return key.toString();
        }
        return key;
    }

    // endregion

    // region deletes

    void delete(Object object) {
        write(() -> {
            synchronized (this) {
                deleteLocked(object);
            }
            return null;
        });
    }

    void deleteAll(Collection<?> objects) {
        write(() -> {
            synchronized (this) {
                for (Object object : new ArrayList<>(objects)) {
                    deleteLocked(object);
                }
            }
            return null;
        });
    }

    void deleteClass(Class<?> clazz) {
        deleteAll(rows(clazz));
    }

    void deleteEverything() {
        write(() -> {
            synchronized (this) {
                for (Table table : new ArrayList<>(tables.values())) {
                    for (Object object : new ArrayList<>(table.rows)) {
                        deleteLocked(object);
                    }
                }
            }
            return null;
        });
    }

    private void deleteLocked(Object object) {
        final Managed state = managed.get(object);
        if (state == null || state.deleted) {
            return;
        }
        final ModelInfo info = ModelInfo.of(object.getClass());
        state.deleted = true;
        undo.add(() -> state.deleted = false);
        final Table table = tables.get(object.getClass());
        if (table != null && !info.embedded) {
            final int index = indexOf(table.rows, object);
            if (index >= 0) {
                table.rows.remove(index);
                undo.add(() -> table.rows.add(Math.min(index, table.rows.size()), object));
            }
            final Object key = info.primaryKeyOf(object);
            if (key != null && table.byKey.get(key) == object) {
                table.byKey.remove(key);
                undo.add(() -> table.byKey.put(key, object));
            }
        }
        unlinkEverywhere(object);
    }

    /** Links to a deleted object become null and lists drop it, as in the database. */
    @SuppressWarnings("unchecked")
    private void unlinkEverywhere(Object deleted) {
        for (Map.Entry<Object, Managed> entry : new ArrayList<>(managed.entrySet())) {
            if (entry.getValue().deleted) {
                continue;
            }
            final Object owner = entry.getKey();
            for (Field field : ModelInfo.of(owner.getClass()).fields) {
                final Object value = ModelInfo.get(field, owner);
                if (value == deleted) {
                    ModelInfo.set(field, owner, null);
                    undo.add(() -> ModelInfo.set(field, owner, deleted));
                } else if (value instanceof List) {
                    final List<?> list = (List<?>) value;
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (list.get(i) == deleted) {
                            final int index = i;
                            if (list instanceof RealmList) {
                                ((RealmList<?>) list).removeRaw(index);
                                undo.add(() -> ((RealmList<Object>) list).addRaw(index, deleted));
                            } else {
                                list.remove(index);
                                undo.add(() -> ((List<Object>) list).add(index, deleted));
                            }
                        }
                    }
                }
            }
        }
    }

    // endregion

    // region copies out of the store

    @SuppressWarnings("unchecked")
    <E> E copyOut(E object, int depth, IdentityHashMap<Object, Object> done) {
        if (object == null) {
            return null;
        }
        final Object already = done.get(object);
        if (already != null) {
            return (E) already;
        }
        final ModelInfo info = ModelInfo.of(object.getClass());
        final E copy = info.newInstance();
        done.put(object, copy);
        for (Field field : info.fields) {
            ModelInfo.set(field, copy, copiedValue(field, ModelInfo.get(field, object), depth, done));
        }
        return copy;
    }

    private Object copiedValue(Field field, Object value, int depth, IdentityHashMap<Object, Object> done) {
        if (value instanceof RealmModel) {
            return depth > 0 ? copyOut(value, depth - 1, done) : null;
        }
        if (value instanceof List) {
            final List<Object> list = newList(field.getType(), false);
            if (depth > 0) {
                for (Object element : (List<?>) value) {
                    list.add(element instanceof RealmModel ? copyOut(element, depth - 1, done) : element);
                }
            } else {
                for (Object element : (List<?>) value) {
                    if (!(element instanceof RealmModel)) {
                        list.add(element);
                    }
                }
            }
            return list;
        }
        return value;
    }

    // endregion

    // region listeners

    void addListener(Object target, RealmChangeListener<?> listener, Realm owner) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        @SuppressWarnings("unchecked") final RealmChangeListener<Object> cast = (RealmChangeListener<Object>) listener;
        // Listeners are told on the registering thread's looper; one registered from a thread
        // without a looper is told on the main thread.
        final Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        // Realm itself throws IllegalStateException when a listener is added on a thread without a
        // looper. This stub registers the listener on the main looper instead.
        registrations.add(new Registration(target, cast, looper, owner, signature(target)));
    }

    void removeListener(Object target, RealmChangeListener<?> listener) {
        for (Registration registration : registrations) {
            if (registration.target == target && registration.listener == listener) {
                registrations.remove(registration);
            }
        }
    }

    void removeAllListeners(Object target) {
        for (Registration registration : registrations) {
            if (registration.target == target) {
                registrations.remove(registration);
            }
        }
    }

    /**
     * After a commit every thread with a looper gets one message that brings its Realms up to
     * date and then calls the listeners whose results or object really changed.
     */
    private void dispatchChanges() {
        final long committed = version;
        final Map<Looper, List<Object>> byLooper = new LinkedHashMap<>();
        final List<Registration> direct = new ArrayList<>();
        for (Realm realm : openRealms) {
            if (realm.looper != null) {
                bucket(byLooper, realm.looper).add(realm);
            }
        }
        for (Registration registration : registrations) {
            if (registration.looper != null) {
                bucket(byLooper, registration.looper).add(registration);
            } else {
                direct.add(registration);
            }
        }
        for (Map.Entry<Looper, List<Object>> entry : byLooper.entrySet()) {
            final List<Object> work = entry.getValue();
            new Handler(entry.getKey()).post(() -> {
                for (Object item : work) {
                    if (item instanceof Realm) {
                        ((Realm) item).advanceTo(committed);
                    }
                }
                for (Object item : work) {
                    if (item instanceof Registration) {
                        deliver((Registration) item);
                    }
                }
            });
        }
        for (Registration registration : direct) {
            deliver(registration);
        }
    }

    private static List<Object> bucket(Map<Looper, List<Object>> map, Looper looper) {
        List<Object> list = map.get(looper);
        if (list == null) {
            list = new ArrayList<>();
            map.put(looper, list);
        }
        return list;
    }

    private void deliver(Registration registration) {
        if (!registrations.contains(registration)) {
            return;
        }
        if (registration.owner != null && registration.owner.isClosed()) {
            registrations.remove(registration);
            return;
        }
        if (registration.target instanceof Realm) {
            registration.listener.onChange(registration.target);
            return;
        }
        if (registration.target instanceof RealmResults) {
            ((RealmResults<?>) registration.target).reload();
        }
        final Object now = signature(registration.target);
        if (!Objects.equals(now, registration.signature)) {
            registration.signature = now;
            registration.listener.onChange(registration.target);
        }
    }

    /** What a listener compares before and after a commit: members and their stored values. */
    private Object signature(Object target) {
        if (target instanceof Realm) {
            return null;
        }
        synchronized (this) {
            if (target instanceof List) {
                final List<?> items = target instanceof RealmResults
                        ? ((RealmResults<?>) target).current()
                        : new ArrayList<>((List<?>) target);
                final long[] hashes = new long[items.size() * 2];
                for (int i = 0; i < items.size(); i++) {
                    hashes[2 * i] = System.identityHashCode(items.get(i));
                    hashes[2 * i + 1] = contentHash(items.get(i), 2);
                }
                return new Signature(hashes);
            }
            final Managed state = managed.get(target);
            if (state != null && state.deleted) {
                return "deleted";
            }
            return new Signature(new long[]{contentHash(target, 2)});
        }
    }

    private static final class Signature {
        final long[] values;

        Signature(long[] values) {
            this.values = values;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Signature && Arrays.equals(values, ((Signature) o).values);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(values);
        }
    }

    private long contentHash(Object object, int depth) {
        if (object == null) {
            return 0;
        }
        long hash = 17;
        for (Field field : ModelInfo.of(object.getClass()).fields) {
            hash = hash * 31 + valueHash(ModelInfo.get(field, object), depth);
        }
        return hash;
    }

    private long valueHash(Object value, int depth) {
        if (value == null) {
            return 0;
        }
        if (value instanceof RealmModel) {
            return depth > 0 ? contentHash(value, depth - 1) : System.identityHashCode(value);
        }
        if (value instanceof List) {
            long hash = 1;
            for (Object element : (List<?>) value) {
                hash = hash * 31 + valueHash(element, depth);
            }
            return hash;
        }
        if (value instanceof byte[]) {
            return Arrays.hashCode((byte[]) value);
        }
        return value.hashCode();
    }

    // endregion
}
