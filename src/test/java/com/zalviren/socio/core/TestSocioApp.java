package com.zalviren.socio.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app under Robolectric (which takes a Test-prefixed Application of the manifest's when there
 * is one): the permissions the manifest asks for are granted first, as an install and a user
 * who accepts every prompt would, then the app starts as it does on a device.
 */
public class TestSocioApp extends SocioApp {

    @Override
    public void onCreate() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) shadowOf(this).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
