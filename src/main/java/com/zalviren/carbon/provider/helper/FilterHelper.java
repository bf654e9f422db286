package com.zalviren.carbon.provider.helper;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.base.LaneFilterAdapterCallback;
import com.zalviren.carbon.model.entity.Category;
import com.zalviren.carbon.model.entity.FilterLane;
import com.zalviren.carbon.model.entity.Group;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.provider.widget.FilterPopupWindow;
import com.zalviren.carbon.view.home.pages.events.agenda.adapter.AgendaAdapter;
import com.zalviren.carbon.view.home.pages.events.attendeelist.adapter.AttendeeListAdapter;
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.adapter.CustomListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The lane (group, category, track) and favourite filters of the lists: which lanes are selected,
 * the selection saved per list (keyed by an event, feature or list id), and the filter popup's
 * check and select-all handling. Lanes are told apart by tag and name.
 */
public final class FilterHelper {

    private static final String PREFS = "carbon_filters";
    private static final String KEY_LANES = "lanes_";
    private static final String KEY_FAVORITE = "favorite_";

    /**
     * Lookup kinds for {@link #getLaneHolder}: the first lane, and the "no lane" entry.
     */
    public static final int LOOKUP_FIRST_LANE = 1;

    private FilterHelper() {
    }

    @Nullable
    private static SharedPreferences preferences() {
        Context context = CarbonApp.getContext();
        return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }

    private static String laneKey(FilterLane lane) {
        return lane.getTag() + "|" + lane.getName();
    }

    //region lane state

    public static boolean isAllSelected(@Nullable List<? extends FilterLane> lanes) {
        if (lanes == null) return true;
        for (FilterLane lane : lanes) {
            if (lane != null && lane.isNotSelected()) return false;
        }
        return true;
    }

    /**
     * Whether a selection of lanes of that kind (tracks, groups, categories) was saved under the
     * key, that is, whether the user ever applied such a lane filter there.
     */
    public static boolean hasSavedSelection(Class<? extends FilterLane> type, long key) {
        SharedPreferences preferences = preferences();
        return preferences != null && preferences.contains(KEY_LANES + type.getSimpleName() + key);
    }

    /** Selections are saved per kind of lane, as the agenda and the attendee list share their key (the event). */
    private static String selectionKey(List<? extends FilterLane> lanes, long key) {
        for (FilterLane lane : lanes) {
            if (lane != null) return KEY_LANES + lane.getClass().getSimpleName() + key;
        }
        return KEY_LANES + key;
    }

    public static boolean hasLanes(@Nullable List<? extends FilterLane> lanes) {
        return lanes != null && !lanes.isEmpty();
    }

    /**
     * Restores the selection saved under the key and tells whether it narrows the list (some lane
     * is deselected).
     */
    public static boolean isLaneFilterActive(@Nullable List<? extends FilterLane> lanes, @Nullable Long key) {
        if (!hasLanes(lanes)) return false;
        restoreSelection(lanes, key);
        return !isAllSelected(lanes);
    }

    /**
     * Whether lanes exist that no session can be registered for (lanes without sessions).
     */
    public static boolean hasLaneClosedToRegistration(@Nullable List<Track> tracks) {
        if (tracks == null) return false;
        for (Track track : tracks) {
            if (track != null && track.getCount() <= 0) return true;
        }
        return false;
    }

    /**
     * Marks the lanes as selected or not after the selection saved under the key; lanes saved
     * under no selection keep their state.
     */
    public static void restoreSelection(@Nullable List<? extends FilterLane> lanes, @Nullable Long key) {
        SharedPreferences preferences = preferences();
        if (lanes == null || key == null || preferences == null) return;
        Set<String> selected = preferences.getStringSet(selectionKey(lanes, key), null);
        if (selected == null) return;
        for (FilterLane lane : lanes) {
            if (lane != null) lane.setNotSelected(!selected.contains(laneKey(lane)));
        }
    }

