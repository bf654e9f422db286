package com.zalviren.carbon.provider.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Banner;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventLocation;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.view.home.pages.events.eventcode.dialog.EventCodeDialogFragment;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.drarerex.frame.provider.widget.dialog.AlertDialogFragment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Event-level rules and screens shared by the whole app: which event is current, the event's
 * kind (virtual, hybrid, community), its dates and timezone, the event dialogs, QR images and the
 * app's own name and logo.
 * <p>
 * Event times ({@link EventLocation#getStartTime()} / {@link EventLocation#getEndTime()}) are
 * epoch seconds. The current event is the one whose landing was opened last
 * ({@link #setCurrentEvent(long)}); until one was opened it is the newest of the user's events.
 */
public final class EventHelper {

    private static final String TAG = "EventHelper";
    private static final String PREFS = "carbon_event";
    private static final String KEY_CURRENT_EVENT = "current_event_id";

    public static final String GATHERING_VIRTUAL = "virtual";
    public static final String GATHERING_HYBRID = "hybrid";
    public static final String EVENT_TYPE_COMMUNITY = "community";
    public static final String PASS_INVITE_ONLY = "invite_only";
    public static final String PASS_SPECIAL = "special";

    private static final int QR_SIZE = 512;

    private EventHelper() {
    }

    //region current event

    @Nullable
    private static SharedPreferences preferences() {
        Context context = CarbonApp.getContext();
        return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }

    /**
     * Remembers the event whose landing is open, so it becomes the current event.
     */
    public static void setCurrentEvent(long eventId) {
        SharedPreferences preferences = preferences();
        if (preferences != null) preferences.edit().putLong(KEY_CURRENT_EVENT, eventId).apply();
    }

    /**
     * An unmanaged copy of the stored event, or null when it is not stored.
     */
    public static Event getEvent(@Nullable Long eventId) {
        if (eventId == null) return null;
        try (Realm realm = Realm.getDefaultInstance()) {
            return RealmInteractorImpl.copyFromRealm(realm, RealmInteractorImpl.findById(realm, Event.class, eventId));
        } catch (Exception e) {
            Logger.e(TAG, "getEvent: ", e);
            return null;
        }
    }

    /**
     * The event whose landing was opened last, or else the newest of the user's events; null when
     * there is neither.
     */
    public static Event getCurrentEvent() {
        SharedPreferences preferences = preferences();
        long storedId = preferences != null ? preferences.getLong(KEY_CURRENT_EVENT, -1L) : -1L;
        if (storedId != -1L) {
            Event event = getEvent(storedId);
            if (event != null) return event;
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmMyEvents myEvents = RealmInteractorImpl.findFirst(realm, RealmMyEvents.class);
            if (myEvents == null) return null;
            List<Event> events = myEvents.getEvents();
            if (events == null || events.isEmpty()) return null;
            return RealmInteractorImpl.copyFromRealm(realm, events.get(events.size() - 1));
        } catch (Exception e) {
            Logger.e(TAG, "getCurrentEvent: ", e);
            return null;
        }
    }

    public static boolean hasSelectedEvent() {
        return getCurrentEvent() != null;
    }

    /**
     * The app is built for one event only, so the events list is never offered.
     */
    public static boolean isSingleEventMode() {
        return ResourceHelper.getBoolean(R.bool.single_event_mode);
    }

    /**
     * Whether the user already joined the event: it is among the user's events.
     */
    public static boolean isAttending(@Nullable Event event) {
        if (event == null) return false;
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmMyEvents myEvents = RealmInteractorImpl.findFirst(realm, RealmMyEvents.class);
            if (myEvents == null || myEvents.getEvents() == null) return false;
            for (Event myEvent : myEvents.getEvents()) {
                if (myEvent != null && myEvent.getId() == event.getId()) return true;
            }
            return false;
        } catch (Exception e) {
            Logger.e(TAG, "isAttending: ", e);
            return false;
        }
    }

    /**
     * Whether any stored event is a community.
     */
    public static boolean hasCommunity() {
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<Event> events = realm.where(Event.class).findAll();
            for (Event event : events) {
                if (isCommunity(event)) return true;
            }
            return false;
        } catch (Exception e) {
            Logger.e(TAG, "hasCommunity: ", e);
            return false;
        }
    }

    //endregion

    //region kind of event

    public static boolean isCommunity(@Nullable Event event) {
        return event != null && EVENT_TYPE_COMMUNITY.equalsIgnoreCase(event.getEventType());
    }

    /**
     * The communities among the events, in their order.
     */
    public static Single<ArrayList<Event>> filterCommunityEvents(List<Event> events) {
        ArrayList<Event> communities = new ArrayList<>();
        if (events != null) {
            for (Event event : events) {
                if (isCommunity(event)) communities.add(event);
            }
        }
        return Single.just(communities);
    }

    /**
     * Communities and invite-only passes are entered by invitation (or a request for one).
     */
    public static boolean isInviteOnly(@Nullable Event event) {
        return event != null && (isCommunity(event) || PASS_INVITE_ONLY.equalsIgnoreCase(event.getPassType()));
    }

    /**
     * Events with a special pass are listed apart from the regular ones.
     */
    public static boolean isSpecialEvent(@Nullable Event event) {
        return event != null && (PASS_SPECIAL.equalsIgnoreCase(event.getPassType()) || isCommunity(event));
    }

    public static boolean isVirtualEvent(@Nullable Event event) {
        return event != null && GATHERING_VIRTUAL.equalsIgnoreCase(event.getGatheringType());
    }

    public static boolean isHybridEvent(@Nullable Event event) {
        return event != null && GATHERING_HYBRID.equalsIgnoreCase(event.getGatheringType());
    }

    /**
     * An event counts as past once its end time lies before now. Events without an end time
     * (communities) never end.
     */
    public static boolean isPastEvent(@Nullable Event event) {
        if (event == null || event.getEventLocation() == null) return false;
        Long endTime = event.getEventLocation().getEndTime();
        return endTime != null && endTime > 0 && endTime * 1000L < System.currentTimeMillis();
    }

    /**
     * Communities and events without both dates show no date.
     */
    public static boolean isDateHidden(@Nullable Event event) {
        if (event == null || isCommunity(event)) return true;
        EventLocation location = event.getEventLocation();
        return location == null || !isValidTime(location.getStartTime()) || !isValidTime(location.getEndTime());
    }

    /**
     * Virtual events and events without a place name or address show no location.
     */
    public static boolean isLocationHidden(@Nullable Event event) {
        if (event == null || isVirtualEvent(event)) return true;
        EventLocation location = event.getEventLocation();
        return location == null || (isBlank(location.getName()) && isBlank(location.getAddress()));
    }

    private static boolean isValidTime(@Nullable Long time) {
        return time != null && time > 0;
    }

    private static boolean isBlank(@Nullable String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Copies out the past events of the list, the most recently ended first when newestFirst is
     * set (oldest first otherwise).
     */
    public static SingleSource<ArrayList<Event>> preparePastEvents(List<Event> events, boolean newestFirst) {
        return Single.fromCallable(() -> {
            ArrayList<Event> pastEvents = new ArrayList<>();
            if (events != null) {
                for (Event event : events) {
                    if (isPastEvent(event)) pastEvents.add(event);
                }
            }
            Comparator<Event> byEnd = (first, second) -> Long.compare(endTimeOf(first), endTimeOf(second));
            Collections.sort(pastEvents, newestFirst ? Collections.reverseOrder(byEnd) : byEnd);
            return pastEvents;
        });
    }

    private static long endTimeOf(Event event) {
        EventLocation location = event.getEventLocation();
        Long endTime = location != null ? location.getEndTime() : null;
        return endTime != null ? endTime : 0L;
    }

    //endregion

    //region settings

    public static boolean useAgendaTitles() {
        return ResourceHelper.getBoolean(R.bool.use_agenda_titles);
    }

    public static boolean useAlternativeNoDataText() {
        return ResourceHelper.getBoolean(R.bool.use_alternative_no_data_text);
    }

    /**
     * Times are also shown in the device's own timezone when it differs from the current event's.
     */
    public static boolean isYourTimeEnabled() {
        return differsFromDeviceTimezone(getEventTimezone());
    }

    public static boolean isYourTimeEnabled(@Nullable Realm realm) {
        return isYourTimeEnabled();
    }

    static boolean differsFromDeviceTimezone(@Nullable String timezone) {
        if (isBlank(timezone)) return false;
        TimeZone eventZone = TimeZone.getTimeZone(timezone);
        TimeZone deviceZone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        return eventZone.getOffset(now) != deviceZone.getOffset(now);
    }

    /**
     * The current event's timezone id, or the device's when no event (or timezone) is known.
     */
    public static String getEventTimezone() {
        Event event = getCurrentEvent();
        EventLocation location = event != null ? event.getEventLocation() : null;
        String timezone = location != null ? location.getTimezone() : null;
        return isBlank(timezone) ? TimeZone.getDefault().getID() : timezone;
    }

    public static String getLearnMoreUrl() {
        return ResourceHelper.getString(R.string.learn_more_website_url);
    }

    //endregion

    //region list view types

    /**
     * 1 for an announcement that links somewhere (clickable, with a chevron), 0 otherwise.
     */
    public static int getAnnouncementClickType(@Nullable Announcement announcement) {
        return announcement != null && !isBlank(announcement.getUrl()) ? 1 : 0;
    }

    public static int getItemViewType(@Nullable Announcement announcement) {
        return getAnnouncementClickType(announcement);
    }

    /**
     * 1 for a banner that links somewhere (clickable, with the overlay), 0 otherwise.
     */
    public static int getViewType(@Nullable Banner banner) {
        return banner != null && !isBlank(banner.getUrl()) ? 1 : 0;
    }

    //endregion

    //region colours

    /**
     * Fills the shape with a colour given as text ("#RRGGBB" or a colour name); an unreadable
     * colour leaves the shape as it is.
     */
    public static void setDrawableColor(@Nullable GradientDrawable drawable, @Nullable String color) {
        if (drawable == null || isBlank(color)) return;
        try {
            String value = color.trim();
            if (!value.startsWith("#") && value.matches("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}")) value = "#" + value;
            drawable.setColor(Color.parseColor(value));
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "setDrawableColor: " + color, e);
        }
    }

    public static void setSolidColor(@Nullable GradientDrawable drawable, int color) {
        if (drawable != null) drawable.setColor(color);
    }

    //endregion

    //region dialogs

    /**
     * Asks before leaving the active event for another one. Returns whether the dialog was shown.
     */
    public static boolean showSwitchEventDialog(@Nullable DialogManager dialogManager, @Nullable Event activeEvent,
                                                DialogInterface.OnClickListener positiveListener,
                                                DialogInterface.OnClickListener negativeListener) {
        if (dialogManager == null || activeEvent == null) return false;
        dialogManager.showDialog(new AlertDialogBuilder()
                .setTitle(ResourceHelper.getString(R.string.switch_event_title))
                .setMessage(ResourceHelper.getFormattedString(R.string.switch_event_message, String.valueOf(activeEvent.getName())))
                .setCancelable(true)
                .setPositiveButton(R.string.switch_event_positive)
                .setPositiveClickListener(positiveListener)
                .setNegativeButton(R.string.dialog_negative_button)
                .setNegativeClickListener(negativeListener));
        return true;
    }

    /**
     * Offers to reload the event (e.g. when going back from a landing that could not be shown
     * completely). Returns whether the dialog was shown.
     */
    public static boolean showEventDialog(@Nullable DialogManager dialogManager, @Nullable Event event,
                                          DialogInterface.OnClickListener positiveListener,
                                          DialogInterface.OnClickListener negativeListener) {
        if (dialogManager == null || event == null) return false;
        dialogManager.showDialog(new AlertDialogBuilder()
                .setTitle(String.valueOf(event.getName()))
                .setMessage(ResourceHelper.getString(R.string.event_reload_message))
                .setCancelable(true)
                .setPositiveButton(R.string.event_reload_positive)
                .setPositiveClickListener(positiveListener)
                .setNegativeButton(R.string.dialog_negative_button)
                .setNegativeClickListener(negativeListener));
        return true;
    }

    /**
     * Asks for the event's join code; the code is required for invite-only events.
     */
    public static void showJoinCodeDialog(@Nullable Event event, EventCodeDialogFragment.JoinButtonListener listener) {
        new EventCodeDialogFragment.Builder()
                .setRequired(isInviteOnly(event))
                .setJoinButtonListener(listener)
                .showInActivity();
    }

    /**
     * Asks for an e-mail address to which an invitation (invite-only events) or an access grant
     * is sent.
     */
    public static void showRequestAccessDialog(@Nullable DialogManager dialogManager, boolean inviteOnly,
                                               ActionItem.OnEditTextInputPostListener listener) {
        if (dialogManager == null) return;
        dialogManager.showDialog(new AlertDialogBuilder()
                .setTitle(ResourceHelper.getString(inviteOnly ? R.string.request_invite_title : R.string.request_access_title))
                .setMessage(ResourceHelper.getString(inviteOnly ? R.string.request_invite_message : R.string.request_access_message))
                .setHasEditText(true)
                .setCancelable(true)
                .setEditTextHint(ResourceHelper.getString(R.string.request_access_hint))
                .setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .setOnEditTextInputPostListener(listener));
    }

    /**
     * Explains that the event is invite-only and offers to update the profile or to ask for
     * access.
     */
    public static void showInviteOnlyDialog(@Nullable DialogManager dialogManager, @Nullable String title, @Nullable String message,
                                            View.OnClickListener updateProfileListener,
                                            View.OnClickListener requestAccessListener) {
        if (dialogManager == null) return;
        dialogManager.showDialog(new AlertDialogFragment.Builder()
                .setCancelable(true)
                .setTitle(title != null ? title : ResourceHelper.getString(R.string.invite_only_title))
                .setMessage(message != null ? message : "")
                .setActionText(R.string.invite_only_update_profile)
                .setDismissOnClick(true)
                .setActionClickListener(updateProfileListener)
                .addActionItem()
                .setActionText(R.string.invite_only_request_access)
                .setDismissOnClick(true)
                .setActionClickListener(requestAccessListener)
                .addActionItem());
    }

    public static void showMessageDialog(@Nullable DialogManager dialogManager, @Nullable String title, @Nullable String message) {
        if (dialogManager == null) return;
        dialogManager.showDialog(new AlertDialogBuilder()
                .setTitle(title != null ? title : "")
                .setMessage(message != null ? message : "")
                .setCancelable(true)
                .setPositiveButton(R.string.dialog_positive_button));
    }

    //endregion

    //region QR code

    public static Bitmap decodeBase64ToBitmap(@Nullable String base64) {
        if (isBlank(base64)) return null;
        try {
            String data = base64;
            int comma = data.indexOf(',');
            if (data.startsWith("data:") && comma > 0) data = data.substring(comma + 1);
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "decodeBase64ToBitmap: ", e);
            return null;
        }
    }

    /**
     * A black-on-white QR code of the text, with a quiet zone, QR_SIZE pixels wide.
     */
    public static Bitmap generateQrBitmap(@Nullable String text) {
        boolean[][] modules = QrCodeEncoder.encode(text != null ? text : "");
        int quietZone = 4;
        int count = modules.length + 2 * quietZone;
        int scale = Math.max(1, QR_SIZE / count);
        int size = count * scale;
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            int moduleY = y / scale - quietZone;
            for (int x = 0; x < size; x++) {
                int moduleX = x / scale - quietZone;
                boolean dark = moduleY >= 0 && moduleY < modules.length && moduleX >= 0 && moduleX < modules.length
                        && modules[moduleY][moduleX];
                pixels[y * size + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }

    public static String encodeBitmapToBase64(@Nullable Bitmap bitmap) {
        if (bitmap == null) return "";
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP);
    }

    public static Drawable bitmapToDrawable(@Nullable Bitmap bitmap) {
        if (bitmap == null) return null;
        Context context = CarbonApp.getContext();
        return context != null ? new BitmapDrawable(context.getResources(), bitmap) : new BitmapDrawable(null, bitmap);
    }

    /**
     * What the image view shows, drawn into a new bitmap (for sharing).
     */
    public static Bitmap getImageFromView(@Nullable ImageView imageView) {
        if (imageView == null) return null;
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable != null && drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : imageView.getWidth();
        int height = drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : imageView.getHeight();
        if (width <= 0 || height <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        } else {
            imageView.draw(canvas);
        }
        return bitmap;
    }

    //endregion

    //region branding

    public static void setupAppName(@Nullable TextView textView) {
        if (textView != null) textView.setText(R.string.app_name);
    }

    public static void setupAppLogo(@Nullable Activity activity, @Nullable ImageView imageView) {
        if (imageView != null) imageView.setImageResource(R.drawable.app_logo);
    }

    //endregion
}
