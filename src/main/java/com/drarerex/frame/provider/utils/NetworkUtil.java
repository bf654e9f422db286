/*
 * Reports whether the active network is connected, using the app-wide context from FrameApp. A
 * missing context, service or active network counts as not connected.
 */
package com.drarerex.frame.provider.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drarerex.frame.core.FrameApp;

/**
 * Whether the device has a network connection.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnected() {
        Context context = FrameApp.getContext();
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        // getActiveNetworkInfo is deprecated on newer Android versions, which is why the warning
        // is suppressed above.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