    /**
     * Marks each lane of the list as selected exactly when it is among the selected lanes.
     */
    public static <T extends FilterLane> void updateLaneSelection(@Nullable List<T> selectedLanes, @Nullable List<T> lanes) {
        if (lanes == null) return;
        Set<String> selected = new HashSet<>();
        if (selectedLanes != null) {
            for (T lane : selectedLanes) {
                if (lane != null && !lane.isNotSelected()) selected.add(laneKey(lane));
            }
        }
        for (T lane : lanes) {
            if (lane != null) lane.setNotSelected(!selected.contains(laneKey(lane)));
        }
    }

    /**
     * As {@link #updateLaneSelection(List, List)}, and saves the selection under the key.
     */
    public static <T extends FilterLane> void saveLaneFilter(@Nullable List<T> selectedLanes, @Nullable List<T> lanes, @Nullable Long key) {
        updateLaneSelection(selectedLanes, lanes);
        SharedPreferences preferences = preferences();
        if (lanes == null || key == null || preferences == null) return;
        Set<String> selected = new HashSet<>();
        for (T lane : lanes) {
            if (lane != null && !lane.isNotSelected()) selected.add(laneKey(lane));
        }
        preferences.edit().putStringSet(selectionKey(lanes, key), selected).apply();
    }

    /**
     * Sets up a list adapter's lane filter from the lanes: available when there are lanes, select
     * all when none is deselected.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <L extends FilterLane> void applyLaneFilter(@Nullable ArrayList<L> lanes, LaneFilterAdapterCallback adapter) {
        adapter.setLaneAvailable(hasLanes(lanes));
        adapter.setSelectAllActive(isAllSelected(lanes));
        adapter.setLaneList(lanes != null ? lanes : new ArrayList<L>());
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void updateSelectAllState(@Nullable ArrayList<Group> groups, LaneFilterAdapterCallback adapter) {
        adapter.setSelectAllActive(isAllSelected(groups));
    }

    /**
     * The lane the lookup kind asks for, wrapped, after restoring the saved selection: the first
     * lane ({@link #LOOKUP_FIRST_LANE}) or else the "no lane" entry. Null when there is none.
     */
    public static <T extends FilterLane> FilterHolder<T> getLaneHolder(@Nullable List<T> lanes, @Nullable Long key, Class<T> clazz, int lookupKind) {
        if (!hasLanes(lanes)) return null;
        restoreSelection(lanes, key);
        for (T lane : lanes) {
            if (lane == null || !clazz.isInstance(lane)) continue;
            if (lookupKind == LOOKUP_FIRST_LANE || isNoLane(lane)) return new FilterHolder<>(lane);
        }
        return null;
    }

    private static boolean isNoLane(FilterLane lane) {
        if (lane instanceof Group) return ((Group) lane).isNoLane();
        if (lane instanceof Category) return ((Category) lane).isNoLane();
        return false;
    }

    //endregion

    //region favourites

    public static void saveFavoriteFilter(long key, boolean enabled) {
        SharedPreferences preferences = preferences();
        if (preferences != null) preferences.edit().putBoolean(KEY_FAVORITE + key, enabled).apply();
    }

    public static boolean isFavoriteSelected(long key) {
        SharedPreferences preferences = preferences();
        return preferences != null && preferences.getBoolean(KEY_FAVORITE + key, false);
    }

    /**
     * The favourites filter is on when the list has favourites and it was saved on.
     */
    public static boolean isFavoriteEnabled(long key, boolean favoriteExist) {
        return favoriteExist && isFavoriteSelected(key);
    }

    /**
     * Toggles the favourites filter of the popup's preview list; turning it on deselects every
     * lane, as the two filters exclude each other.
     */
    public static void toggleFavorite(AttendeeListAdapter adapter, @Nullable FilterPopupWindow popup) {
        boolean enabled = !adapter.isFavoriteEnabled();
        adapter.setFavoriteEnabled(enabled);
        if (enabled && popup != null) popup.deselectOthers(null);
    }

