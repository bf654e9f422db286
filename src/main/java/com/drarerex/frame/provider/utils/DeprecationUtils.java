/*
 * Reads a typed Parcelable from a Bundle. On Android 13 and later it uses the typed getter; on
 * older versions it uses the untyped getter and then checks the type.
 */
package com.drarerex.frame.provider.utils;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * Calls whose API changed between Android versions.
 */
public final class DeprecationUtils {

    private DeprecationUtils() {
    }

    @SuppressWarnings("deprecation")
    public static <T extends Parcelable> T getParcelable(Bundle bundle, String key, Class<T> type) {
        if (bundle == null) return null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return bundle.getParcelable(key, type);
        }
        Parcelable value = bundle.getParcelable(key);
        // A stored value of another type gives null instead of a ClassCastException.
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
