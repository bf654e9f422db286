/*
 * Routes a link to whatever it opens. The announcement and banner methods wrap openLink in a
 * Completable that runs on subscription and fails with OnPurposeException for a missing source, a
 * blank or unknown link, or a target that is not stored. openLink sends web, mail and phone
 * addresses to the browser; any other text is parsed into a Target, and the item, session or
 * component it names is looked up and handed to the matching OnAsyncSetter. The plain-link methods
 * for custom tabs, web items, properties and meeting links all go through openAddress, which
 * launches with whatever activity, provider or context the caller has.
 */
package com.zalviren.carbon.provider.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Banner;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.CustomTab;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.Property;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.WebItem;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.widget.OnAsyncSetter;

import java.util.List;
import java.util.Locale;

import io.reactivex.rxjava3.core.Completable;

/**
 * Opens what a link points to. Web addresses open in the browser. In-app links name an item, a
 * session or a feature of the event, either as "item:12", "session:34", "component:56" or as a
 * path ending in "/items/12", "/sessions/34", "/components/56"; they are handed to the caller as
 * the detail screen to show (items, sessions) or the feature to open (components).
 */
public final class OpenUrlItemHelper {

    private static final String TAG = "OpenUrlItemHelper";

    private OpenUrlItemHelper() {
    }

    //region linked content

    public static Completable openUrlItem(Activity activity, @Nullable OpenUriProvider openUriProvider, @Nullable Announcement announcement,
                                          OnAsyncSetter<CustomDetailToolbarFragment> onItemDetail,
                                          OnAsyncSetter<AgendaDetailToolbarFragment> onSessionDetail,
                                          OnAsyncSetter<Component> onComponent) {
        // Nothing runs until subscription. Any exception thrown inside, including the
        // OnPurposeException for a null announcement, reaches the subscriber through onError
        // rather than the caller.
        return Completable.fromAction(() -> {
            if (announcement == null) throw new OnPurposeException();
            openLink(activity, announcement.getUrl(), onItemDetail, onSessionDetail, onComponent);
        });
    }

    /**
     * Same flow as the announcement variant, driven by the banner's url; a null banner fails the
     * returned Completable when it is subscribed.
     */
    public static Completable open(Activity activity, @Nullable OpenUriProvider openUriProvider, @Nullable Banner banner,
                                   OnAsyncSetter<CustomDetailToolbarFragment> onItemDetail,
                                   OnAsyncSetter<AgendaDetailToolbarFragment> onSessionDetail,
                                   OnAsyncSetter<Component> onComponent) {
        return Completable.fromAction(() -> {
            if (banner == null) throw new OnPurposeException();
            openLink(activity, banner.getUrl(), onItemDetail, onSessionDetail, onComponent);
        });
    }

    /**
     * Signals every failure by throwing, so the enclosing Completable fails. A target that cannot
     * be found throws before its setter is called, so at most one of the three setters receives a
     * value.
     */
    private static void openLink(Activity activity, @Nullable String link,
                                 OnAsyncSetter<CustomDetailToolbarFragment> onItemDetail,
                                 OnAsyncSetter<AgendaDetailToolbarFragment> onSessionDetail,
                                 OnAsyncSetter<Component> onComponent) throws OnPurposeException {
        // Null, empty and whitespace-only links fail at once. Later checks use the trimmed text,
        // so leading spaces never hide a scheme.
        if (link == null || link.trim().isEmpty()) throw new OnPurposeException();
        String target = link.trim();
        // The scheme check ignores case, so "HTTPS:" and "Tel:" links also open through
        // OpenUriProvider with this activity, and nothing below runs for them.
        if (isWebAddress(target)) {
            OpenUriProvider.openUri(activity, target);
            return;
        }
        // Any other text must name an in-app target. "item:12" and "/sessions/34" parse, while
        // "news:5" gives null because "new" is no known kind, and fails here.
        Target parsed = Target.parse(target);
        if (parsed == null) throw new OnPurposeException("Unknown link: " + target);
        // Target only ever carries "item", "session" or "component", so default handles components
        // alone.
        switch (parsed.kind) {
            case "item": {
                Item item = ListItemHelper.getItem(parsed.id);
                if (item == null) throw new OnPurposeException("Item " + parsed.id + " not found");
                // The item's component supplies the event id. If that component is not stored, the
                // id falls back to -1 and the detail screen is still delivered.
                Component component = ComponentHelper.getComponent(item.getComponentId());
                long eventId = component != null ? component.getEventId() : -1L;
                onItemDetail.onResult(new CustomDetailToolbarFragment.Builder()
                        .setItem(item)
                        .setSourceName(SessionHelper.timezoneOf(eventId))
                        .setEventId(eventId)
                        .build());
                break;
            }
            case "session": {
                // A null fragment is treated as a session that does not exist.
                AgendaDetailToolbarFragment fragment = SessionHelper.getAgendaDetailFragment(parsed.id);
                if (fragment == null) throw new OnPurposeException("Session " + parsed.id + " not found");
                onSessionDetail.onResult(fragment);
                break;
            }
            default: {
                Component component = ComponentHelper.getComponent(parsed.id);
                if (component == null) throw new OnPurposeException("Component " + parsed.id + " not found");
                onComponent.onResult(component);
                break;
            }
        }
    }

