// Stand-in for the Realm Java database (its native library cannot run under Robolectric):
// a handle on an in-memory store. Instances are cached per thread and counted like the real
// ones; write transactions are serialised; change listeners are told on their thread's looper.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Realm implements Closeable {

    /** Copies made by copyFromRealm follow links this deep. */
    private static final int UNBOUNDED = Integer.MAX_VALUE;

    private static final ThreadLocal<Map<String, Realm>> THREAD_CACHE = ThreadLocal.withInitial(HashMap::new);
    private static final ExecutorService ASYNC_WRITES = Executors.newSingleThreadExecutor(r -> {
        final Thread thread = new Thread(r, "realm-async-transactions");
        thread.setDaemon(true);
        return thread;
    });

    private static RealmConfiguration defaultConfiguration;
    private static Context applicationContext;

    final RealmStore store;
    final Looper looper;
    private final RealmConfiguration configuration;
    private final Map<String, Realm> ownerCache;
    private int referenceCount;
    private volatile boolean closed;
    private volatile long seenVersion;

    private Realm(RealmConfiguration configuration, Map<String, Realm> ownerCache) {
        this.configuration = configuration;
        this.store = RealmStore.forName(configuration.getRealmFileName());
        this.looper = Looper.myLooper();
        this.ownerCache = ownerCache;
        this.seenVersion = store.version();
        this.referenceCount = 1;
        store.opened(this);
    }

    // region instances

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static synchronized void removeDefaultConfiguration() {
        defaultConfiguration = null;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            // A missing default configuration is built here on demand, also after
            // removeDefaultConfiguration, unlike Realm, which throws IllegalStateException asking
            // for Realm.init or setDefaultConfiguration first.
            if (defaultConfiguration == null) {
                defaultConfiguration = new RealmConfiguration.Builder().build();
            }
            configuration = defaultConfiguration;
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        final Map<String, Realm> cache = THREAD_CACHE.get();
        final Realm cached = cache.get(configuration.getRealmFileName());
        if (cached != null && !cached.closed) {
            synchronized (cached) {
                cached.referenceCount++;
            }
            if (cached.looper == null) {
                cached.refresh();
            }
            return cached;
        }
        final Realm realm = new Realm(configuration, cache);
        cache.put(configuration.getRealmFileName(), realm);
        return realm;
    }

    /** Empties the store of the configuration. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        // The store is emptied even while instances of it are open, and true is always returned,
        // unlike Realm, which throws IllegalStateException for a file with open instances and
        // returns false when it cannot delete it.
        RealmStore.forName(configuration.getRealmFileName()).deleteEverything();
        return true;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getPath();
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isEmpty() {
        return store.isEmpty();
    }

    /** Closes one reference; the instance closes when every getInstance call was matched. */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        synchronized (this) {
            referenceCount--;
            if (referenceCount > 0) {
                return;
            }
            closed = true;
        }
        if (store.isInTransactionOnThisThread()) {
            store.cancel();
        }
        if (ownerCache.get(configuration.getRealmFileName()) == this) {
            ownerCache.remove(configuration.getRealmFileName());
        }
        store.closed(this);
    }

    /** Brings this instance to the latest committed version. */
    public void refresh() {
        advanceTo(store.version());
    }

    long seenVersion() {
        return looper == null ? store.version() : seenVersion;
    }

    void advanceTo(long version) {
        if (version > seenVersion) {
            seenVersion = version;
        }
    }

    /**
     * Only closing is checked here, unlike Realm, which also throws IllegalStateException when an
     * instance is used from a thread other than the one that opened it.
     */
    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    // endregion

    // region queries

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, this, clazz, null);
    }

    // endregion

    // region transactions

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public void beginTransaction() {
        checkOpen();
        store.begin();
        refresh();
    }

    public void commitTransaction() {
        store.commit(this);
    }

    public void cancelTransaction() {
        store.cancel();
    }

    public boolean isInTransaction() {
        return !closed && store.isInTransactionOnThisThread();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        return executeTransactionAsync(transaction, onSuccess, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        return executeTransactionAsync(transaction, null, onError);
    }

    /**
     * Runs the transaction on a background thread with its own instance; the callbacks run on
     * the calling thread's looper (or on the background thread when the caller has none).
     */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction,
                                                  final Transaction.OnSuccess onSuccess,
                                                  final Transaction.OnError onError) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        final Looper callerLooper = Looper.myLooper();
        // A caller without a looper still gets its callbacks, run on the background thread, unlike
        // Realm, which throws IllegalStateException when callbacks are given on a thread that
        // cannot deliver notifications.
        final Handler handler = callerLooper != null ? new Handler(callerLooper) : null;
        final RealmAsyncTask[] task = new RealmAsyncTask[1];
        final Future<?> future = ASYNC_WRITES.submit(() -> {
            Throwable failure = null;
            final Realm background = Realm.getInstance(configuration);
            try {
                background.beginTransaction();
                transaction.execute(background);
                background.commitTransaction();
            } catch (Throwable e) {
                if (background.isInTransaction()) {
                    background.cancelTransaction();
                }
                failure = e;
            } finally {
                background.close();
            }
            final Throwable error = failure;
            final Runnable callback = () -> {
                if (task[0] != null && task[0].isCancelled()) {
                    return;
                }
                if (error == null) {
                    if (onSuccess != null) {
                        onSuccess.onSuccess();
                    }
                } else if (onError != null) {
                    onError.onError(error);
                } else {
                    throw new IllegalStateException("Async transaction failed", error);
                }
            };
            if (handler != null) {
                handler.post(callback);
            } else {
                callback.run();
            }
        });
        task[0] = new RealmAsyncTask(future);
        return task[0];
    }

    // endregion

    // region writes

    public <E extends RealmModel> E copyToRealm(E object) {
        checkOpen();
        return store.copyToStore(object, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkOpen();
        return store.copyToStore(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        checkOpen();
        final List<E> out = new ArrayList<>();
        if (objects == null) {
            return out;
        }
        store.write(() -> {
            for (E object : objects) {
                out.add(store.copyToStore(object, false));
            }
            return null;
        });
        return out;
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkOpen();
        final List<E> out = new ArrayList<>();
        if (objects == null) {
            return out;
        }
        store.write(() -> {
            for (E object : objects) {
                out.add(store.copyToStore(object, true));
            }
            return null;
        });
        return out;
    }

    public void insert(RealmModel object) {
        copyToRealm(object);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        checkOpen();
        store.write(() -> {
            for (RealmModel object : objects) {
                store.copyToStore(object, false);
            }
            return null;
        });
    }

    public void insertOrUpdate(RealmModel object) {
        copyToRealmOrUpdate(object);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkOpen();
        store.write(() -> {
            for (RealmModel object : objects) {
                store.copyToStore(object, true);
            }
            return null;
        });
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkOpen();
        return store.createObject(clazz, null);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkOpen();
        return store.createObject(clazz, primaryKeyValue);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkOpen();
        store.deleteClass(clazz);
    }

    public void deleteAll() {
        checkOpen();
        store.deleteEverything();
    }

    // endregion

    // region copies out

    /** An unmanaged copy of the object and of everything it links to. */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return copyFromRealm(realmObject, UNBOUNDED);
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject, int maxDepth) {
        checkOpen();
        if (maxDepth < 0) {
            throw new IllegalArgumentException("maxDepth must be > 0. It was: " + maxDepth);
        }
        if (realmObject == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        return store.copyOut(realmObject, maxDepth, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        return copyFromRealm(realmObjects, UNBOUNDED);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects, int maxDepth) {
        checkOpen();
        if (maxDepth < 0) {
            throw new IllegalArgumentException("maxDepth must be > 0. It was: " + maxDepth);
        }
        final List<E> out = new ArrayList<>();
        if (realmObjects == null) {
            return out;
        }
        final IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (E object : realmObjects) {
            out.add(store.copyOut(object, maxDepth, done));
        }
        return out;
    }

    // endregion

    // region listeners

    /** Called after every committed write transaction. */
    public void addChangeListener(RealmChangeListener<Realm> listener) {
        checkOpen();
        store.addListener(this, listener, this);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        store.removeListener(this, listener);
    }

    public void removeAllChangeListeners() {
        store.removeAllListeners(this);
    }

    // endregion
}
