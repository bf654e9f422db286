package com.zalviren.carbon.provider.helper;

import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.drarerex.frame.provider.helper.Logger;

import io.realm.Realm;

/**
 * Lookups of stored profiles.
 */
public final class ProfileHelper {

    private static final String TAG = "ProfileHelper";

    private ProfileHelper() {
    }

    /**
     * An unmanaged copy of the stored profile, or null.
     */
    public static Profile findById(long profileId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return RealmInteractorImpl.copyFromRealm(realm, RealmInteractorImpl.findById(realm, Profile.class, profileId));
        } catch (Exception e) {
            Logger.e(TAG, "findById: ", e);
            return null;
        }
    }

    /**
     * An unmanaged copy of the stored profile of the user, or null.
     */
    static Profile findByUserId(Realm realm, long userId) {
        Profile profile = realm.where(Profile.class).equalTo("userId", userId).findFirst();
        return RealmInteractorImpl.copyFromRealm(realm, profile);
    }
}
