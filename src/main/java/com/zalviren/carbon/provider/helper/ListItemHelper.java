package com.zalviren.carbon.provider.helper;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.model.entity.Category;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.widget.OnAsyncSetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import io.reactivex.rxjava3.core.Single;
import io.realm.Realm;

/**
 * Items of custom lists (exhibitors, sponsors, speakers...) and the lists that show them: lookups,
 * grouping, preparing rows and what tapping an item does. Header rows in lists carry list type
 * {@link #LIST_TYPE_HEADER}.
 */
public final class ListItemHelper {

    private static final String TAG = "ListItemHelper";
    public static final int LIST_TYPE_HEADER = 1;

    public static final String ACTION_VIDEO = "video";
    public static final String ACTION_FILE = "file";
    public static final String ACTION_LINK = "link";

    private ListItemHelper() {
    }

    //region lookups

    /**
     * An unmanaged copy of the stored item, or null.
     */
    public static Item getItem(@Nullable Long itemId) {
        if (itemId == null) return null;
        try (Realm realm = Realm.getDefaultInstance()) {
            return RealmInteractorImpl.copyFromRealm(realm, RealmInteractorImpl.findById(realm, Item.class, itemId));
        } catch (Exception e) {
            Logger.e(TAG, "getItem: ", e);
            return null;
        }
    }

    public static void saveItem(@Nullable Item item) {
        RealmInteractorImpl.copyOrUpdate(item);
    }

    /**
     * The items with the given ids, fetched from the server for the event.
     */
    public static Single<List<Item>> loadItems(EventInteractor eventInteractor, long eventId, @Nullable List<Long> itemIds) {
        if (itemIds == null || itemIds.isEmpty()) return Single.just(new ArrayList<>());
        return eventInteractor.fetchItemsByIds(eventId, new HashSet<>(itemIds));
    }

    /**
     * The items with the given ids, for the event that owns the component.
     */
    public static Single<List<Item>> getItemList(EventInteractor eventInteractor, @Nullable Long componentId, @Nullable List<Long> itemIds) {
        return ComponentHelper.getComponentSingle(componentId)
                .flatMap(component -> loadItems(eventInteractor, component.getEventId(), itemIds));
    }

    /**
     * Extra text a search also looks in: the item's categories, overview and list name.
     */
    public static String getSearchableText(@Nullable Item item) {
        if (item == null) return "";
        StringBuilder builder = new StringBuilder();
        List<Category> categories = item.getCategories();
        if (categories != null) {
            for (Category category : categories) {
                if (category != null && category.getName() != null) builder.append(category.getName()).append(' ');
            }
        }
        if (item.getOverview() != null) builder.append(item.getOverview()).append(' ');
        Component component = item.getComponent();
        if (component != null && component.getName() != null) builder.append(component.getName());
        return builder.toString().trim();
    }

    //endregion

    //region grouping and rows

    /**
     * The items grouped by the list (component) they belong to, in the order the lists first
     * appear, each group by order value. Null entries are skipped.
     */
    public static LinkedHashMap<Long, List<Item>> groupItems(@Nullable List<Item> items) {
        LinkedHashMap<Long, List<Item>> groups = new LinkedHashMap<>();
        if (items == null) return groups;
        for (Item item : items) {
            if (item == null) continue;
            List<Item> group = groups.get(item.getComponentId());
            if (group == null) {
                group = new ArrayList<>();
                groups.put(item.getComponentId(), group);
            }
            group.add(item);
        }
        for (List<Item> group : groups.values()) {
            Collections.sort(group, (first, second) -> Integer.compare(first.getOrderValue(), second.getOrderValue()));
        }
        return groups;
    }

    /**
     * Orders an item list by order value, dropping empty and repeated entries.
     */
    public static void prepareItemList(@Nullable ArrayList<Item> items) {
        if (items == null) return;
        removeNullsAndRepeats(items, Item::getId);
        Collections.sort(items, (first, second) -> Integer.compare(first.getOrderValue(), second.getOrderValue()));
    }

    /**
     * Drops empty and repeated connections (by id), keeping header rows and the order.
     */
    public static void prepareItems(@Nullable ArrayList<Connection> connections) {
        if (connections == null) return;
        removeNullsAndRepeats(connections, connection -> connection.getListItemType() == LIST_TYPE_HEADER ? null : connection.getId());
    }