    public static void toggleFavoriteFilter(CustomListAdapter adapter, @Nullable FilterPopupWindow popup) {
        boolean enabled = !adapter.isFavoriteEnabled();
        adapter.setFavoriteEnabled(enabled);
        if (enabled && popup != null) popup.deselectOthers(null);
    }

    //endregion

    //region popup callbacks

    /**
     * A lane was checked or unchecked in the popup (the lane already carries its new state): the
     * favourites filter is switched off, the select-all state follows the lanes and the preview
     * adapter gets the lanes.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void onCheckStatusChanged(FilterPopupWindow.InnerFilterListHolder holder, @Nullable FilterLane item, int position,
                                            boolean checked, LaneFilterAdapterCallback adapter, ArrayList<? extends FilterLane> lanes,
                                            @Nullable FilterPopupWindow popup) {
        if (item != null) item.setNotSelected(!checked);
        boolean allSelected = isAllSelected(lanes);
        if (popup != null) {
            if (checked) popup.uncheckFavorites();
            popup.setSelectAll(holder, allSelected);
        } else {
            holder.setSelectAll(allSelected);
        }
        if (checked) disableFavorite(adapter);
        adapter.setSelectAllActive(allSelected);
        adapter.setLaneList(lanes);
    }

    /**
     * Select all was tapped in the popup: selects every lane, or deselects every lane when all
     * were selected.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void onSelectAllToggle(FilterPopupWindow.InnerFilterListHolder holder, ArrayList<? extends FilterLane> lanes,
                                         LaneFilterAdapterCallback adapter, @Nullable FilterPopupWindow popup) {
        boolean selectAll = toggleAll(holder, lanes, popup);
        if (selectAll) disableFavorite(adapter);
        adapter.setSelectAllActive(selectAll);
        adapter.setLaneList(lanes);
    }

    public static void handleCheckStatusChanged(FilterPopupWindow.InnerFilterListHolder holder, @Nullable FilterLane item, int position,
                                                boolean checked, AgendaAdapter adapter, ArrayList<Track> tracks,
                                                @Nullable FilterPopupWindow popup) {
        if (item != null) item.setNotSelected(!checked);
        boolean allSelected = isAllSelected(tracks);
        if (popup != null) popup.setSelectAll(holder, allSelected);
        else holder.setSelectAll(allSelected);
        adapter.setSelectAllActive(allSelected);
        adapter.setLaneList(tracks);
    }

    public static void handleSelectAllToggle(FilterPopupWindow.InnerFilterListHolder holder, ArrayList<Track> tracks,
                                             AgendaAdapter adapter, @Nullable FilterPopupWindow popup) {
        boolean selectAll = toggleAll(holder, tracks, popup);
        adapter.setSelectAllActive(selectAll);
        adapter.setLaneList(tracks);
    }

    private static boolean toggleAll(FilterPopupWindow.InnerFilterListHolder holder, List<? extends FilterLane> lanes,
                                     @Nullable FilterPopupWindow popup) {
        boolean selectAll = !Boolean.TRUE.equals(holder.getSelectAll());
        for (FilterLane lane : lanes) {
            if (lane != null) lane.setNotSelected(!selectAll);
        }
        if (popup != null) {
            if (selectAll) popup.setSelectAll(holder, true);
            else popup.resetHolder(holder);
        } else {
            holder.setSelectAll(selectAll);
        }
        return selectAll;
    }

    private static void disableFavorite(Object adapter) {
        if (adapter instanceof AttendeeListAdapter) ((AttendeeListAdapter) adapter).setFavoriteEnabled(false);
        else if (adapter instanceof CustomListAdapter) ((CustomListAdapter) adapter).setFavoriteEnabled(false);
    }

    //endregion

    /**
     * A lane found by {@link #getLaneHolder}.
     */
    public static class FilterHolder<T> {
        private final T item;

        public FilterHolder(T item) {
            this.item = item;
        }

        public T getItem() {
            return item;
        }
    }
}
