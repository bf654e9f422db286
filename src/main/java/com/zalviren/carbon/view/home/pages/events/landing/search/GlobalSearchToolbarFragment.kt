/*
 * Runs the in-event search screen by wiring a SearchView to the presenter and routing each tapped
 * result to a detail fragment, dialog, URL or map based on the result's runtime type. Injection
 * happens in initVariables from the landing's shared subcomponent, so the presenter exists before
 * the base class calls createPresenter. eventId and timezone come from the Builder and are also
 * handed to the base class as VariableHolder entries whose setters write them back. The presenter
 * drives the screen through the GlobalSearchToolbarView callbacks: history while the query is
 * empty, an empty state, or the result list. Lanes chosen in the filter popup go to the presenter
 * and come back through updateFilterLanes, which re-filters the adapter with the current query.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.dagger.controller.home.events.globalsearch.GlobalSearchModule
import com.zalviren.carbon.model.base.GlobalSearchItem
import com.zalviren.carbon.model.entity.Announcement
import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.model.entity.Category
import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.entity.ConflictedSession
import com.zalviren.carbon.model.entity.FilterLane
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.Map
import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.model.entity.Region
import com.zalviren.carbon.model.entity.SearchHistory
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.entity.SocialAccount
import com.zalviren.carbon.model.event.OpenComponentDetailEvent
import com.zalviren.carbon.provider.helper.ActivityNavigationHelper
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.helper.ListItemHelper
import com.zalviren.carbon.provider.helper.OpenUrlItemHelper
import com.zalviren.carbon.provider.helper.ReminderHelper
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.provider.widget.FilterPopupWindow
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.ProfileDialogFragment
import com.zalviren.carbon.view.home.pages.events.conflict.dialog.SessionConflictDialogFragment
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.zalviren.carbon.view.home.pages.events.landing.search.adapter.GlobalSearchAdapter
import com.zalviren.carbon.view.home.pages.events.landing.search.history.GlobalSearchHistoryFragment
import com.zalviren.carbon.view.home.pages.events.map.mapdetail.MapDetailToolbarFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.view.base.BasePresenterImpl
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import java.util.ArrayList
import javax.inject.Inject

/**
 * In-event global search: a search field, recent searches while it is empty, and mixed results
 * (sessions, announcements, people, list items, social accounts, locations) that can be filtered
 * by category lanes. Rows open their detail in the landing's content container.
 */
