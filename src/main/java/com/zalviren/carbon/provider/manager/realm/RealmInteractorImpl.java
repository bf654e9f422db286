package com.zalviren.carbon.provider.manager.realm;

import androidx.annotation.Nullable;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.OnAsyncSetter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmResults;

/**
 * Static access to the app's local Realm store: opening and closing instances, lookups by id,
 * copying managed objects out, writes and listener clean-up. Every write opens the default
 * instance of the calling thread and joins a transaction already running on it, so it can be
 * used inside {@link #A(OnAsyncSetter)} / {@link #B(OnAsyncSetter)} blocks as well as on its own.
 */
public class RealmInteractorImpl {

    private static final String TAG = "RealmInteractorImpl";
    private static final String ID = "id";
    private static final RealmInteractorImpl INSTANCE = new RealmInteractorImpl();

    public static RealmInteractorImpl getInstance() {
        return INSTANCE;
    }

    //region instance

    /**
     * Runs the query against a Realm opened at subscription and closed right after the query
     * returns. The query must hand back plain values or unmanaged copies.
     */
    public <T> Single<T> querySingle(Function<Realm, T> query) {
        return Single.using(Realm::getDefaultInstance,
                realm -> Single.just(query.apply(realm)),
                RealmInteractorImpl::closeRealm);
    }

    //endregion

    //region open / close

    /**
     * A Realm opened on the subscribing thread. The subscriber owns it and must close it with
     * {@link #closeRealm(Realm)}.
     */
    public static Single<Realm> getRealmInstance() {
        return Single.fromCallable(Realm::getDefaultInstance);
    }

    public static void closeRealm(@Nullable Realm realm) {
        if (realm == null) return;
        try {
            if (!realm.isClosed()) realm.close();
        } catch (Exception e) {
            Logger.e(TAG, "closeRealm: ", e);
        }
    }

    //endregion

    //region lookups

    public static <T extends RealmModel> T findById(@Nullable Realm realm, Class<T> clazz, @Nullable Long id) {
        if (realm == null || id == null) return null;
        return realm.where(clazz).equalTo(ID, id).findFirst();
    }

    public static <T extends RealmModel> T findFirst(@Nullable Realm realm, Class<T> clazz) {
        if (realm == null) return null;
        return realm.where(clazz).findFirst();
    }

    public static <T extends RealmModel> RealmResults<T> findAllById(Realm realm, Class<T> clazz, long id) {
        return realm.where(clazz).equalTo(ID, id).findAll();
    }

    /**
     * Every stored object of the class; the last one is the newest write.
     */
    public static <T extends RealmModel> RealmResults<T> getLastResult(Realm realm, Class<T> clazz) {
        return realm.where(clazz).findAll();
    }

    //endregion

    //region copies

    /**
     * Unmanaged copies of the given managed objects, in order. Null or invalid input gives an
     * empty list.
     */
    public static <T extends RealmModel> ArrayList<T> copyFromRealm(@Nullable Realm realm, @Nullable Iterable<T> objects) {
        ArrayList<T> copies = new ArrayList<>();
        if (objects == null) return copies;
        if (objects instanceof RealmResults && !((RealmResults<T>) objects).isValid()) return copies;
        if (realm == null || realm.isClosed()) {
            for (T object : objects) if (!RealmObject.isManaged(object)) copies.add(object);
            return copies;
        }
        List<T> copied = realm.copyFromRealm(objects);
        copies.addAll(copied);
        return copies;
    }

    /**
     * An unmanaged copy of one object. Null stays null; an object that is not managed is returned
     * as it is.
     */
    public static <T extends RealmModel> T copyFromRealm(@Nullable Realm realm, @Nullable T object) {
        if (object == null) return null;
        if (!RealmObject.isManaged(object)) return object;
        if (!RealmObject.isValid(object) || realm == null || realm.isClosed()) return null;
        return realm.copyFromRealm(object);
    }

    /**
     * Copy-out of an object that may be missing (obfuscated name kept as callers spell it).
     */
    public static <T extends RealmModel> T D(@Nullable Realm realm, @Nullable T object) {
        return copyFromRealm(realm, object);
    }

    //endregion

    //region writes

    /**
     * Inserts the object, or replaces the stored one with the same primary key.
     */
    public static <T extends RealmModel> void copyOrUpdate(@Nullable T object) {
        if (object == null) return;
        executeWrite(realm -> realm.copyToRealmOrUpdate(object));
    }

    /**
     * Upsert of an attendee holder (obfuscated name kept as callers spell it).
     */
    public static <T extends RealmModel> void I(@Nullable T object) {
        copyOrUpdate(object);
    }

    /**
     * Saves the object when subscribed to and emits it back.
     */
    public static <T extends RealmModel> Single<T> saveObjectSingle(T object) {
        return Single.fromCallable(() -> {
            copyOrUpdate(object);
            return object;
        });
    }

    public static <T extends RealmModel> void deleteFromRealm(Realm realm, @Nullable T object) {
        if (object == null || !RealmObject.isValid(object)) return;
        runInTransaction(realm, r -> RealmObject.deleteFromRealm(object));
    }

    /**
     * Deletes one object (obfuscated name kept as callers spell it).
     */
    public static <T extends RealmModel> void K(Realm realm, @Nullable T object) {
        deleteFromRealm(realm, object);
    }

    /**
     * Deletes every object of the results (obfuscated name kept as callers spell it).
     */
    public static <T extends RealmModel> void L(Realm realm, @Nullable RealmResults<T> results) {
        if (results == null || !results.isValid() || results.isEmpty()) return;
        runInTransaction(realm, r -> results.deleteAllFromRealm());
    }

    /**
     * Runs the block in one write transaction of a Realm opened at subscription, then closes it.
     * The transaction is rolled back and the error delivered when the block throws.
     */
    public static Completable A(OnAsyncSetter<Realm> block) {
        return Completable.fromAction(() -> executeWrite(block::onResult));
    }

    /**
     * Same as {@link #A(OnAsyncSetter)}: used for deletions.
     */
    public static Completable B(OnAsyncSetter<Realm> block) {
        return Completable.fromAction(() -> executeWrite(block::onResult));
    }

    private interface Write {
        void run(Realm realm);
    }

    private static void executeWrite(Write write) {
        Realm realm = Realm.getDefaultInstance();
        try {
            runInTransaction(realm, write);
        } finally {
            closeRealm(realm);
        }
    }

    private static void runInTransaction(Realm realm, Write write) {
        if (realm.isInTransaction()) {
            write.run(realm);
        } else {
            realm.executeTransaction(write::run);
        }
    }

    //endregion

    //region listeners

    public static void removeChangeListeners(@Nullable RealmResults<?> results) {
        if (results == null) return;
        try {
            if (results.isValid()) results.removeAllChangeListeners();
        } catch (Exception e) {
            Logger.e(TAG, "removeChangeListeners: ", e);
        }
    }

    public static void removeChangeListeners(@Nullable RealmModel object) {
        if (object == null) return;
        try {
            if (RealmObject.isManaged(object) && RealmObject.isValid(object)) {
                RealmObject.removeAllChangeListeners(object);
            }
        } catch (Exception e) {
            Logger.e(TAG, "removeChangeListeners: ", e);
        }
    }

    //endregion
}
