package com.drarerex.frame.provider.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;

import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.provider.manager.LocaleManager;

/**
 * Facts about the installed app and the device it runs on.
 */
public final class AppInfoHelper {

    private static final String TAG = AppInfoHelper.class.getSimpleName();

    private AppInfoHelper() {
    }

    /**
     * @return true on large and extra large screens
     */
    public static boolean isTablet() {
        Context context = FrameApp.getContext();
        if (context == null) return false;
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * @return the version name of the installed package, "" when it cannot be read
     */
    public static String getVersionName() {
        Context context = FrameApp.getContext();
        if (context == null) return "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            Logger.error(TAG, "getVersionName: ", e);
            return "";
        }
    }

    /**
     * @return the app's language code, e.g. "en"
     */
    public static String getLanguage() {
        return LocaleManager.getLanguage(FrameApp.getContext());
    }
}
