/*
 * Shows an event's attendees as a paginated, searchable list with a lane and favorite filter popup
 * and a sort bottom sheet, with the presenter doing the loading, searching and sorting.
 * initVariables injects the presenter through a sub-component built lazily from the landing
 * component, and onViewCreated then calls presenter.loadAttendees. setupGroups wires the search
 * box and touch guard, then onGroupsUpdated sets the live adapter's lane and favorite flags and
 * the filter icon. For the filter, showFilterHolder builds a copy adapter off the main thread, and
 * the popup edits only that copy until Done writes the choices back to the live adapter and to
 * stored preferences. eventId, timezone and favoriteExist are carried through createVariables.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.attendeelist.AttendeeListModule;
import com.zalviren.carbon.dagger.controller.home.events.attendeelist.AttendeeListSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.model.base.AttendeeFilterHolder;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Group;
import com.zalviren.carbon.model.entity.jsonapi.AttendeeFilterJsonApi;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.helper.FilterHelper;
import com.zalviren.carbon.provider.widget.FilterPopupWindow;
import com.zalviren.carbon.view.home.pages.events.attendeelist.adapter.AttendeeListAdapter;
import com.zalviren.carbon.view.home.pages.events.attendeelist.paginated.BasePaginatedAttendeeListFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.builder.BottomSheetBuilder;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.NetworkUtil;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.drarerex.frame.view.helper.SearchViewFrame;
import com.drarerex.frame.view.helper.TouchConsumerLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AttendeeListFragment
        extends BasePaginatedAttendeeListFragment<Attendee, AttendeeListAdapter, AttendeeListView, AttendeeListPresenter>
        implements AttendeeListView {

    /**
     * Filled by the component in initVariables; createPresenter hands this same instance to the
     * base class.
     */
    @Inject
    protected AttendeeListPresenter presenter;

    /**
     * Inner state layout around the list: showInnerContent sets it to 0 and showEmptyState to 4,
     * while the outer multiStateFrameLayout is the one handed to the base class.
     */
    @BindView(R.id.frame)
    protected MultiStateFrameLayout multiStateFrameLayoutInner;

    @BindView(R.id.recycler)
    protected RecyclerView recyclerView;

    @BindView(R.id.search)
    protected SearchViewFrame searchView;

    @BindView(R.id.image_filter)
    protected ImageView imageFilter;

    @BindView(R.id.touch_consumer_layout)
    protected TouchConsumerLayout touchConsumerLayout;

    @BindView(R.id.view_popup_anchor)
    protected View viewPopupAnchor;

    @BindView(R.id.image_sort)
    protected ImageView imageSort;

    @BindView(R.id.text_title)
    protected TextView textTitle;

    @BindView(R.id.swipe_refresh_attendee_list)
    protected SwipeRefreshLayout swipeRefreshAttendeeList;

    @BindView(R.id.multi_state)
    protected MultiStateFrameLayout multiStateFrameLayout;

    /**
     * Set by the Builder to the component id when one was given, else to the event id; keys
     * loading, stored filters and the stored sort mode.
     */
    private long eventId;

    /**
     * The event's timezone as handed in by the Builder; kept through save and restore.
     */
    private String timezone;

    /**
     * Taken from setupGroups before onGroupsUpdated runs, so the filter icon can show for
     * favorites even when no lanes exist.
     */
    private boolean favoriteExist;

    /**
     * Replaced on every buildFilterAdapter call; updateFilterCount does nothing while this is null
     * or not showing.
     */
    private FilterPopupWindow filterPopupWindow;

    /**
     * Both components are created on first use and then reused for the fragment's lifetime.
     */
    private AttendeeListSubComponent attendeeListComponent;
    private EventLandingSubComponent landingComponent;

    /**
     * Sets the popup's result count for the adapter's current choices: in favorite mode it uses
     * only the favorite count, otherwise it sums counts over the selected lanes.
     */
    private synchronized void updateFilterCount(AttendeeListAdapter adapter, AttendeeFilterHolder holder) {
        if (filterPopupWindow == null || !filterPopupWindow.isShowing())
            return;

        if (adapter.isFavoriteEnabled()) {
            int favoriteCount = holder.getFavoriteCount();
            filterPopupWindow.setItemCount(favoriteCount);
            return;
        }

        // A copy, so the removals below leave the holder's own list intact for later calls.
        final ArrayList<AttendeeFilterJsonApi> attendeeFilterJsonApis = new ArrayList<>(holder.getAttendeeFilterJsonApiList());

        // Each filter entry is counted once, for the first selected lane that contains it
        int sum = 0;
        // The lane list is snapshotted so the loop is not affected if the adapter's list is
        // replaced meanwhile.
        for (Group group : new ArrayList<>(adapter.getLaneList())) {
            if (group.isNoLane()) {
                sum += holder.getNoTrackItemCount();
                continue;
            }

            // Walks backwards so remove(i) never shifts an entry not yet visited. Example: entries
            // A{groups 1,2; 5} and B{group 2; 3} with lanes 1 and 2 selected give 5 for lane 1,
            // which removes A, and then 3 for lane 2, for a total of 8 rather than 13.
            for (int i = attendeeFilterJsonApis.size(); --i >= 0; ) {
                AttendeeFilterJsonApi filterJsonApi = attendeeFilterJsonApis.get(i);
                int attendeeCount = filterJsonApi.getCount();
                if (filterJsonApi.getFilteredGroupIdList().contains(group.getId())) {
                    attendeeFilterJsonApis.remove(i);
                    sum += attendeeCount;
                }
            }
        }
        filterPopupWindow.setItemCount(sum);
    }

    private synchronized void filterWithSearchQuery(AttendeeListAdapter adapter) {
        applyFilter(getSearchViewQuery(), adapter);
    }

    /**
     * A null or empty query becomes "", and the filtered result is checked in onFilterComplete.
     */
    private synchronized void applyFilter(String query, AttendeeListAdapter adapter) {
        query = TextUtilsFrame.isNotEmpty(query) ? query : "";
        adapter.getFilter().filter(query, count -> onFilterComplete(adapter, count));
    }

    /**
     * Needs the landing component to be available the first time it is called, which happens from
     * initVariables.
     */
    private AttendeeListSubComponent getAttendeeListComponent() {
        if (attendeeListComponent == null) {
            attendeeListComponent = getEventLandingComponent().attendeeListSubComponent(new AttendeeListModule());
        }
        return attendeeListComponent;
    }

    /**
     * Prefers the component given by the Builder and falls back to the one shared by
     * EventLandingFragment.
     */
    private EventLandingSubComponent getEventLandingComponent() {
        if (landingComponent == null) {
            landingComponent = EventLandingFragment.getSharedSubComponent();
        }
        return landingComponent;
    }

    /**
     * Any exception while reading the query is logged and "" returned, so callers always get a
     * non-null string.
     */
    private synchronized String getSearchViewQuery() {
        try {
            return searchView.getQuery().toString();
        } catch (Exception e) {
            Logger.e(logTag, "getSearchViewQuery: ", e);
        }
        return "";
    }

    /**
     * When offline it hides the keyboard and shows the no-connection snackbar; a true result makes
     * every caller stop what it was doing.
     */
    private boolean isNetworkUnavailable() {
        synchronized (this) {
            if (!NetworkUtil.isConnected()) {
                KeyboardUtils.hideKeyboard(getBaseActivity());
                showSnackbarRes(R.string.no_internet_connection);
                return true;
            }
        }
        return false;
    }

    /**
     * The size comes from the adapter's filtered item count; count is only logged.
     */
    private void onFilterComplete(AttendeeListAdapter adapter, int count) {
        try {
            int size = adapter.getFilteredItemCount();
            Logger.d(logTag, "onFilterComplete() called with: " + "size = [" + size + "]" + " count = [" + count + "]");

            // Results for any adapter other than the live one, such as the popup's copy, are
            // ignored so they cannot flip the list's empty state.
            if (adapter != this.adapter)
                return;

            if (size <= 0) {
                showEmptyState();
            } else {
                showInnerContent();
            }
        } catch (Exception e) {
            BreadcrumbHelper.logException(logTag, "onFilterComplete: ", e);
        }
    }

    private void onFirstNameClick(View v) {
        Logger.d(logTag, "onClick() called firstName with: v = [" + v + "]");
        sortAttendeesBy(1);
    }

    private void onLastNameClick(View v) {
        Logger.d(logTag, "onClick() called lastName with: v = [" + v + "]");
        sortAttendeesBy(2);
    }

    private void onTitleClick(View v) {
        Logger.d(logTag, "onClick() called title with: v = [" + v + "]");
        sortAttendeesBy(3);
    }

    public void showEmptyState() {
        // 4: no data state of the inner layout
        setInnerViewState(4);
    }

    private void onCompanyClick(View v) {
        Logger.d(logTag, "onClick() called company with: v = [" + v + "]");
        sortAttendeesBy(4);
    }

    /**
     * Only logs; no sort is requested.
     */
    private void onCancelClick(View v) {
        Logger.d(logTag, "onClick() cancel called with: v = [" + v + "]");
    }

    /**
     * Hides the keyboard first and asks the presenter for filter data only when online, passing
     * the group list captured in onGroupsUpdated.
     */
    private void onImageFilterClick(String title, ArrayList<Group> groupList, View v) {
        Logger.d(logTag, "onClick() imageFilter called with: v = [" + v + "]");
        KeyboardUtils.hideKeyboard(getBaseActivity());

        if (isNetworkUnavailable())
            return;

        presenter.updateGroupFilters(title, groupList);
    }

    /**
     * While offline the touch is consumed (true) and focus is moved to touchConsumerLayout, so the
     * search box and list get no input; returning false lets the event through.
     */
    private boolean onDispatchTouch(MotionEvent event) {
        Logger.d(logTag, "setDispatchCallback: event: " + event);
        if (isNetworkUnavailable()) {
            touchConsumerLayout.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Runs on an io thread from showFilterHolder and may throw, which then reaches the observer.
     * It builds a detached copy of the live adapter's flags and lanes, plus the popup that edits
     * that copy, so nothing on screen changes until Done.
     */
    private AttendeeListAdapter buildFilterAdapter(AttendeeFilterHolder filterHolder, String title) throws Exception {
        boolean laneAvailable = adapter.isLaneAvailable();
        boolean noLaneActive = adapter.isNoLaneActive();
        boolean selectAllActive = adapter.isSelectAllActive();
        boolean favoriteEnabled = adapter.isFavoriteEnabled();

        // A copy of the active lanes, so popup edits stay off the live adapter.
        ArrayList<Group> laneList = getActiveGroups();
        ListUtils.sort(laneList);

        ArrayList<Group> groupList = filterHolder.getGroupList();
        // The sorted copy drives the popup checkboxes, while groupList stays unchanged for saving
        // and for the icon comparison on Done.
        ArrayList<Group> filterGroupList = ListUtils.copyList(groupList, Group.class);
        ListUtils.sort(filterGroupList);

        //Match count
        for (Group group : laneList) {
            // Each active lane takes the count of the filter group with the same id; a lane with
            // no match keeps its previous count.
            for (Group filterGroup : filterGroupList) {
                if (group.getId() == filterGroup.getId())
                    group.setCount(filterGroup.getCount());
            }
        }

        // The copy gets no click listeners and no headers because it only feeds the popup and is
        // never shown in the list.
        AttendeeListAdapter newAdapter = new AttendeeListAdapter(getSearchQuery(), null, null);
        newAdapter.setLaneAvailable(laneAvailable);
        newAdapter.setNoLaneActive(noLaneActive);
        newAdapter.setSelectAllActive(selectAllActive);
        newAdapter.setFavoriteEnabled(favoriteEnabled);
        newAdapter.setLaneList(laneList);
        newAdapter.setHeaderEnabled(false);

        // The listeners below read the filterPopupWindow field when they fire, not the value at
        // build time.
        filterPopupWindow = new FilterPopupWindow(new FilterPopupWindow.Builder()
                .setContext(getBaseActivity())
                .setTitle(title)
                .setItemCount(newAdapter.getFilteredItemCount())
                .addInnerFilter(new FilterPopupWindow.InnerFilterListHolder(new ArrayList<>(filterGroupList),
                        ResourceHelper.getString(R.string.filter_lanes_title),
                        (innerFilterListHolder, item, position, status) -> {
                            Logger.d(logTag, "onCheckStatusChanged() called with: " + "innerFilterListHolder = [" +
                                    innerFilterListHolder + "]" + ", item = [" + item + "]" + ", position = ["
                                    + position + "]" + ", status = [" + status + "]");
                            FilterHelper.onCheckStatusChanged(innerFilterListHolder, item, position, status, newAdapter, filterGroupList, filterPopupWindow);
                            // Each check change recomputes the popup's total from the copy's new
                            // state.
                            updateFilterCount(newAdapter, filterHolder);
                        },
                        innerFilterListHolder -> {
                            Logger.d(logTag, "onSelectAllToggleClicked() called with: innerFilterListHolder = [" + innerFilterListHolder + "]");
                            FilterHelper.onSelectAllToggle(innerFilterListHolder, filterGroupList, newAdapter, filterPopupWindow);
                            updateFilterCount(newAdapter, filterHolder);
                        })
                )
                .setDoneListener(v -> {
                    Logger.d(logTag, "onClick() done called with: v = [" + v + "]");
                    // Lanes are saved against the full original groupList under eventId, and
                    // favorites separately, so they can be read back by FilterHelper later.
                    ArrayList<Group> newLaneList = new ArrayList<>(newAdapter.getLaneList());
                    FilterHelper.saveLaneFilter(newLaneList, groupList, eventId);

                    boolean newFavoriteEnabled = newAdapter.isFavoriteEnabled();
                    FilterHelper.saveFavoriteFilter(eventId, newFavoriteEnabled);

                    // The copy's choices are written back to the live adapter before
                    // searchWithQuery, so the new search runs with the new filter.
                    adapter.setSelectAllActive(newAdapter.isSelectAllActive());
                    adapter.setNoLaneActive(newAdapter.isNoLaneActive());
                    adapter.setFavoriteEnabled(newFavoriteEnabled);
                    adapter.setLaneList(newLaneList);
                    searchWithQuery(adapter);
                    // The icon counts as filtered when fewer lanes are kept than exist; for
                    // example, 3 of 5 kept gives true.
                    updateFilterImage(newLaneList.size() < groupList.size(), groupList, newFavoriteEnabled);
                })
                .setCancelListener(v -> {
                    Logger.d(logTag, "onClick() cancel called with: v = [" + v + "]");
                })
                .setFavorites(new FilterPopupWindow.FavoriteFilterHolder(v -> {
                    Logger.d(logTag, "onClick: favorite toggle handling");
                    FilterHelper.toggleFavorite(newAdapter, filterPopupWindow);
                    updateFilterCount(newAdapter, filterHolder);
                }, filterHolder.getFavoriteCount(), FilterHelper.isFavoriteSelected(eventId)))
                .build());

        return newAdapter;
    }

    private synchronized void searchWithQuery(AttendeeListAdapter adapter) {
        searchList(getSearchViewQuery(), adapter);
    }

    /**
     * Hides the keyboard and turns a null or empty query into "". Only the live adapter starts
     * presenter.search, so a call made with the popup's copy does nothing further.
     */
    private synchronized void searchList(String query, AttendeeListAdapter adapter) {
        Logger.d(logTag, "searchList() called with: query = [" + query + "]" + ", inputAdapter = [" + adapter + "]");

        KeyboardUtils.hideKeyboard(getBaseActivity());

        query = TextUtilsFrame.isNotEmpty(query) ? query : "";

        if (adapter == this.adapter)
            presenter.search(query);
    }

    private void setInnerViewState(int viewState) {
        multiStateFrameLayoutInner.setViewState(viewState);
    }

    /**
     * Favorites take priority and use the filled icon. Otherwise, when lanes are filtered, the
     * icon shows how many groups are unselected; any failure falls back to the outline icon.
     */
    private void updateFilterImage(boolean available, ArrayList<Group> groupList, boolean favoriteEnabled) {
        try {
            if (favoriteEnabled) {
                imageFilter.setImageResource(R.drawable.ic_filter_highlighted_fill);
                return;
            }

            if (available) {
                int size = groupList.size();
                int count = 0;
                for (int i = 0; i < size; i++) {
                    Group group = groupList.get(i);
                    if (group.isNotSelected())
                        ++count;
                }

                // Picks a drawable by name, for example 3 unselected gives "ic_filter_3" and 12
                // gives "ic_filter_9_plus"; 0 gives "ic_filter_0".
                String drawableName = count > 9 ? "9_plus" : String.valueOf(count);
                drawableName = "ic_filter_" + drawableName;

                imageFilter.setImageResource(ResourceHelper.getDrawableId(drawableName));
            } else {
                imageFilter.setImageResource(R.drawable.ic_filter_outline);
            }
        } catch (Exception e) {
            BreadcrumbHelper.logException(logTag, "updateFilterImage: ", e);
            imageFilter.setImageResource(R.drawable.ic_filter_outline);
        }
    }

    // sortType: 1 first name, 2 last name, 3 title, 4 company
    private void sortAttendeesBy(int sortType) {
        // The presenter gets a copy of the adapter's items, not the list the adapter holds.
        ArrayList<Attendee> attendees = new ArrayList<>(adapter.getItems());
        presenter.sortAttendees(attendees, sortType);
    }

    private void showInnerContent() {
        // 0: content state of the inner layout
        setInnerViewState(0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_attendee_list;
    }

    /**
     * The fragment also becomes the retry listener of the inner layout, while the outer layout
     * goes to the base class.
     */
    @Override
    protected MultiStateFrameLayout createMultiStateLayout() {
        multiStateFrameLayoutInner.setRetryListener(this);
        return multiStateFrameLayout;
    }

    @Override
    protected SwipeRefreshLayout createSwipeRefreshLayout() {
        return swipeRefreshAttendeeList;
    }

    @Override
    protected AttendeeListView getMvpView() {
        return this;
    }

    @Override
    protected AttendeeListPresenter createPresenter() {
        return presenter;
    }

    @Override
    protected AttendeeListAdapter createAdapter() {
        return new AttendeeListAdapter(getSearchQuery(), itemClickListener, addClickListener);
    }

    /**
     * Reports true before an adapter exists; afterwards it follows the header flag, which
     * onQueryTextChange turns off while search text is present.
     */
    @Override
    public boolean isGroupedByLane() {
        return adapter != null ? ((AttendeeListAdapter) adapter).getHeaderEnabled() : true;
    }

    /**
     * Builds the filter adapter and popup off the main thread, then shows the popup on the main
     * thread through the observer's success callback.
     */
    @Override
    public void showFilterHolder(String title, AttendeeFilterHolder holder) {
        addDisposable(Single.fromCallable(() -> buildFilterAdapter(holder, title)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new WorkerDisposableSingleObserver<AttendeeListAdapter>(this, true) {
            private void showFilterPopup(AttendeeFilterHolder filterHolder) {
                filterPopupWindow.setItemCount(filterHolder.getTotalCount());
                filterPopupWindow.showAsDropDown(viewPopupAnchor);
            }

            @Override
            public void onSuccess(AttendeeListAdapter newAdapter) {
                super.onSuccess(newAdapter);
                // After a 150 ms delay the popup's count is reset to the holder's total, replacing
                // the count set at build time, and it drops down from viewPopupAnchor.
                viewPopupAnchor.postDelayed(() -> showFilterPopup(holder), 150);
            }
        }));
    }

    /**
     * The error text is not used; the outer layout shows content so the inner layout can show the
     * no-data text set in setupGroups.
     */
    @Override
    public void showNoData(String error) {
        showContent();
        showEmptyState();
    }

    /**
     * Left empty; sorting in this class goes through presenter.sortAttendees in sortAttendeesBy.
     */
    @Override
    protected void sortAttendees(ArrayList<Attendee> attendees) {

    }

    @Override
    public void showContent() {
        super.showContent();
        showInnerContent();
    }

    protected void setEventId(long eventId) {
        this.eventId = eventId;
    }

    /**
     * Gives the base class the plain event id, while the local eventId may hold the component id.
     */
    protected void setParentEventId(long eventId) {
        super.setEventId(eventId);
    }

    protected void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getTimezone() {
        return timezone;
    }

    /**
     * Sets favoriteExist before onGroupsUpdated runs, because that method reads it. It also sets
     * the title-based no-data text and search hint, and wires the search listener and touch guard.
     */
    @Override
    public void setupGroups(String title, ArrayList<Group> groups, boolean isFavoriteExist) {
        Logger.d(logTag, "setupToolbar() called with: title = [" + title + "]" + ", groupList = [" + groups + "]"
                + ", isFavoriteExist = [" + isFavoriteExist + "]");

        setTitle(title);

        favoriteExist = isFavoriteExist;

        multiStateFrameLayoutInner.setNoDataIcon(-1);
        multiStateFrameLayoutInner.setNoDataText(ResourceHelper.getString(R.string.no_data_with_title, title));

        searchView.setQueryHint(ResourceHelper.getString(R.string.search_hint_with_title, title.toLowerCase()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchList(query, adapter);
                return true;
            }

            // Headers are on only while the query is empty, so search results show as a flat list.
            // Returning false leaves the change to SearchView's default handling.
            @Override
            public boolean onQueryTextChange(String newText) {
                ((AttendeeListAdapter) adapter).setHeaderEnabled(TextUtilsFrame.isEmpty(newText));
                presenter.setQuery2(newText);
                return false;
            }
        });

        // Every touch inside touchConsumerLayout goes through onDispatchTouch first.
        touchConsumerLayout.setTouchConsumeCallback(this::onDispatchTouch);

        onGroupsUpdated(title, groups);
    }

    protected void setLandingComponent(EventLandingSubComponent landingComponent) {
        this.landingComponent = landingComponent;
    }

    /**
     * Shows the filter icon when there are lanes or favorites exist. If neither applies, the lane
     * list, icon and click listener of an earlier call are left as they were.
     */
    @Override
    public void onGroupsUpdated(String title, ArrayList<Group> groupList) {
        boolean available = FilterHelper.hasLanes(groupList);
        boolean shouldShow = available || favoriteExist;
        imageFilter.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        adapter.setLaneAvailable(shouldShow);
        boolean favoriteEnabled = FilterHelper.isFavoriteEnabled(eventId, favoriteExist);
        adapter.setFavoriteEnabled(favoriteEnabled);

        if (shouldShow) {
            // The value from isLaneFilterActive is passed later as the available flag of
            // updateFilterImage.
            boolean noLaneActive = FilterHelper.isLaneFilterActive(groupList, eventId);
            adapter.setNoLaneActive(!noLaneActive);

            FilterHelper.updateSelectAllState(groupList, adapter);

            FilterHelper.FilterHolder noTrackLaneHolder = FilterHelper.getLaneHolder(groupList, eventId,
                    Group.class, 2);

            // A stored no-track lane, when found, overrides the no-lane flag set just above with
            // its own selection state.
            if (noTrackLaneHolder != null) {
                Group noTrackLane = (Group) noTrackLaneHolder.getItem();
                if (noTrackLane != null) {
                    adapter.setNoLaneActive(!noTrackLane.isNotSelected());
                }
            }

            adapter.setLaneList(groupList);
            updateFilterImage(noLaneActive, groupList, favoriteEnabled);
            // The listener keeps this call's groupList, so a later onGroupsUpdated call replaces it.
            imageFilter.setOnClickListener(v -> onImageFilterClick(title, groupList, v));
        }
    }

    public void setTitle(String title) {
        textTitle.setText(title);
    }

    /**
     * After the base retry, onRefresh also reloads through presenter.refresh.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        onRefresh();
    }

    /**
     * Appends three holders after the base ones. Each setter casts back to the field's type:
     * eventId is boxed as a Long, so a stored value of another type would fail the cast.
     */
    @Override
    protected List<VariableHolder> createVariables() {
        List<VariableHolder> variableHolders = super.createVariables();
        variableHolders.add(new VariableHolder(eventId, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object item) {
                eventId = (Long) item;
            }
        }));
        variableHolders.add(new VariableHolder(timezone, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object item) {
                timezone = (String) item;
            }
        }));
        variableHolders.add(new VariableHolder(favoriteExist, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object item) {
                favoriteExist = (Boolean) item;
            }
        }));
        return variableHolders;
    }

    @Override
    public boolean isFavoriteEnabled() {
        return adapter.isFavoriteEnabled();
    }

    /**
     * Returns a copy, so callers can sort or edit it without touching the adapter.
     */
    @Override
    public ArrayList<Group> getActiveGroups() {
        return ListUtils.copyList(adapter.getLaneList(), Group.class);
    }

    /**
     * The keyboard is hidden before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        KeyboardUtils.hideKeyboard(getBaseActivity());
        super.onDestroyView();
    }

    @OnClick(R.id.image_back)
    protected void onImageBackClick() {
        Logger.d(logTag, "onImageBackClick() called");
        goBack();
    }

    @OnClick(R.id.image_sort)
    protected void onImageSortClick() {
        Logger.d(logTag, "onImageSortClick() called");
        KeyboardUtils.hideKeyboard(getBaseActivity());
        if (isNetworkUnavailable())
            return;

        // The stored sort mode for eventId (1 first name, 2 last name, 3 title, 4 company) puts
        // the mark and a space in front of the current option; for example, 2 marks only the last
        // name entry.
        int sortType = AttendeeHelper.getSortMode(eventId);
        String mark = ResourceHelper.getString(R.string.sort_selected_mark) + " ";
        String firstName = ResourceHelper.getString(R.string.sort_by_first_name, sortType == 1 ? mark : "");
        String lastName = ResourceHelper.getString(R.string.sort_by_last_name, sortType == 2 ? mark : "");
        String titleFirst = ResourceHelper.getString(R.string.sort_by_title, sortType == 3 ? mark : "");
        String company = ResourceHelper.getString(R.string.sort_by_company, sortType == 4 ? mark : "");
        dialogManager.showBottomSheet(new BottomSheetBuilder()
                .setTitle(ResourceHelper.getString(R.string.sort_by))
                .setTitleColor(R.color.bottom_sheet_title)
                .addItem(firstName).setTextColor(R.color.bottom_sheet_item).setOnClickListener(this::onFirstNameClick).endItem()
                .addItem(lastName).setTextColor(R.color.bottom_sheet_item).setOnClickListener(this::onLastNameClick).endItem()
                .addItem(titleFirst).setTextColor(R.color.bottom_sheet_item).setOnClickListener(this::onTitleClick).endItem()
                .addItem(company).setTextColor(R.color.bottom_sheet_item).setOnClickListener(this::onCompanyClick).endItem()
                .addItemRes(R.string.cancel).setTextColor(android.R.color.holo_red_light).setOnClickListener(this::onCancelClick).endItem()
        );
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.refresh();
    }

    /**
     * Loading starts only after the base has finished its view setup, so the bound views already
     * exist.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter.loadAttendees(eventId);
    }

    /**
     * When offline, the adapter's local filter is reapplied with the current query; when online,
     * nothing extra is run here.
     */
    @Override
    public synchronized void setItems(ArrayList<Attendee> items) {
        super.setItems(items);

        if (!NetworkUtil.isConnected()) {
            filterWithSearchQuery(adapter);
        }
    }

    /**
     * Reports every attendee as visible until an adapter exists; afterwards the adapter decides
     * using the current search text.
     */
    @Override
    public boolean isAttendeeVisible(Attendee attendee) {
        return adapter != null ? ((AttendeeListAdapter) adapter).filterAttendee(attendee, getSearchViewQuery()) : true;
    }

    /**
     * Injection runs after the base init and creates the sub-component, so the landing component
     * must already be set or shared.
     */
    @Override
    protected void initVariables() {
        super.initVariables();
        getAttendeeListComponent().inject(this);
    }

    /**
     * Collects the event id, optional component id, timezone and landing component, and passes
     * them into the fragment built by the base Builder.
     */
    public static class Builder
            extends BasePaginatedAttendeeListFragment.Builder<Attendee, Builder, AttendeeListFragment> {

        private long eventId;
        /**
         * -1 means no component id was set; any value of 0 or below makes build fall back to
         * eventId.
         */
        private long componentId = -1L;
        private String timezone;
        private EventLandingSubComponent landingComponent;

        @Override
        protected Class<AttendeeListFragment> getFragmentClass() {
            return AttendeeListFragment.class;
        }

        @Override
        public AttendeeListFragment build() {
            AttendeeListFragment fragment = super.build();
            fragment.setLandingComponent(landingComponent);
            // The list loads by the feature (component) id; the id given to setEventId stands in
            // for it when no component id was set.
            fragment.setEventId(componentId > 0 ? componentId : eventId);
            // The base list (profile card, messages) works with the event id itself.
            fragment.setParentEventId(eventId);
            fragment.setTimezone(timezone);
            return fragment;
        }

        public Builder setComponentId(long componentId) {
            this.componentId = componentId;
            return this;
        }

        public Builder setTimezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public Builder setEventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setLandingComponent(EventLandingSubComponent landingComponent) {
            this.landingComponent = landingComponent;
            return this;
        }

    }

}
