/*
 * Searches content already held in the local Realm store for one event and handles the actions a
 * result row offers. One Realm instance is opened in attachView and closed on detach. Every query,
 * recent-search write and session lookup goes through it, so none of them does anything outside
 * that window. saveSearchFilter must run first, since it sets the event id the queries filter on.
 * Each keystroke cancels the pending search. After a 250 ms pause, four store queries are zipped
 * and two more run inside the combiner. The non-empty groups then go to the view, each under its
 * header, and the query is stored as a recent search.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search

import com.zalviren.carbon.R
import com.zalviren.carbon.model.base.GlobalSearchItem
import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.model.entity.ConflictedSessionHolder
import com.zalviren.carbon.model.entity.FilterLane
import com.zalviren.carbon.model.entity.Header
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.Region
import com.zalviren.carbon.model.entity.SearchHistory
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.event.UpdateSessionEvent
import com.zalviren.carbon.provider.enums.ReminderOption
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.OfflineErrorManager
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.FrameSingleObserver
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.base.BasePresenterImpl
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.realm.Realm
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Searches one event's stored content: sessions, announcements, attendees, list items, social
 * accounts and locations. Results come grouped under a header per kind, the query is kept as a
 * recent search, and the category lanes of the event filter the list.
 */
class GlobalSearchToolbarPresenterImpl(
    private val eventInteractor: EventInteractor,
    private val sessionInteractor: SessionInteractor,
    private val connectionInteractor: ConnectionInteractor,
    private val telemetry: CarbonTelemetryListener
) : BaseListFragmentPresenterImpl<GlobalSearchItem, GlobalSearchToolbarView>(), GlobalSearchToolbarPresenter {

    /**
     * Null before attach and after detach; every method that reads it then returns early, does
     * nothing or yields an empty result.
     */
    private var realm: Realm? = null

    /**
     * Search context given by saveSearchFilter: the event, the component the search started from
     * and the event timezone.
     */
    private var eventId = -1L
    private var componentFilterId = -1L
    private var timezone = ""

    /**
     * While false, searchByKeyword still records the query and cancels the pending search, but
     * starts no new one.
     */
    private var searchEnabled = true
    /**
     * The last trimmed keyword; the recent searches are shown again only while it is empty.
     */
    private var currentQuery = ""

    override fun attachView(view: GlobalSearchToolbarView, compositeDisposable: CompositeDisposable) {
        realm = Realm.getDefaultInstance()
        super.attachView(view, compositeDisposable)
    }

    override fun onViewDetached(retainInstance: Boolean) {
        // The field is cleared after closing, so later calls and callbacks find no instance and
        // stop instead of using a closed one.
        RealmInteractorImpl.closeRealm(realm)
        realm = null
        super.onViewDetached(retainInstance)
    }

    /**
     * The fields are stored before loadFilterLanes runs, because it reads eventId.
     */
    override fun saveSearchFilter(eventId: Long, id: Long, type: String) {
        this.eventId = eventId
        this.componentFilterId = id
        this.timezone = type
        loadFilterLanes()
        loadRecentSearches()
    }

    override fun setSearchEnabled(isEnabled: Boolean) {
        searchEnabled = isEnabled
        // Focusing an empty search field brings the recent searches back.
        if (isEnabled && TextUtilsFrame.isEmpty(currentQuery)) {
            view.showEmptySearch()
        }
    }

    override fun clearSearchQuery() {
        currentQuery = ""
        // Cancels a search still waiting on its timer, so a late result cannot refill the list
        // that was just cleared.
        clearListOperationsDisposable()
        view.setItems(ArrayList())
        view.showEmptySearch()
    }

    /**
     * Runs the search 250 ms after the last keystroke; an empty keyword shows the recent searches.
     */
    override fun searchByKeyword(keyword: String) {
        // Trimmed, so "  abc " and "abc" make the same query and the same recent-search entry.
        val query = keyword.trim()
        currentQuery = query
        // Each keystroke drops the previous pending search, so only a query left unchanged for 250
        // ms gets past the timer; typing a, ab and abc within 100 ms runs one search, for abc.
        clearListOperationsDisposable()
        if (!searchEnabled) return
        if (query.isEmpty()) {
            view.setItems(ArrayList())
            view.showEmptySearch()
            return
        }
        // Single.defer builds the store queries when the timer fires, on the main thread where it
        // fires; Realm instances may only be used on the thread that opened them.
        addListOperationsDisposable(
            Completable.timer(250, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(Single.defer { search(query) })
                .subscribeWith(object : WorkerDisposableSingleObserver<ArrayList<GlobalSearchItem>>(view, true) {
                    override fun onSuccess(items: ArrayList<GlobalSearchItem>) {
                        super.onSuccess(items)
                        // Only a search that finished is kept as a recent search, so a query
                        // dropped mid-typing is never stored.
                        saveRecentSearch(query)
                        view.setItems(items)
                        view.showSearchHint(query)
                        // With no match in any group the empty state is shown; otherwise the list
                        // opens on its first page.
                        if (items.isEmpty()) view.showEmptyState() else view.showResultPage(0)
                    }
                })
        )
    }

    override fun filterByRegion(eventId: Long, selectedLane: Region) {
        // Only the first map of the region is used; a null or empty map list shows the no-data
        // snackbar instead.
        val map = selectedLane.mapList?.firstOrNull()
        if (map != null) {
            view.showRegionOnMap(eventId, selectedLane, map, selectedLane.id, REGION_ITEM_TYPE)
        } else {
            view.showSnackbarRes(R.string.no_data_found)
        }
    }

    override fun applyFilterLanes(filterLanes: ArrayList<FilterLane>) {
        view.updateFilterLanes(filterLanes)
    }

    override fun loadRecentSearches() {
        if (TextUtilsFrame.isEmpty(currentQuery)) view.showEmptySearch()
    }

    /**
     * Deletes every recent search of the event.
     */
    override fun clearRecentSearch(eventId: Long) {
        // The delete runs as an asynchronous Realm transaction on a background thread, and nothing
        // here waits for it to finish.
        val currentRealm = realm ?: return
        currentRealm.executeTransactionAsync { transactionRealm ->
            transactionRealm.where(SearchHistory::class.java).equalTo("eventId", eventId).findAll().deleteAllFromRealm()
        }
    }

    /**
     * Deletes one recent search by its id.
     */
    override fun removeRecentSearch(articleId: Long) {
        val currentRealm = realm ?: return
        currentRealm.executeTransactionAsync { transactionRealm ->
            transactionRealm.where(SearchHistory::class.java).equalTo("id", articleId).findAll().deleteAllFromRealm()
        }
    }

    /**
     * Reports the opened session and clears its "updated" mark.
     */
    override fun openSessionDetail(id: Long) {
        // An id not found in the store does nothing, not even the telemetry report.
        val session = findSession(id) ?: return
        telemetry.reportSessionOpen(session)
        // The session is a detached copy, so the cleared flag is written back through
        // copyOrUpdate.
        if (session.isUpdated) {
            session.isUpdated = false
            RealmInteractorImpl.copyOrUpdate(session)
        }
    }

    /**
     * Adds the session to, or removes it from, the user's agenda.
     */
    override fun setSessionBookmark(id: Long, source: String, isBookMarked: Boolean) {
        val session = findSession(id) ?: return
        Logger.d(tag, "setSessionBookmark() called from: $source, bookmarked: $isBookMarked")
        // The join flag is the inverse of isBookMarked: true leaves the agenda, false joins it.
        updateJoinStatus(session, !isBookMarked, null)
    }

    override fun scheduleSessionReminder(eventId: Long, session: Session, selectedOption: ReminderOption) {
        // Overwrites the stored eventId, which this request and later searches use. A session not
        // yet in the agenda is joined with the chosen reminder; one already in it is left.
        this.eventId = eventId
        updateJoinStatus(session, !SessionHelper.isInMyAgenda(session), selectedOption)
    }

    /**
     * Sends a connection request, or withdraws the connection when isConnected is true.
     */
    override fun setAttendeeConnected(attendee: Attendee, eventId: Long, isConnected: Boolean) {
        val userId = attendee.profile.userId
        if (isConnected) {
            addDisposable(connectionInteractor.removeConnection(userId)
                .subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
                    override fun onComplete() {
                        super.onComplete()
                        view.showAttendeeStatus(attendee, eventId)
                    }
                }))
        } else {
            addDisposable(connectionInteractor.addConnection(userId)
                .subscribeWith(object : WorkerDisposableSingleObserver<Any>(view, true) {
                    override fun onSuccess(result: Any) {
                        super.onSuccess(result)
                        view.showAttendeeStatus(attendee, eventId)
                    }
                }))
        }
    }

    override fun openAttendeeProfile(attendee: Attendee) {
        telemetry.reportProfileView(attendee.profile)
        view.showAttendeeCard(attendee)
    }

    private fun updateJoinStatus(session: Session, join: Boolean, option: ReminderOption?) {
        // eventId is read when the request is built, from whatever saveSearchFilter or
        // scheduleSessionReminder stored last.
        addDisposable(sessionInteractor.updateJoinStatus(eventId, session.componentId, session.id, join, option?.value)
            .subscribeWith(object : FrameSingleObserver<Session>() {
                override fun onSuccess(updated: Session) {
                    super.onSuccess(updated)
                    // The bus post lets other screens, such as the agenda pages, update their
                    // marks for this session; the view is null-checked because the answer may
                    // arrive after detach.
                    BasePresenterImpl.getEventBusManager().post(UpdateSessionEvent(updated))
                    view?.updateItem(updated, false)
                }

                override fun onError(error: Throwable) {
                    super.onError(error)
                    // Errors are matched in order. An intended error carrying conflicting sessions
                    // opens the conflict dialog, and any other intended error shows its own title
                    // and text. An offline error and anything else each get their own snackbar.
                    if (error is OnPurposeException) {
                        val payload = error.payload
                        if (payload is ConflictedSessionHolder) {
                            view?.showConflictDialog(error.message ?: "", session.name ?: "", payload.conflictedSessionList)
                        } else {
                            view?.showErrorMessage(error.title ?: "", error.message ?: "")
                        }
                    } else if (OfflineErrorManager.isOfflineError(error)) {
                        view?.showSnackbarRes(R.string.w1)
                    } else {
                        view?.showSnackbarRes(R.string.error_generic)
                    }
                }
            }))
    }

    /**
     * The category lanes of the event, each category once, offered by the filter popup.
     */
    private fun loadFilterLanes() {
        val currentRealm = realm ?: return
        // Categories can repeat across components; the seen set keeps each category id once, in
        // the order it was first met.
        addDisposable(eventInteractor.getComponentsFromRealm(currentRealm, eventId)
            .map { components ->
                val lanes = ArrayList<FilterLane>()
                val seen = HashSet<Long>()
                for (component in components) {
                    // blockingGet waits for each component's categories in turn, inside the map.
                    val results = eventInteractor.getCategoriesFromRealm(currentRealm, component.id).blockingGet()
                    for (category in RealmInteractorImpl.copyFromRealm(currentRealm, results)) {
                        if (seen.add(category.id)) lanes.add(category)
                    }
                }
                lanes
            }
            .subscribeWith(object : FrameSingleObserver<ArrayList<FilterLane>>() {
                override fun onSuccess(lanes: ArrayList<FilterLane>) {
                    super.onSuccess(lanes)
                    view?.showFilterLanes(lanes, eventId)
                }
            }))
    }

    private fun saveRecentSearch(query: String) {
        val currentRealm = realm ?: return
        // Copied to a local so the background transaction writes the event id as it stood when the
        // search ran.
        val searchEventId = eventId
        currentRealm.executeTransactionAsync { transactionRealm ->
            val existing = transactionRealm.where(SearchHistory::class.java)
                .equalTo("query", query).equalTo("eventId", searchEventId).findFirst()
            // A query already stored for this event is not added again, so searching "abc" twice
            // leaves one entry.
            if (existing == null) {
                val history = SearchHistory()
                history.query = query
                history.eventId = searchEventId
                transactionRealm.copyToRealmOrUpdate(history)
            }
        }
        // Reporting errors are swallowed and the result is not awaited, so the report never
        // affects the saved search or the list.
        telemetry.reportString(query).onErrorComplete().subscribe()
    }

    private fun search(query: String): Single<ArrayList<GlobalSearchItem>> {
        val currentRealm = realm ?: return Single.just(ArrayList())
        // Lowercased once here; matches lowercases each text with the same locale, so "ABC" finds
        // "abc".
        val needle = query.lowercase(Locale.getDefault())
        // Each of the four sources falls back to an empty list on error, so one failing kind still
        // lets the others show.
        return Single.zip(
            eventInteractor.getSessionsSnapshot(currentRealm, eventId)
                .map { list -> list.filter { matches(needle, it.name, it.overview) } }
                .onErrorReturnItem(emptyList()),
            eventInteractor.getAnnouncementsFromRealm(currentRealm, eventId, false)
                .map { results ->
                    RealmInteractorImpl.copyFromRealm(currentRealm, results)
                        .filter { matches(needle, it.title, it.body) }
                }
                .onErrorReturnItem(emptyList()),
            eventInteractor.getAttendeesFromRealm(currentRealm, ATTENDEE_LIMIT, eventId)
                .map { list ->
                    list.filter { matches(needle, it.profile.fullName, it.profile.title, it.profile.company) }
                }
                .onErrorReturnItem(emptyList()),
            searchItems(currentRealm, needle).onErrorReturnItem(emptyList())
        ) { sessions, announcements, attendees, items ->
            val result = ArrayList<GlobalSearchItem>()
            // Group order is fixed: sessions, announcements, attendees, items, social accounts,
            // locations. A group with no match adds neither a header nor rows.
            addSection(result, R.string.global_search_sessions, sessions)
            addSection(result, R.string.global_search_announcements, announcements)
            addSection(result, R.string.global_search_attendees, attendees)
            addSection(result, R.string.global_search_items, items)
            addSection(result, R.string.global_search_social, searchSocialAccounts(currentRealm, needle))
            addSection(result, R.string.global_search_locations, searchRegions(currentRealm, needle))
            result
        }
    }

    /**
     * Items of every component of the event whose name or info matches.
     */
    private fun searchItems(realm: Realm, needle: String): Single<List<Item>> {
        return eventInteractor.getComponentsFromRealm(realm, eventId)
            .map { components ->
                val componentIds = components.map { it.id }.toSet()
                // Items are filtered in memory by this event's component ids; with components 3
                // and 7, only items whose componentId is 3 or 7 are kept.
                RealmInteractorImpl.copyFromRealm(realm, realm.where(Item::class.java).findAll())
                    .filter { it.componentId in componentIds && matches(needle, it.name, it.info) }
            }
    }

    private fun searchSocialAccounts(realm: Realm, needle: String): List<GlobalSearchItem> {
        return try {
            // Read synchronously inside the zip combiner; a failure is logged and this group stays
            // empty, as the zipped sources do.
            val accounts = eventInteractor.getSocialAccountsFromRealm(realm, eventId).blockingGet()
            RealmInteractorImpl.copyFromRealm(realm, accounts).filter { matches(needle, it.detail) }
        } catch (e: Exception) {
            Logger.e(tag, "searchSocialAccounts: ", e)
            emptyList()
        }
    }

    private fun searchRegions(realm: Realm, needle: String): List<GlobalSearchItem> {
        return RealmInteractorImpl.copyFromRealm(realm, realm.where(Region::class.java).equalTo("eventId", eventId).findAll())
            .filter { matches(needle, it.name) }
    }

    private fun addSection(result: ArrayList<GlobalSearchItem>, titleRes: Int, items: List<GlobalSearchItem>) {
        // An empty group is skipped entirely, so no header appears without rows under it.
        if (items.isEmpty()) return
        result.add(Header(ResourceHelper.getString(titleRes)))
        result.addAll(items)
    }

    private fun matches(needle: String, vararg texts: String?): Boolean {
        // True when any non-null text contains the needle; null texts never match.
        return texts.any { text -> text != null && text.lowercase(Locale.getDefault()).contains(needle) }
    }

    private fun findSession(id: Long): Session? {
        val currentRealm = realm ?: return null
        // Returns a detached copy, so callers can change it outside a transaction.
        val session = currentRealm.where(Session::class.java).equalTo("id", id).findFirst() ?: return null
        return RealmInteractorImpl.copyFromRealm(currentRealm, session)
    }

    companion object {
        /**
         * The highest number of attendees read per search, passed to the attendee query.
         */
        private const val ATTENDEE_LIMIT = 500
        private const val REGION_ITEM_TYPE = "region"
    }
}
