package com.drarerex.frame.provider.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.MediaStore;

import com.drarerex.frame.R;

/**
 * Shares texts, images and calendar entries through the system's share and calendar screens.
 */
public final class ShareHelper {

    private static final String TAG = ShareHelper.class.getSimpleName();

    private ShareHelper() {
    }

    public static void shareText(Activity activity, String text) {
        if (activity == null) return;
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text);
        start(activity, Intent.createChooser(intent, activity.getString(R.string.share_title)));
    }

    /**
     * Shares the bitmap (with the text, if any); without a bitmap only the text is shared.
     */
    @SuppressWarnings("deprecation")
    public static void shareImage(Activity activity, String text, Bitmap bitmap) {
        if (activity == null) return;
        if (bitmap == null) {
            shareText(activity, text);
            return;
        }
        try {
            String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share", text);
            Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*");
            if (path != null) intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
            if (text != null && !text.isEmpty()) intent.putExtra(Intent.EXTRA_TEXT, text);
            start(activity, Intent.createChooser(intent, activity.getString(R.string.share_title)));
        } catch (Exception e) {
            Logger.error(TAG, "shareImage: ", e);
        }
    }

    /**
     * Opens the calendar's new event screen filled in with the given entry.
     *
     * @param start        start in epoch milliseconds
     * @param end          end in epoch milliseconds
     * @param email        invitee e-mail, may be empty
     * @param availability one of the CalendarContract.Events AVAILABILITY values
     * @param allDay       whether the entry takes the whole day
     */
    public static void shareCalendarEvent(Activity activity, String name, String location, String timezone,
                                          long start, long end, String email, int availability, boolean allDay) {
        if (activity == null) return;
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, name)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end)
                .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, allDay)
                .putExtra(CalendarContract.Events.AVAILABILITY, availability);
        if (timezone != null && !timezone.isEmpty()) {
            intent.putExtra(CalendarContract.Events.EVENT_TIMEZONE, timezone);
        }
        if (email != null && !email.isEmpty()) {
            intent.putExtra(Intent.EXTRA_EMAIL, email);
        }
        start(activity, intent);
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, "start: ", e);
        }
    }
}