    /**
     * Drops empty and repeated attendees (by id), keeping header rows and the order.
     */
    public static void prepareListItems(@Nullable ArrayList<Attendee> attendees) {
        if (attendees == null) return;
        removeNullsAndRepeats(attendees, attendee -> attendee.getListItemType() == LIST_TYPE_HEADER ? null : attendee.getId());
    }

    /**
     * Drops empty entries of a global search result.
     */
    public static void prepareList(@Nullable ArrayList<GlobalSearchItem> searchItems) {
        if (searchItems == null) return;
        searchItems.removeAll(Collections.singleton(null));
    }

    private interface IdOf<T> {
        Long id(T value);
    }

    private static <T> void removeNullsAndRepeats(List<T> list, IdOf<T> idOf) {
        Set<Long> seen = new HashSet<>();
        Iterator<T> iterator = list.iterator();
        while (iterator.hasNext()) {
            T value = iterator.next();
            if (value == null) {
                iterator.remove();
                continue;
            }
            Long id = idOf.id(value);
            if (id != null && !seen.add(id)) iterator.remove();
        }
    }

    /**
     * The number of attendee rows, header rows not counted.
     */
    public static int countChildItems(@Nullable List<? extends AttendeeItem> items) {
        if (items == null) return 0;
        int count = 0;
        for (AttendeeItem item : items) {
            if (item != null && item.getListItemType() != LIST_TYPE_HEADER) count++;
        }
        return count;
    }

    /**
     * The number of session rows, header rows not counted.
     */
    public static int countItems(@Nullable List<Session> sessions) {
        if (sessions == null) return 0;
        int count = 0;
        for (Session session : sessions) {
            if (session != null && session.getListItemType() != SessionHelper.LIST_TYPE_HEADER) count++;
        }
        return count;
    }

    //endregion

    //region opening

    /**
     * Whether tapping the item opens something: its detail page or its action.
     */
    public static boolean isClickable(@Nullable Item item) {
        if (item == null) return false;
        return hasText(item.getOverview())
                || item.isCustomDetailActive()
                || item.isChatActive()
                || item.isContactEmailExist()
                || hasText(item.getMeetingLink())
                || (item.getPropertyGroups() != null && !item.getPropertyGroups().isEmpty());
    }

    public static void handleItemClick(Activity activity, @Nullable OpenUriProvider openUriProvider, @Nullable Item item,
                                       OnAsyncSetter<Item> onDetail) {
        handleItemClick(activity, openUriProvider, item, onDetail, null);
    }

    /**
     * Opens the item's detail page (through onDetail) when it has one; an item with nothing but an
     * action runs the action instead. onSelected then hears of the tap.
     */
    public static void handleItemClick(Activity activity, @Nullable OpenUriProvider openUriProvider, @Nullable Item item,
                                       OnAsyncSetter<Item> onDetail, @Nullable OnAsyncSetter<Item> onSelected) {
        if (item == null) return;
        if (isClickable(item)) {
            boolean actionOnly = item.isCustomDetailActive() && !hasText(item.getOverview())
                    && (item.getPropertyGroups() == null || item.getPropertyGroups().isEmpty())
                    && !item.isChatActive() && !item.isContactEmailExist() && !hasText(item.getMeetingLink());
            if (actionOnly) {
                openItemAction(activity, openUriProvider, item, null, null, item.getItemActionType());
            } else {
                onDetail.onResult(item);
            }
        }
        if (onSelected != null) onSelected.onResult(item);
    }

    /**
     * Runs the item's action: a video plays in the video player, a file or link opens in the
     * browser (the given address, or the item's own action address). onOpened hears of it.
     */
    public static void openItemAction(@Nullable Activity activity, @Nullable OpenUriProvider openUriProvider, @Nullable Item item,
                                      @Nullable String address, @Nullable OnAsyncSetter<Item> onOpened, @Nullable String actionType) {
        if (item == null) return;
        String type = actionType != null ? actionType : item.getItemActionType();
        if (ACTION_VIDEO.equals(type)) {
            StreamItemHelper.openStream(openUriProvider, item);
        } else {
            OpenUrlItemHelper.openAddress(activity, openUriProvider, address != null ? address : item.getItemActionUrl());
        }
        if (onOpened != null) onOpened.onResult(item);
    }

    private static boolean hasText(@Nullable String text) {
        return text != null && !text.trim().isEmpty();
    }

    //endregion
}
