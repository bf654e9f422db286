package com.drarerex.frame.provider.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;

import com.drarerex.frame.R;

/**
 * Leads the user to the app's system settings when a permission was refused for good.
 */
public final class PermissionHelper {

    private static final String TAG = PermissionHelper.class.getSimpleName();

    private PermissionHelper() {
    }

    /**
     * @return the intent that opens this app's page in the system settings
     */
    public static Intent createSettingsIntent(Activity activity) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
    }

    /**
     * Explains why the permission is needed and offers the settings. The settings button runs
     * positiveListener when given, otherwise it opens the settings through settingsLauncher (so
     * the caller hears when the user is back) or, without a launcher, directly.
     */
    public static void showPermissionDialog(Activity activity, ActivityResultLauncher<Intent> settingsLauncher,
                                            DialogInterface.OnClickListener positiveListener, String message,
                                            DialogInterface.OnClickListener negativeListener) {
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.permission_settings, (dialog, which) -> {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, which);
                    } else if (settingsLauncher != null) {
                        settingsLauncher.launch(createSettingsIntent(activity));
                    } else {
                        openAppSettings(activity);
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Asks whether to open the settings, with the default message.
     */
    public static void showPermissionSettingsDialog(Activity activity) {
        if (activity == null) return;
        showPermissionDialog(activity, null, null, activity.getString(R.string.permission_message), null);
    }

    public static void openAppSettings(Activity activity) {
        if (activity == null) return;
        try {
            activity.startActivity(createSettingsIntent(activity));
        } catch (Exception e) {
            Logger.error(TAG, "openAppSettings: ", e);
        }
    }
}