class GlobalSearchToolbarFragment :
    BasePaginatedListFragment<GlobalSearchItem, RecyclerView, GlobalSearchAdapter, GlobalSearchToolbarView, GlobalSearchToolbarPresenter>(),
    GlobalSearchToolbarView {

    @Inject
    lateinit var openUriProvider: OpenUriProvider

    @Inject
    lateinit var presenterGlobalSearch: GlobalSearchToolbarPresenter

    @Inject
    lateinit var telemetry: CarbonTelemetryListener

    @BindView(R.id.T5)
    lateinit var multiStateFrameLayoutGlobal: MultiStateFrameLayout

    @BindView(R.id.U5)
    lateinit var multiStateFrameLayout: MultiStateFrameLayout

    @BindView(R.id.F6)
    lateinit var recyclerGlobalSearchList: RecyclerView

    @BindView(R.id.oa)
    lateinit var textTitle: TextView

    @BindView(R.id.a3)
    lateinit var imageFilter: ImageView

    @BindView(R.id.p7)
    lateinit var searchView: SearchView

    @BindView(R.id.a2)
    lateinit var frameSearchHistory: FrameLayout

    @BindView(R.id.Xa)
    lateinit var viewPopupAnchor: View

    @BindView(R.id.Qa)
    lateinit var viewOptionsAnchor: View

    /**
     * Both keep these defaults unless Builder.build assigns them, and onViewCreated passes
     * whatever is here to the history fragment and to saveSearchFilter.
     */
    private var eventId = -1L
    private var timezone = ""

    /**
     * Every lane of the event; the adapter holds the selected ones.
     */
    private val allLanes = ArrayList<FilterLane>()
    /**
     * Replaced on every filter-icon tap and kept so onDestroyView can dismiss a popup that is
     * still open.
     */
    private var filterPopupWindow: FilterPopupWindow? = null
    /**
     * Filled on first use by getLandingSubComponent and reused after that.
     */
    private var landingSubComponent: EventLandingSubComponent? = null

    /**
     * The keyboard is hidden before the row opens, because most branches of openSearchItem push a
     * new fragment over this one.
     */
    private val itemClickListener = object : BaseRecyclerAdapter.ItemClickListener<GlobalSearchItem> {
        override fun onItemClicked(item: GlobalSearchItem) {
            Logger.d(logTag, "onItemClicked() called with: item = [$item]")
            KeyboardUtils.hideKeyboard(baseActivity)
            openSearchItem(item)
        }
    }

    /**
     * For an Attendee the flag means "already connected": a friend, or a pending request this user
     * sent. True makes the presenter remove the connection and false sends a request. For example,
     * isFriend false, isPending true and isSourceMyself false gives false, so a request is sent.
     */
    private val addClickListener = object : BaseRecyclerAdapter.ItemClickListener<GlobalSearchItem> {
        override fun onItemClicked(item: GlobalSearchItem) {
            Logger.d(logTag, "onItemClicked() add called with: item = [$item]")
            when (item) {
                is Session -> addSession(item)
                is Attendee -> presenterGlobalSearch.setAttendeeConnected(item, eventId, item.isFriend || (item.isPending && item.isSourceMyself))
            }
        }
    }

    private val historyClickListener = object : BaseRecyclerAdapter.ItemClickListener<SearchHistory> {
        // With submit set to true, SearchView fires onQueryTextChange and then onQueryTextSubmit,
        // so both listener paths below run for the history text.
        override fun onItemClicked(item: SearchHistory) {
            // A recent search runs again as if typed.
            searchView.setQuery(item.query, true)
        }
    }

    /**
     * The injection, agenda detail and map detail builders all use this one cached subcomponent.
     */
    private fun getLandingSubComponent(): EventLandingSubComponent {
        return landingSubComponent ?: EventLandingFragment.getSharedSubComponent().also { landingSubComponent = it }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_global_search_toolbar

    /**
     * The base list class switches this inner layout between its states; its empty state shows
     * no_data_found.
     */
    override fun createMultiStateLayout(): MultiStateFrameLayout {
        multiStateFrameLayout.setNoDataIcon(-1)
        multiStateFrameLayout.setNoDataText(R.string.no_data_found)
        return multiStateFrameLayout
    }

    override fun getMvpView(): GlobalSearchToolbarView = this

    override fun createPresenter(): GlobalSearchToolbarPresenter = presenterGlobalSearch

    /**
     * Reads timezone when the adapter is created, so Builder.build must have set it before the
     * base class calls this.
     */
    override fun createAdapter(): GlobalSearchAdapter = GlobalSearchAdapter(timezone, itemClickListener, addClickListener, telemetry)

    override fun createRecyclerView(): RecyclerView = recyclerGlobalSearchList

    override fun createItemDecoration(): RecyclerView.ItemDecoration? = null

    /**
     * The presenter delivers each search as one complete list, so there is nothing to page in.
     */
    override fun isEndlessScrollEnabled(): Boolean = false

    override fun getDefaultViewState(): Int = 0

    override fun initVariables() {
        super.initVariables()
        // Fills presenterGlobalSearch before createPresenter() reads it.
        getLandingSubComponent().globalSearchSubComponent(GlobalSearchModule()).inject(this)
    }

    /**
     * The setters cast back to Long and String, so a value of another type would throw
     * ClassCastException.
     */
    override fun createVariables(): MutableList<VariableHolder> {
        val variables = super.createVariables()
        variables.add(VariableHolder(eventId, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                eventId = input as Long
            }
        }))
        variables.add(VariableHolder(timezone, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                timezone = input as String
            }
        }))
        return variables
    }

    /**
     * The filter icon stays hidden until the presenter's lane query calls showFilterLanes.
     * saveSearchFilter runs last so its view callbacks find every bound view in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textTitle.text = ResourceHelper.getString(R.string.search_hint)
        imageFilter.visibility = View.GONE
        setupSearchView()
        // R.id.a2 is the container bound as frameSearchHistory, so the visibility changes in
        // showEmptySearch and showResultPage show or hide this history fragment.
        showFragment(R.id.a2, GlobalSearchHistoryFragment.Builder()
            .setEventId(eventId)
            .setItemClickListener(historyClickListener)
            .setUseAnimation(false)
            .build())
        // The third argument is the timezone; the presenter stores it under that name and then
        // loads lanes and recent searches.
        presenterGlobalSearch.saveSearchFilter(eventId, adapter.componentFilterId, timezone)
    }

    /**
     * Dismisses the popup before the views go away; adapter is null-checked because the view can
     * be destroyed before one was created.
     */
    override fun onDestroyView() {
        filterPopupWindow?.dismiss()
        adapter?.releaseResources()
        super.onDestroyView()
    }

    /**
     * Field focus drives the presenter's searchEnabled flag. While the field is unfocused,
     * searchByKeyword cancels pending work and returns without searching.
     */
    private fun setupSearchView() {
        searchView.setIconifiedByDefault(false)
        searchView.queryHint = ResourceHelper.getString(R.string.search_hint)
        searchView.setOnQueryTextFocusChangeListener { _, hasFocus -> presenterGlobalSearch.setSearchEnabled(hasFocus) }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Clearing focus switches searchEnabled off through the focus listener, but the timer
            // already scheduled by searchByKeyword keeps running and delivers the result.
            override fun onQueryTextSubmit(query: String): Boolean {
                presenterGlobalSearch.searchByKeyword(query)
                searchView.clearFocus()
                return true
            }

            // Each keystroke cancels and restarts the presenter's 250 ms timer. Emptying the field
            // goes to clearSearchQuery, which brings the history back.
            override fun onQueryTextChange(newText: String): Boolean {
                if (newText.isEmpty()) presenterGlobalSearch.clearSearchQuery()
                else presenterGlobalSearch.searchByKeyword(newText)
                return true
            }
        })
        // Starting focused sets searchEnabled to true, so typing searches straight away.
        searchView.requestFocus()
    }

    // ButterKnife click handlers (see GlobalSearchToolbarFragment_ViewBinding)

    fun onImageFilterClick() {
        // With no lanes loaded there is nothing to filter; showFilterLanes also keeps the icon
        // hidden in that case.
        if (allLanes.isEmpty()) return
        // This is a shallow copy, so isNotSelected and count changes made in the popup also land
        // on the FilterLane objects held in allLanes.
        val lanes = ArrayList<FilterLane>(allLanes)
        // Each Category's count becomes the number of source Items that list it. For example, with
        // three items of which two carry category A, A.count is 2. Lanes of other types keep their
        // count.
        lanes.forEach { lane -> if (lane is Category) lane.count = adapter.sourceItems.count { it is Item && it.categories.orEmpty().contains(lane) } }
        // Declared as lateinit before assignment so the callbacks below can reach the popup they
        // are passed into.
        lateinit var popup: FilterPopupWindow
        // On Done, only the lanes still selected are sent to the presenter, which hands them back
        // through updateFilterLanes to applyLanes.
        popup = FilterPopupWindow(FilterPopupWindow.Builder()
            .setContext(baseActivity)
            .setTitle(ResourceHelper.getString(R.string.global_search_filter_title))
            .setItemCount(adapter.countNonHeaderItems)
            .addInnerFilter(FilterPopupWindow.InnerFilterListHolder(lanes, null,
                object : FilterPopupWindow.OnCheckStatusCallback {
                    // Checking a lane clears its isNotSelected flag. The select-all toggle then
                    // shows as checked only if no lane is left unselected.
                    override fun onCheckStatusChanged(holder: FilterPopupWindow.InnerFilterListHolder, item: FilterLane, position: Int, status: Boolean) {
                        item.isNotSelected = !status
                        popup.setSelectAll(holder, lanes.none { it.isNotSelected })
                    }
                },
                object : FilterPopupWindow.OnSelectAllToggleClickedCallback {
                    // Inverts the current select-all state across every lane: if all were
                    // selected, every lane becomes unselected, and the reverse. resetHolder then
                    // redraws the list.
                    override fun onToggleClicked(holder: FilterPopupWindow.InnerFilterListHolder) {
                        val selectAll = !holder.selectAll
                        lanes.forEach { it.isNotSelected = !selectAll }
                        popup.setSelectAll(holder, selectAll)
                        popup.resetHolder(holder)
                    }
                }))
            .setDoneListener { presenterGlobalSearch.applyFilterLanes(ArrayList(lanes.filter { !it.isNotSelected })) }
            .setCancelListener { Logger.d(logTag, "filter popup cancelled") }
            .build())
        // Stored so onDestroyView can dismiss the popup.
        filterPopupWindow = popup
        popup.showAsDropDown(viewPopupAnchor)
    }

    /**
     * Hides the keyboard first so it does not stay open over the screen that goes back into view.
     */
    fun onImageBackClick() {
        KeyboardUtils.hideKeyboard(baseActivity)
        goBack()
    }

    /**
     * The menu is rebuilt on each tap with a single entry. Choosing it deletes this event's recent
     * searches from Realm.
     */
    fun onImageOptionsClick() {
        val popupMenu = PopupMenu(baseActivity, viewOptionsAnchor)
        popupMenu.menu.add(0, MENU_CLEAR_HISTORY, 0, R.string.global_search_clear_history)
        popupMenu.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == MENU_CLEAR_HISTORY) {
                presenterGlobalSearch.clearRecentSearch(eventId)
                true
            } else false
        }
        popupMenu.show()
    }

    /**
     * Dispatches on the row's runtime type. Section headers and any other type match no branch and
     * do nothing.
     */
    private fun openSearchItem(item: GlobalSearchItem) {
        when (item) {
            is Session -> {
                // The presenter reports the open and clears the session's updated mark before the
                // detail fragment is added to the container given by viewType.
                presenterGlobalSearch.openSessionDetail(item.id)
                addFragmentToParent(viewType, AgendaDetailToolbarFragment.Builder()
                    .withAgendaComponent(getLandingSubComponent().agendaSubComponent(AgendaModule()))
                    .withSession(item)
                    .withTimezone(timezone)
                    .withEventId(eventId)
                    .build())
            }
            is Attendee -> presenterGlobalSearch.openAttendeeProfile(item)
            is Item -> ListItemHelper.handleItemClick(baseActivity, openUriProvider, item,
                object : OnAsyncSetter<Item> {
                    // First callback: the helper hands back the item when its detail opens in a
                    // CustomDetailToolbarFragment.
                    override fun onResult(input: Item) {
                        addFragmentToParent(viewType, CustomDetailToolbarFragment.Builder()
                            .setItem(input)
                            .setSourceName(timezone)
                            .setEventId(eventId)
                            .build())
                    }
                },
                object : OnAsyncSetter<Item> {
                    // Second callback: reports the item selection to telemetry.
                    override fun onResult(input: Item) {
                        telemetry.reportItemSelect(input)
                    }
                })
            is Announcement -> openAnnouncement(item)
            is SocialAccount -> {
                // The account is reported even when detail is null; only a non-null detail opens a
                // URL.
                telemetry.reportSocialAccount(item)
                item.detail?.let { openUriProvider.openUrl(it) }
            }
            is Region -> presenterGlobalSearch.filterByRegion(eventId, item)
        }
    }

    /**
     * Opens what the announcement links to: an item, a session or another component of the event.
     */
    private fun openAnnouncement(announcement: Announcement) {
        // The helper's Completable is tracked with addDisposable, so it is disposed with the
        // fragment. Each of the three callbacks handles one kind of target.
        addDisposable(OpenUrlItemHelper.openUrlItem(baseActivity, openUriProvider, announcement,
            object : OnAsyncSetter<CustomDetailToolbarFragment> {
                override fun onResult(fragment: CustomDetailToolbarFragment) {
                    addFragmentToParent(viewType, fragment)
                }
            },
            object : OnAsyncSetter<AgendaDetailToolbarFragment> {
                override fun onResult(fragment: AgendaDetailToolbarFragment) {
                    addFragmentToParent(viewType, fragment)
                }
            },
            object : OnAsyncSetter<Component> {
                // A linked component is opened by posting OpenComponentDetailEvent on the shared
                // event bus rather than by adding a fragment here.
                override fun onResult(component: Component) {
                    addDisposable(ActivityNavigationHelper.navigate(BasePresenterImpl.getEventBusManager(),
                        OpenComponentDetailEvent(component.typeId, component.id))
                        .subscribeWith(WorkerDisposableCompletableObserver(this@GlobalSearchToolbarFragment, true)))
                }
            }).subscribeWith(object : WorkerDisposableCompletableObserver(this, true) {
            override fun onComplete() {
                super.onComplete()
                // The announcement view is reported only when the whole open completes, not when
                // it fails.
                telemetry.reportAnnouncementView(announcement)
            }
        }))
    }

    /**
     * If reminders apply and the session is not yet in the agenda, the user first picks a reminder
     * and the presenter joins with it. Otherwise the current in-agenda state is passed as the
     * bookmark flag, so a session already in the agenda gets removed.
     */
    private fun addSession(session: Session) {
        if (SessionHelper.isReminderAvailable(session) && !SessionHelper.isInMyAgenda(session)) {
            ReminderHelper.showReminderDialog(ReminderHelper.getReminderOptions(session.startTime), null) { reminderOption ->
                presenterGlobalSearch.scheduleSessionReminder(eventId, session, reminderOption)
            }
        } else {
            presenterGlobalSearch.setSessionBookmark(session.id, SOURCE_GLOBAL_SEARCH, SessionHelper.isInMyAgenda(session))
        }
    }

    /**
     * Select-all is shown active only when every lane is chosen. For example, 5 lanes with 3
     * selected gives filtered = true, so select-all goes off and the highlighted filter icon is
     * shown.
     */
    private fun applyLanes(lanes: ArrayList<FilterLane>) {
        adapter.setLaneList(lanes)
        adapter.setSelectAllActive(lanes.size == allLanes.size)
        // Re-runs the adapter's filter with the current query so the new lane selection applies to
        // rows already loaded.
        adapter.filter.filter(searchView.query)
        val filtered = lanes.size < allLanes.size
        imageFilter.setImageResource(if (filtered) R.drawable.ic_filter_favorite else R.drawable.ic_filter)
    }

    /**
     * Returns 0 before the adapter exists.
     */
    override fun getResultCount(): Int = adapter?.countNonHeaderItems ?: 0

    /**
     * Returns a copy, so callers can change it without changing the adapter's lane list.
     */
    override fun getSelectedFilterLanes(): ArrayList<FilterLane> = ArrayList(adapter.getLaneList())

    /**
     * Switches from history to the result list and scrolls only when position is within the
     * adapter's item count. The title is then set to the result count.
     */
    override fun showResultPage(position: Int) {
        frameSearchHistory.visibility = View.GONE
        multiStateFrameLayout.visibility = View.VISIBLE
        showContent()
        if (position < adapter.itemCount) recyclerGlobalSearchList.scrollToPosition(position)
        showAttendeeCount(eventId)
    }

    /**
     * Shows the number of results (headers not counted) as the title.
     */
    override fun showAttendeeCount(eventId: Long) {
        // The count is passed twice: once to choose the plural form and once as the format
        // argument.
        textTitle.text = ResourceHelper.getQuantityString(R.plurals.global_search_result_count, getResultCount(), getResultCount())
    }

    override fun showSearchHint(hint: String) {
        // Stores the query in the adapter and then redraws every row.
        adapter.setSearchQuery(hint)
        notifyAdapterChanged()
    }

    /**
     * Undoes showResultPage: the adapter query is cleared, the title is reset and the history
     * frame replaces the result layout.
     */
    override fun showEmptySearch() {
        adapter.setSearchQuery(null)
        textTitle.text = ResourceHelper.getString(R.string.search_hint)
        multiStateFrameLayout.visibility = View.GONE
        frameSearchHistory.visibility = View.VISIBLE
    }

    /**
     * The presenter calls this after setItems with an empty list, so the title shows a count of
     * zero.
     */
    override fun showEmptyState() {
        frameSearchHistory.visibility = View.GONE
        multiStateFrameLayout.visibility = View.VISIBLE
        super.showEmptyState()
        showAttendeeCount(eventId)
    }

    /**
     * Replaces the full lane set and starts with every lane selected. The filter icon appears only
     * if at least one lane exists.
     */
    override fun showFilterLanes(filterLanes: ArrayList<FilterLane>, eventId: Long) {
        allLanes.clear()
        allLanes.addAll(filterLanes)
        imageFilter.visibility = if (filterLanes.isEmpty()) View.GONE else View.VISIBLE
        adapter.setLaneList(filterLanes)
        adapter.setSelectAllActive(true)
    }

    /**
     * Reached when the presenter passes back the lanes chosen in the popup.
     */
    override fun updateFilterLanes(filterLanes: ArrayList<FilterLane>) {
        applyLanes(filterLanes)
    }

    override fun showConflictDialog(conflictMessage: String, newSessionTitle: String, conflictedSessions: ArrayList<ConflictedSession>) {
        SessionConflictDialogFragment.Builder()
            .setTitle(newSessionTitle)
            .setDescription(conflictMessage)
            .setConflictedSessions(conflictedSessions)
            .setTimeZone(timezone)
            .showInActivity()
    }

    /**
     * Both texts go to the shared message dialog helper.
     */
    override fun showErrorMessage(message: String, networkErrorMessage: String) {
        EventHelper.showMessageDialog(dialogManager, message, networkErrorMessage)
    }

    /**
     * Tapping the profile in the card toggles the connection using the same "already connected"
     * rule as the row's add button.
     */
    override fun showAttendeeCard(attendee: Attendee) {
        ProfileDialogFragment.Builder()
            .setProfile(attendee.profile)
            .setAttendeeId(attendee.id)
            .setEventId(eventId)
            .setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<Profile> {
                override fun onItemClicked(profile: Profile) {
                    presenterGlobalSearch.setAttendeeConnected(attendee, eventId, attendee.isFriend || (attendee.isPending && attendee.isSourceMyself))
                }
            })
            .showInActivity()
    }

    /**
     * The connection state changed: the results are searched again so the row shows it.
     */
    override fun showAttendeeStatus(attendee: Attendee, eventId: Long) {
        // Re-runs the search with the current text. The presenter skips it while the field is
        // unfocused, because searchEnabled is false then.
        presenterGlobalSearch.searchByKeyword(searchView.query.toString())
    }

    /**
     * The map detail opens with the map's own component id as its event id and this event as the
     * parent. The map and region ids go through the builder's pending setters.
     */
    override fun showRegionOnMap(eventId: Long, region: Region, map: Map, itemId: Long, itemType: String) {
        Logger.d(logTag, "showRegionOnMap() called with: itemId = [$itemId], itemType = [$itemType]")
        addFragmentToParent(viewType, MapDetailToolbarFragment.Builder()
            .withEventLandingComponent(getLandingSubComponent())
            .setEventIdValue(map.componentId)
            .setParentEventIdValue(eventId)
            .withTimezone(timezone)
            .withPendingMapId(map.id)
            .withPendingRegionId(region.id)
            .build())
    }

    /**
     * The fragment opens in the container given by setViewType and adds its details there too.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, GlobalSearchToolbarFragment>() {
        /**
         * Copied into the fragment by build, before it is attached, so createAdapter and
         * onViewCreated read the values given here.
         */
        private var eventId = -1L
        private var timezone = ""

        override fun getFragmentClass(): Class<GlobalSearchToolbarFragment> = GlobalSearchToolbarFragment::class.java

        fun setEventId(eventId: Long): Builder = apply { this.eventId = eventId }

        fun setTimezone(timezone: String): Builder = apply { this.timezone = timezone }

        override fun build(): GlobalSearchToolbarFragment {
            val fragment = super.build()
            fragment.eventId = eventId
            fragment.timezone = timezone
            return fragment
        }
    }

    companion object {
        /**
         * MENU_CLEAR_HISTORY is the item id checked in onImageOptionsClick. SOURCE_GLOBAL_SEARCH
         * is only logged by setSessionBookmark.
         */
        private const val MENU_CLEAR_HISTORY = 1
        private const val SOURCE_GLOBAL_SEARCH = "global_search"
    }
}
