/*
 * Loads, pages, searches, sorts and filters an event component's attendee list, and keeps the
 * view's group filters in step with groups stored in Realm. A first page runs in order: an
 * optional one-time fetch of the user's own attendee, a Realm group read that registers a change
 * listener, a 500 ms pause, then the remote page fetch, which falls back to Realm data when
 * offline. Each later group change reloads the groups after 750 ms, and event bus updates refresh
 * the list. Query, sort mode and the pending flag are shared state, mostly read and written
 * through synchronized methods.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.base.AttendeeFilterHolder;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Group;
import com.zalviren.carbon.model.entity.jsonapi.PaginationHolder;
import com.zalviren.carbon.model.entity.jsonapi.AttendeeFilterJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.AttendeeFilterMeta;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.event.UpdateAttendeeListEvent;
import com.zalviren.carbon.model.event.UpdateConnectionListEvent;
import com.zalviren.carbon.model.response.CarbonArrayDocument;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.helper.MoshiHelper;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.attendeelist.paginated.BasePaginatedAttendeeListPresenterImpl;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.OfflineErrorManager;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.NetworkUtil;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.FrameCompletableObserver;
import com.drarerex.frame.provider.widget.FrameSingleObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AttendeeListPresenterImpl extends
        BasePaginatedAttendeeListPresenterImpl<Attendee, AttendeeListView> implements AttendeeListPresenter {

    /**
     * Holds only the pending delayed group reload; clearing it before each reload means a burst of
     * Realm changes ends in one reload.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Live Realm results whose change listener drives loadGroupList; non-null exactly while a
     * listener registered here is kept.
     */
    private RealmResults<Group> groupResults;

    /**
     * The last query and sort mode are reused by loadPage, so later pages match the first;
     * sortMode stays 2 until loadAttendees reads the saved mode.
     */
    private String query = "";
    private int sortMode = 2;
    /**
     * Cleared only when the one-time own-attendee fetch succeeds; if that fetch fails, the flag
     * stays true and the next initial load tries again.
     */
    private boolean initialLoadPending = true;

    public AttendeeListPresenterImpl(EventInteractor eventInteractor,
                                     AttendeeInteractor attendeeInteractor,
                                     ConnectionInteractor connectionInteractor) {
        super(eventInteractor, attendeeInteractor, connectionInteractor);
    }

    /**
     * Falls back to true when there is no component or no own attendee for the event; otherwise
     * the view decides.
     */
    private synchronized boolean isAttendeeVisibleInEvent() {
        if (component != null) {
            Attendee attendee = AttendeeHelper.getOwnAttendee(component.getEventId());
            if (attendee != null) {
                return view.isAttendeeVisible(attendee);
            }
        }
        return true;
    }

    /**
     * Only the first results are adopted; later calls are ignored until clearGroupListener resets
     * the field, so repeated initial loads do not stack listeners.
     */
    private synchronized void registerGroupChangeListener(RealmResults<Group> results) {
        if (groupResults == null) {
            groupResults = results;
            groupResults.addChangeListener(AttendeeListPresenterImpl.this::onGroupsChanged);

        }
    }

    private void addGroupDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    private void clearGroupDisposables() {
        disposables.clear();
    }

    private synchronized void executeAttendeeListUpdate() {
        refreshItemList();
        Logger.d(logTag, "executeAttendeeListUpdate() called");
    }

    /**
     * Cancels any pending reload, then waits 750 ms on the main thread, so the Realm read that
     * follows starts there. The event id and name are captured now, so a later change to component
     * does not affect this run.
     */
    private synchronized void loadGroupList() {
        clearGroupDisposables();
        if (component != null) {
            final long eventId = component.getEventId();
            final String componentName = component.getName();
            addGroupDisposable(Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .andThen(eventInteractor.getGroupsFromRealm(realm, eventId))
                    .flatMap(this::convertGroupResults)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new FrameSingleObserver<ArrayList<Group>>() {
                        @Override
                        public void onSuccess(ArrayList<Group> groupArrayList) {
                            super.onSuccess(groupArrayList);
                            view.onGroupsUpdated(componentName, groupArrayList);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // On failure the error is only logged, and the view keeps the groups
                            // it already shows.
                            Logger.e(logTag, "onError: ", e);
                        }
                    }));
        }
    }

    /**
     * Resolves the dynamic URL, fetches one page, unwraps it through parsePaginationHolder and
     * delivers it on the main thread; no subscribe scheduler is set here.
     */
    private Single<ArrayList<Attendee>> createAttendeeListSingle(Component component,
                                                                 String query,
                                                                 int sortMode) {
        return Single.fromCallable(this::getDynamicUrl)
                .flatMap(stepDynamicUrl -> fetchAttendeeList(component, query, sortMode, stepDynamicUrl))
                .flatMap(this::parsePaginationHolder)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The event id, or -1 without a component, goes to fetchAttendeeFilters; the returned document
     * is then turned into per-group counts.
     */
    private Single<AttendeeFilterHolder> createFilterHolderSingle(final List<Group> groups) {
        return Single.fromCallable(this::getEventIdOrDefault)
                .flatMap(attendeeInteractor::fetchAttendeeFilters)
                .flatMap(document -> buildFilterHolder(groups, document));
    }

    /**
     * The changed results passed in are ignored; loadGroupList reads the groups from Realm again.
     */
    private void onGroupsChanged(RealmResults<Group> groups) {
        loadGroupList();
    }

    @Subscribe
    protected synchronized void handleUpdate(UpdateAttendeeListEvent updateAttendeeListEvent) {
        Logger.d(logTag, "handleUpdate() called with: updateAttendeeListEvent = [" + updateAttendeeListEvent + "]");
        // Only events whose parent id matches this component refresh the list, whereas connection
        // list events below always do.
        if (componentId == updateAttendeeListEvent.getParentId()) {
            executeAttendeeListUpdate();
        }
    }

    @Subscribe
    protected synchronized void handleUpdate(UpdateConnectionListEvent updateConnectionListEvent) {
        Logger.d(logTag, "handleUpdate() called with: updateConnectionListEvent = [" + updateConnectionListEvent + "]");
        executeAttendeeListUpdate();
    }

    private ArrayList<Attendee> getCurrentAttendees() throws Exception {
        return view.getItems();
    }

    private static Iterable<Attendee> toIterable(final ArrayList<Attendee> list) throws Throwable {
        return list;
    }

    /**
     * Rows with list item type 1 are dropped from the current items before the merge.
     */
    private static boolean isNotSectionHeader(Attendee item) throws Throwable {
        return item.getListItemType() != 1;
    }

    /**
     * Appends the new page after the current items in the same list instance, then removes
     * duplicates. For example, [A, B] plus [B, C] becomes [A, B, B, C] before deduplication; which
     * copy survives is up to ListUtils.removeDuplicates.
     */
    private static Single<List<Attendee>> mergeLists(final ArrayList<Attendee> list, List<Attendee> list1) throws Throwable {
        list1.addAll(list);
        ListUtils.removeDuplicates(list1);
        return Single.just(list1);
    }

    /**
     * Rebuilds the whole list with the current sortMode, own-attendee visibility and the view's
     * lane grouping, so a merged page ends up in sorted order.
     */
    private Single<ArrayList<Attendee>> buildItemList(List<Attendee> combinedList) throws Throwable {
        Logger.d(logTag, "addItemList: combinedList: " + combinedList.size());
        return Single.just(AttendeeHelper.buildAttendeeList(componentId, combinedList, sortMode, false,
                isAttendeeVisibleInEvent(), view.isGroupedByLane()));
    }

    /**
     * Merges a new page into what the view already shows instead of appending it. The current
     * items minus type-1 rows are combined with the page, deduplicated and rebuilt on an io
     * thread. MergeListObserver then receives the result on the main thread.
     */
    @Override
    protected synchronized void addItemList2(ArrayList<Attendee> list) {
        Logger.d(logTag, "addItemList() called with: list.size = [" + list.size() + "]");
        runOnMainThread(Single.fromCallable(this::getCurrentAttendees)
                .toObservable()
                .flatMapIterable(AttendeeListPresenterImpl::toIterable)
                .filter(AttendeeListPresenterImpl::isNotSectionHeader)
                .toList()
                .flatMap(list1 -> mergeLists(list, list1))
                .flatMap(this::buildItemList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new MergeListObserver()));
    }

    /**
     * Passes the live results through RealmInteractorImpl.copyFromRealm and emits the result as a
     * plain list.
     */
    private Single<ArrayList<Group>> convertGroupResults(RealmResults<Group> results) throws Throwable {
        return Single.just(RealmInteractorImpl.copyFromRealm(realm, results));
    }

    private ArrayList<Group> getLastActiveFilters() throws Exception {
        return view.getActiveGroups();
    }

    /**
     * The favorite toggle and the active groups are read from the view at fetch time, so each page
     * reflects the filters current at that moment.
     */
    private Single<PaginationHolder<List<Attendee>>> fetchAttendeeListRemote(Component component, String query, int sortMode, ArrayList<Group> lastActiveFilterList) throws Throwable {
        final boolean isFavoriteEnabled = view.isFavoriteEnabled();
        Logger.d(logTag, "fetchAttendeeListTask: lastActiveFilterList: " + lastActiveFilterList + ", isFavoriteEnabled: " + isFavoriteEnabled);
        return eventInteractor.fetchAttendeesPage(true, component.getEventId(), component.getId(), query, isFavoriteEnabled, lastActiveFilterList, sortMode);
    }

    /**
     * A dynamic URL that TextUtilsFrame counts as not empty takes precedence, and that path does
     * not pass the query, sort mode or group filters. Otherwise the active groups are read and the
     * filtered, sorted fetch runs.
     */
    private Single<PaginationHolder<List<Attendee>>> fetchAttendeeList(Component component,
                                     String query,
                                     int sortMode,
                                     String stepDynamicUrl) throws Throwable {
        Logger.d(logTag, "fetchAttendeeListTask: stepDynamicUrl: " + stepDynamicUrl);
        if (TextUtilsFrame.isNotEmpty(stepDynamicUrl)) {
            return eventInteractor.fetchAttendeesBySearch(stepDynamicUrl, component.getEventId(), component.getId());
        } else {
            return Single.fromCallable(this::getLastActiveFilters)
                    .flatMap(lastActiveFilterList -> fetchAttendeeListRemote(component, query, sortMode, lastActiveFilterList));

        }
    }

    private Long getEventIdOrDefault() throws Exception {
        return component != null ? component.getEventId() : -1L;
    }

    /**
     * Walks the filter entries twice. totalCount sums every entry, and noLaneCount takes the last
     * entry containing -1, overwriting rather than summing. Each group is then reset to 0; the
     * no-lane group gets noLaneCount, and any other group gets the sum of the entries listing its
     * id. For example, entries {[-1]:3}, {[5]:4}, {[5,7]:2} give total 9, no-lane 3, group 5 → 6
     * and group 7 → 2. Entries naming several groups count toward each group, so 6+2+3 = 11 can
     * exceed the total.
     */
    private static Single<AttendeeFilterHolder> buildFilterHolder(final List<Group> groups, CarbonArrayDocument<AttendeeFilterJsonApi> data) throws Throwable {
        final AttendeeFilterMeta meta = MoshiHelper.getInstance().convert(data.getMeta(), AttendeeFilterMeta.class);
        // Falls back to 0 favorites when the meta converts to null.
        int favoriteCount = meta != null ? meta.getFavoriteCount() : 0;
        int noLaneCount = 0;
        int totalCount = 0;

        for (AttendeeFilterJsonApi item : data) {
            final int count = item.getCount();
            // a group id of -1 stands for attendees without a lane
            if (item.getFilteredGroupIdList().contains(-1L)) {
                noLaneCount = count;
            }
            totalCount += count;
        }


        // Copies the list but not the Group objects, so setCount also changes the groups the
        // caller passed in.
        ArrayList<Group> groupArrayList = new ArrayList<>(groups);
        for (Group group : groupArrayList) {
            group.setCount(0);
            if (group.isNoLane()) {
                group.setCount(noLaneCount);
            } else {
                for (AttendeeFilterJsonApi item : data) {
                    final int count = item.getCount();
                    if (item.getFilteredGroupIdList().contains(group.getId())) {
                        group.setCount(group.getCount() + count);

                    }
                }

            }

        }
        AttendeeFilterHolder filterHolder = new AttendeeFilterHolder(data, groupArrayList, favoriteCount, noLaneCount, totalCount);
        return Single.just(filterHolder);
    }

    /**
     * Uses the same rebuild as buildItemList, but on the given list alone with no merge.
     */
    private ArrayList<Attendee> filterAttendees(ArrayList<Attendee> list) throws Exception {
        return AttendeeHelper.buildAttendeeList(componentId, list, sortMode, false,
                isAttendeeVisibleInEvent(), view.isGroupedByLane());
    }

    /**
     * Sorts in place with the current sortMode; used for the offline Realm fallback, which has no
     * server-side sort.
     */
    private Single<ArrayList<Attendee>> sortAttendeeList(ArrayList<Attendee> attendees) throws Throwable {
        AttendeeHelper.sortAttendees(attendees, sortMode);
        return Single.just(attendees);
    }

    /**
     * Order matters: the page-opening check runs first, then groups are shown and their listener
     * registered, then a 500 ms pause on an io scheduler. The attendee fetch that follows
     * therefore starts on an io thread. Only the fetch step gets the offline fallback.
     */
    @Override
    protected Single<ArrayList<Attendee>> loadInitialPage() {
        return checkInitialLoad(component)
                .andThen(loadGroupsCompletable(component))
                .andThen(createAttendeeListSingle(component, query, sortMode)
                        .onErrorResumeNext(this::handleOfflineError));
    }

    /**
     * Only offline errors are recovered, by showing a snackbar and serving attendees from Realm,
     * sorted locally. Every other error passes through unchanged.
     */
    private Single<ArrayList<Attendee>> handleOfflineError(Throwable throwable) throws Throwable {
        if (OfflineErrorManager.isOfflineError(throwable)) {
            view.showSnackbarRes(R.string.w1);
            return eventInteractor.getAttendeesFromRealm(realm, 1, componentId).flatMap(this::sortAttendeeList);
        }
        return Single.error(throwable);
    }

    private void disableInitialLoad() throws Throwable {
        setInitialLoadPending(false);
    }

    /**
     * Runs only while the flag is set and a component exists; the fetched attendee is discarded,
     * and the flag is cleared only after the fetch completes.
     */
    private CompletableSource onPageOpening(Component component, Boolean pageOpeningPending) throws Throwable {
        if (pageOpeningPending && component != null) {
            return eventInteractor.fetchAttendee(component.getEventId())
                    .ignoreElement()
                    .andThen(Completable.fromAction(this::disableInitialLoad));
        }
        return Completable.complete();
    }

    /**
     * Failures are logged and swallowed, so group loading and the page fetch still run.
     */
    private CompletableSource handlePageOpeningError(Throwable throwable) throws Throwable {
        Logger.e(logTag, "pageOpeningTask: ", throwable);
        return Completable.complete();
    }

    /**
     * Always passes true for lane grouping when groups are first shown.
     */
    private CompletableSource showGroupsCompletable(Component component, ArrayList<Group> groups) throws Throwable {
        view.setupGroups(component.getName(), groups, true);
        return Completable.complete();
    }

    /**
     * The listener goes on the live results, but downstream gets a detached copy.
     */
    private SingleSource<ArrayList<Group>> onGroupsLoaded(RealmResults<Group> groupRes) throws Throwable {
        Logger.d(logTag, "attendeeListCheck event groups has come");
        registerGroupChangeListener(groupRes);
        return Single.just(RealmInteractorImpl.copyFromRealm(realm, groupRes));
    }

    /**
     * Saves the mode per component, then completes. An exception thrown here reaches the observer
     * as an error instead of completing, so no reload follows.
     */
    private void saveSortOrder(int sort, CompletableEmitter emitter) throws Throwable {
        AttendeeHelper.saveSortMode(sort, componentId);
        emitter.onComplete();
    }

    @Override
    protected Single<ArrayList<Attendee>> loadPage() {
        // Later pages reuse the stored query and sort mode instead of taking parameters.
        return createAttendeeListSingle(component, query, sortMode);
    }

    /**
     * The flag is read when the chain is subscribed, not when it is assembled, so a retry sees the
     * current value.
     */
    private Completable checkInitialLoad(Component component) {
        return Single.fromCallable(this::getInitialLoadPending)
                .flatMapCompletable(pageOpeningPending -> onPageOpening(component, pageOpeningPending))
                .onErrorResumeNext(this::handlePageOpeningError);
    }

    /**
     * Requires a non-null component, because its event id is read while the chain is assembled.
     */
    private Completable loadGroupsCompletable(Component component) {
        return eventInteractor.getGroupsFromRealm(realm, component.getEventId())
                .flatMap(this::onGroupsLoaded)
                .flatMapCompletable(groups -> showGroupsCompletable(component, groups))
                .andThen(Completable.timer(500, TimeUnit.MILLISECONDS, Schedulers.io()));
    }


    @Override
    public void onViewClosed(boolean finishing) {
        // Removes the Realm listener before the base presenter closes the view.
        clearGroupListener();
        super.onViewClosed(finishing);
    }

    /**
     * Nulling the field lets a later initial load register a listener again.
     */
    private synchronized void clearGroupListener() {
        RealmInteractorImpl.removeChangeListeners(groupResults);
        groupResults = null;
    }

    /**
     * When offline, only a snackbar is shown, and query and sortMode stay unchanged. When online,
     * both are stored even without a component. With a component, running list work is cancelled
     * and paging reset before the first page loads again.
     */
    public synchronized void loadAttendeeList(final String query, final int sortMode) {
        if (NetworkUtil.isConnected()) {
            this.query = query;
            this.sortMode = sortMode;
            if (component != null) {
                clearListOperationsDisposable();
                resetPaging();
                runOnMainThread(createAttendeeListSingle(component, query, sortMode)
                        .subscribeWith(new ItemListPageObserver(true)));
            }
        } else {
            view.showSnackbarRes(R.string.w1);
        }
    }

    @Override
    public synchronized void search(final String query) {
        loadAttendeeList(query, AttendeeHelper.getSortMode(componentId));
    }

    @Override
    public void attachView(AttendeeListView view, CompositeDisposable compositeDisposable) {
        super.attachView(view, compositeDisposable);
        runOnMainThread(disposables);
    }

    @Subscribe
    public synchronized void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent event) {
        clearGroupListener();
    }


    /**
     * Neither the query nor the view's active filters are sent with the request; the query only
     * travels back to the view alongside the result. A failure shows a snackbar.
     */
    @Override
    public void updateGroupFilters(final String query, final ArrayList<Group> groups) {
        runOnMainThread(createFilterHolderSingle(groups)
                .subscribeWith(new WorkerDisposableSingleObserver<AttendeeFilterHolder>(view, false) {
                    @Override
                    public void onSuccess(AttendeeFilterHolder attendeeFilterHolder) {
                        super.onSuccess(attendeeFilterHolder);
                        AttendeeListPresenterImpl.this.view.showFilterHolder(query, attendeeFilterHolder);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        AttendeeListPresenterImpl.this.view.showSnackbarRes(R.string.K3);
                    }
                }));
    }

    public synchronized boolean getInitialLoadPending() {
        return initialLoadPending;
    }

    public synchronized void setInitialLoadPending(boolean initialLoadPending) {
        this.initialLoadPending = initialLoadPending;
    }

    @Override
    public void loadAttendees(long componentId) {
        // The saved sort mode is read before the base load starts, so the first page already uses
        // it.
        sortMode = AttendeeHelper.getSortMode(componentId);
        super.loadAttendees(componentId);
    }

    @Override
    public synchronized void setQuery2(String query) {
        Logger.d(logTag, "setQuery() called with: query = [" + query + "]");
        this.query = query;
    }

    @Override
    public void sortAttendees(ArrayList<Attendee> items, int sortMode) {
        runOnMainThread(Completable.create(emitter -> saveSortOrder(sortMode, emitter))
                .subscribeWith(new FrameCompletableObserver() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadAttendeeList(query, sortMode);
                    }
                }));
    }

    @Override
    protected synchronized void fillItemList2(ArrayList<Attendee> list) {
        Logger.d(logTag, "fillItemList() called with: list.size = [" + list.size() + "]");
        runOnMainThread(Single.fromCallable(() -> filterAttendees(list))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new MergeListObserver()));
    }
}
