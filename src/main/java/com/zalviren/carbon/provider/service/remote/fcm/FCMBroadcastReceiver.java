/*
 * Turns a broadcast carrying a title and body into a system notification. onReceive drops intents
 * with no extras or with neither text, and stops on Android 13 and up unless posting notifications
 * is granted. It then makes sure the channel exists and posts a notification whose tap intent
 * reopens HomeActivity with every received extra. INTENT_FILTER, matching ACTION_PUSH_MESSAGE, is
 * the filter to register the receiver with.
 */
package com.zalviren.carbon.provider.service.remote.fcm;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.HomeActivity;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;

/**
 * Receives push messages forwarded inside the app (local broadcast) while the home screen is open
 * and shows each as a notification; tapping it opens the home screen with the message's data,
 * which then opens the message's target.
 */
public class FCMBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "FCMBroadcastReceiver";

    public static final String ACTION_PUSH_MESSAGE = "com.zalviren.carbon.action.PUSH_MESSAGE";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_BODY = "body";
    public static final IntentFilter INTENT_FILTER = new IntentFilter(ACTION_PUSH_MESSAGE);

    private static final String CHANNEL_ID = "push_messages";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        if (data == null) return;
        String title = data.getString(EXTRA_TITLE);
        String body = data.getString(EXTRA_BODY);
        // One text is enough: a missing title falls back to the app name, and a missing body
        // leaves the text empty.
        if (title == null && body == null) return;
        Logger.debug(TAG, "onReceive() called with: title = [" + title + "]");

        // Without the runtime permission on API 33 and up, the method returns before creating the
        // channel or any PendingIntent, so the message is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            Logger.w(TAG, "onReceive: notifications not allowed");
            return;
        }
        ensureChannel(context);

        Intent open = new Intent(context, HomeActivity.class)
                .putExtras(data)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The low 24 bits of the clock give a non-negative int that serves as both request code
        // and notification id, so each message gets its own PendingIntent and notification instead
        // of updating an earlier one; the value wraps every 2^24 ms, about 4.7 hours, and two
        // messages in the same millisecond share it.
        int requestCode = (int) (System.currentTimeMillis() & 0xFFFFFF);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title != null ? title : ResourceHelper.getString(R.string.app_name))
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent);
        NotificationManagerCompat.from(context).notify(requestCode, builder.build());
    }

    private static void ensureChannel(Context context) {
        // Channels exist only from Android 8.0; on older versions the builder's channel id is
        // ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Created only when missing, so later calls leave the existing channel as it is.
        if (manager == null || manager.getNotificationChannel(CHANNEL_ID) != null) return;
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                ResourceHelper.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
    }
}