    /**
     * An in-app link: its kind ("item", "session" or "component") and id.
     */
    static final class Target {
        /**
         * Always lowercase and singular: one of the three kinds that Target.of accepts.
         */
        final String kind;
        final long id;

        private Target(String kind, long id) {
            this.kind = kind;
            this.id = id;
        }

        static Target parse(String link) {
            // Lower-casing first makes "Item:12" and "/Items/12" match; the digits of an id are
            // unaffected.
            String value = link.toLowerCase(Locale.ROOT);
            int colon = value.indexOf(':');
            if (colon > 0 && !value.contains("/")) {
                return of(value.substring(0, colon), value.substring(colon + 1));
            }
            List<String> segments = Uri.parse(value).getPathSegments();
            if (segments == null || segments.size() < 2) {
                String[] parts = value.split("/");
                if (parts.length < 2) return null;
                return of(parts[parts.length - 2], parts[parts.length - 1]);
            }
            // Only the last two segments count, so any prefix is ignored: "/events/9/items/12"
            // names item 12.
            return of(segments.get(segments.size() - 2), segments.get(segments.size() - 1));
        }

        private static Target of(String kind, String id) {
            // One trailing "s" is dropped, so "items" and "item" both match; any other kind gives
            // null.
            String singular = kind.endsWith("s") ? kind.substring(0, kind.length() - 1) : kind;
            if (!singular.equals("item") && !singular.equals("session") && !singular.equals("component")) return null;
            try {
                // The id is trimmed before parsing. A non-numeric or out-of-range id gives null
                // instead of throwing.
                return new Target(singular, Long.parseLong(id.trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    //endregion

    //region plain links

    /**
     * Opens a custom tab's page in the browser.
     */
    public static void openUrlItem(@Nullable Context context, @Nullable OpenUriProvider openUriProvider, @Nullable CustomTab customTab) {
        // A null tab, like a null web item or property below, is ignored silently; a blank url is
        // logged by openAddress.
        if (customTab == null) return;
        openAddress(context, openUriProvider, customTab.getUrl());
    }

    /**
     * Opens a web feature of the event in the browser.
     */
    public static void openUrlItem(@Nullable Context context, @Nullable OpenUriProvider openUriProvider, @Nullable WebItem webItem) {
        if (webItem == null) return;
        openAddress(context, openUriProvider, webItem.getUrl());
    }

    /**
     * Opens a property's link in the browser.
     */
    public static void openItem(@Nullable Activity activity, @Nullable OpenUriProvider openUriProvider, @Nullable Property property) {
        if (property == null) return;
        openAddress(activity, openUriProvider, property.getUrl());
    }

    /**
     * Opens an item's meeting link. Links without a scheme are opened as https addresses; the
     * platform (e.g. "zoom") only decides which app the system picks for it.
     */
    public static void openMeetingLink(@Nullable Activity activity, @Nullable OpenUriProvider openUriProvider, @Nullable Item item,
                                       @Nullable String meetingLink, @Nullable String meetingWebPlatform) {
        if (meetingLink == null || meetingLink.trim().isEmpty()) return;
        String link = meetingLink.trim();
        if (!link.contains("://")) link = "https://" + link;
        Logger.debug(TAG, "openMeetingLink: platform = [" + meetingWebPlatform + "], item = [" + (item != null ? item.getId() : null) + "]");
        openAddress(activity, openUriProvider, link);
    }

    static void openAddress(@Nullable Context context, @Nullable OpenUriProvider openUriProvider, @Nullable String address) {
        // Null and blank addresses only log a warning and open nothing.
        if (address == null || address.trim().isEmpty()) {
            Logger.w(TAG, "openAddress: no address");
            return;
        }
        String url = address.trim();
        // Picks the launch path from what the caller supplied. An Activity uses the static
        // OpenUriProvider.openUri; otherwise a provider instance is used; otherwise a plain
        // context starts a view intent. With all three absent, nothing happens.
        if (context instanceof Activity) {
            OpenUriProvider.openUri((Activity) context, url);
        } else if (openUriProvider != null) {
            openUriProvider.openUri(url);
        } else if (context != null) {
            // FLAG_ACTIVITY_NEW_TASK is needed because starting an activity from a non-Activity
            // context without it throws. An address that no app can handle still throws
            // ActivityNotFoundException to the caller.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static boolean isWebAddress(String link) {
        // Only these four prefixes count as external, compared case-insensitively. Any other
        // scheme is parsed as an in-app link.
        String value = link.toLowerCase(Locale.ROOT);
        return value.startsWith("http://") || value.startsWith("https://") || value.startsWith("mailto:") || value.startsWith("tel:");
    }

    //endregion
}
