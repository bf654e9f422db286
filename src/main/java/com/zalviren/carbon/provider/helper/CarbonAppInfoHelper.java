package com.zalviren.carbon.provider.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.drarerex.frame.provider.helper.AppInfoHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

/**
 * Facts about this build of the app: its id on the platform (sent with every request), whether it
 * is an enterprise app, and the version that ran last.
 */
public final class CarbonAppInfoHelper {

    private static final String TAG = "CarbonAppInfoHelper";
    private static final String PREFS = "carbon_app_info";
    private static final String KEY_LAST_VERSION = "last_version";
    private static final String KEY_PREVIOUS_VERSION = "previous_version";

    private CarbonAppInfoHelper() {
    }

    public static int getAppId() {
        return ResourceHelper.getInteger(R.integer.app_id);
    }

    /**
     * Enterprise apps belong to one organizer: they show no public event search.
     */
    public static boolean isEnterpriseApp() {
        return ResourceHelper.getBoolean(R.bool.is_enterprise_app);
    }

    public static Single<AppInfo> getAppInfo() {
        return Single.fromCallable(() -> new AppInfo(getAppId(), AppInfoHelper.getVersionName(), isEnterpriseApp(),
                readPreviousVersion()));
    }

    /**
     * Stores the running version as the last one run, keeping the one before it.
     */
    public static Completable updateAppInfo() {
        return Completable.fromAction(() -> {
            Context context = CarbonApp.getContext();
            if (context == null) return;
            SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String current = AppInfoHelper.getVersionName();
            String last = preferences.getString(KEY_LAST_VERSION, null);
            if (current != null && !current.equals(last)) {
                Logger.debug(TAG, "updateAppInfo: " + last + " -> " + current);
                preferences.edit().putString(KEY_PREVIOUS_VERSION, last).putString(KEY_LAST_VERSION, current).apply();
            }
        });
    }

    private static String readPreviousVersion() {
        Context context = CarbonApp.getContext();
        if (context == null) return null;
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_PREVIOUS_VERSION, null);
    }

    /**
     * The app id, running version, enterprise flag and the version run before this one (null on a
     * first install).
     */
    public static final class AppInfo {
        private final int appId;
        private final String versionName;
        private final boolean enterprise;
        private final String previousVersionName;

        AppInfo(int appId, String versionName, boolean enterprise, String previousVersionName) {
            this.appId = appId;
            this.versionName = versionName;
            this.enterprise = enterprise;
            this.previousVersionName = previousVersionName;
        }

        public int getAppId() {
            return appId;
        }

        public String getVersionName() {
            return versionName;
        }

        public boolean isEnterprise() {
            return enterprise;
        }

        public String getPreviousVersionName() {
            return previousVersionName;
        }
    }
}
