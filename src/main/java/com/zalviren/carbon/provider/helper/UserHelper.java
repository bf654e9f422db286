/*
 * Looks up one stored user by id in the default Realm, which is opened and closed inside the call.
 * A null id, or any exception during the lookup, gives null, and the exception is logged.
 */
package com.zalviren.carbon.provider.helper;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.drarerex.frame.provider.helper.Logger;

import io.realm.Realm;

/**
 * Lookups of stored users.
 */
public final class UserHelper {

    private static final String TAG = "UserHelper";

    private UserHelper() {
    }

    /**
     * An unmanaged copy of the stored user (with profile), or null.
     */
    public static User getUser(@Nullable Long userId) {
        if (userId == null) return null;
        // Try-with-resources closes the Realm on every path, including the return and the catch.
        try (Realm realm = Realm.getDefaultInstance()) {
            return RealmInteractorImpl.copyFromRealm(realm, RealmInteractorImpl.findById(realm, User.class, userId));
        } catch (Exception e) {
            Logger.e(TAG, "getUser: ", e);
            return null;
        }
    }
}
