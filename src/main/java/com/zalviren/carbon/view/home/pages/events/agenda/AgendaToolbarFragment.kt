/*
 * Shows an event's agenda as two tabbed pages of AgendaStateFragment, one in the "AGENDA" state
 * and one in "MY_AGENDA", with a toolbar filter that narrows both pages by lane. The Builder hands
 * in the landing sub-component, timezone and event id. initVariables injects the presenter through
 * an agenda sub-component built lazily from that landing component, and onViewCreated asks the
 * presenter to load the agenda. The view callbacks prepareAgenda and updateTrackList then build
 * the pager and set the title and selected lanes. Clicking the filter item builds a counting
 * AgendaAdapter and a FilterPopupWindow; Done pushes the chosen lanes to both pages and redraws
 * the filter badge.
 */
package com.zalviren.carbon.view.home.pages.events.agenda

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.model.entity.FilterLane
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.entity.Track
import com.zalviren.carbon.provider.helper.CalendarHelper
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.helper.FilterHelper
import com.zalviren.carbon.provider.widget.FilterPopupWindow
import com.zalviren.carbon.view.home.pages.events.agenda.adapter.AgendaAdapter
import com.zalviren.carbon.view.home.pages.events.calendar.state.AgendaStateFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.google.android.material.tabs.TabLayout
import com.drarerex.frame.extension.addVariable
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseFragmentPagerTitleAdapter
import com.drarerex.frame.provider.helper.BreadcrumbHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.widget.DynamicViewPager
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * Acts as both the MVP view and the toolbar host. selectedTracks is the lane state shared between
 * the toolbar, the popup and the two pages.
 */
class AgendaToolbarFragment : BaseToolbarFragment<AgendaToolbarView, AgendaToolbarPresenter>(), AgendaToolbarView {
    @BindView(R.id.view_pop_anchor_sort)
    internal lateinit var viewPopupAnchor: View
    @BindView(R.id.multi_state_frame_layout_agenda)
    internal lateinit var multiStateFrameLayoutAgenda: MultiStateFrameLayout
    @BindView(R.id.tab_layout_agenda_state)
    internal lateinit var tabLayoutAgendaState: TabLayout
    @BindView(R.id.view_pager_agenda)
    internal lateinit var viewPagerAgenda: DynamicViewPager
    /**
     * createPresenter returns this field, so injection in initVariables must already have happened
     * when the base class asks for the presenter; an earlier read of the lateinit throws.
     */
    @Inject
    internal lateinit var presenterAgendaToolbar: AgendaToolbarPresenter

    /**
     * Stays null until the first stage of prepareAgenda runs, which is why its readers fall back
     * to a count of 0.
     */
    private var pagerAdapter: BaseFragmentPagerTitleAdapter? = null

    /**
     * Set by Builder.build. If it is still null on first read, the getter fetches the shared
     * landing sub-component and caches it; a null result is not cached and is fetched again on the
     * next read.
     */
    private var landingComponent: EventLandingSubComponent? = null
        get() {
            if (field == null) {
                field = EventLandingFragment.getSharedSubComponent()
            }
            return field
        }

    /**
     * Built on first read from the landing component with a new AgendaModule; the !! throws if no
     * landing component can be found.
     */
    private var agendaComponent: AgendaSubComponent? = null
        get() {
            if (field == null) {
                field = landingComponent!!.agendaSubComponent(AgendaModule())
            }
            return field
        }
    /**
     * Replaced with a new window on every filter click; the popup callbacks read the current value
     * when they fire.
     */
    private var filterPopup: FilterPopupWindow? = null
    /**
     * Both page fragments stay null until prepareAgenda builds them, so every method that uses
     * them checks for null first.
     */
    private var agendaFragment: AgendaStateFragment? = null
    private var myAgendaFragment: AgendaStateFragment? = null

    private var timezone = ""
    /**
     * eventId and timezone come from the Builder; dayId stays -1 until prepareAgenda stores the
     * presenter's value. All three are restored through createVariables.
     */
    private var eventId = -1L
    private var dayId: Long = -1L
    /**
     * Kept sorted by replaceSelectedTracks. This same list object is what withTrackList hands to
     * each page fragment.
     */
    private val selectedTracks = ArrayList<Track>()

    override fun getMvpView(): AgendaToolbarView {
        return this
    }

    override fun createPresenter(): AgendaToolbarPresenter {
        return presenterAgendaToolbar
    }

    private fun setEventId(eventId: Long) {
        this.eventId = eventId
    }

    private fun setTimezone(timezone: String) {
        this.timezone = timezone
    }

    override fun getLayoutResId(): Int {
        return R.layout.e_event_agenda
    }

    override fun createMultiStateLayout(): MultiStateFrameLayout {
        return multiStateFrameLayoutAgenda
    }

    /**
     * The page count once the adapter exists, so 2 after prepareAgenda; 0 before that.
     */
    override fun getDefaultViewState(): Int {
        return pagerAdapter?.count ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the eventId and timezone from the Builder or from restored variables, so both must
        // be set before the view is created.
        presenter.loadAgenda(eventId, timezone)
    }

    override fun onMeetingProposed() {
        super.onMeetingProposed()
        // Leaves this screen once the base handling of a proposed meeting is done.
        goBack()
    }

    override fun onRetry() {
        super<BaseToolbarFragment>.onRetry()
        // Repeats the same load as onViewCreated with the same event and timezone.
        presenter.loadAgenda(eventId, timezone)
    }

    override fun getNavigationIconRes(): Int {
        // Sets the back content description as a side effect before handing the icon to the base
        // class.
        toolbar!!.setNavigationContentDescription(R.string.cbc_btn_back)
        return R.drawable.v_hide_left_drawer_leyout
    }

    override fun getTitle(): String {
        // Left empty here; the real title arrives later through setToolbarTitle in
        // updateTrackList.
        return ""
    }

    override fun tintMenuIcons(menu: Menu) {
        super.tintMenuIcons(menu)
        val menuItem = menu.findItem(R.id.action_filter)
        if (menuItem != null) {
            // The filter item starts hidden. Only updateTrackList makes it visible again, and only
            // when the lane list is not empty.
            menuItem.isVisible = false
        }
    }

    /**
     * dayId is stored before anything else because prepareAgendaStateFragment reads it through
     * withTime. The returned Completable is cold and does nothing until subscribed. Its three
     * stages run in order: build the adapter and both pages, wait 500 ms on the main thread, then
     * attach the adapter and the tabs.
     */
    override fun prepareAgenda(dayId: Long, presetCalenderView: String): Completable {
        this.dayId = dayId
        return Completable
                .create { emitter ->
                    val viewType = CalendarHelper.getViewType(presetCalenderView)
                    val adapter = BaseFragmentPagerTitleAdapter(childFragmentManager)
                    pagerAdapter = adapter
                    // With agenda titles the tabs read agenda_tab_agenda and agenda_object_plural;
                    // without them they read ui_general_year and ui_general_day.
                    val useAgendaTitles = EventHelper.useAgendaTitles()
                    val yearAgendaTitle: String
                    if (useAgendaTitles) {
                        yearAgendaTitle = ResourceHelper.getString(R.string.agenda_tab_agenda)
                    } else {
                        yearAgendaTitle = ResourceHelper.getString(R.string.ui_general_year)
                    }
                    // Both pages get the same view type and differ only in their state string.
                    agendaFragment = prepareAgendaStateFragment("AGENDA", viewType)
                    adapter.addFragment(agendaFragment, yearAgendaTitle)
                    val myAgendaTitle: String
                    if (useAgendaTitles) {
                        myAgendaTitle = ResourceHelper.getString(R.string.agenda_object_plural)
                    } else {
                        myAgendaTitle = ResourceHelper.getString(R.string.ui_general_day)
                    }
                    myAgendaFragment = prepareAgendaStateFragment("MY_AGENDA", viewType)
                    adapter.addFragment(myAgendaFragment, myAgendaTitle)
                    emitter.onComplete()
                }
                .concatWith(Completable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()))
                .concatWith(Completable.create { emitter ->
                    viewPagerAgenda.offscreenPageLimit = pagerAdapter?.count ?: 0
                    viewPagerAgenda.adapter = pagerAdapter
                    // Must come after the adapter is attached, because setupWithViewPager builds
                    // the tabs from the pager's adapter.
                    setupTabs()
                    emitter.onComplete()
                })
    }

    private fun setupTabs() {
        // Smooth scrolling is turned off before the tabs are linked to the pager.
        tabLayoutAgendaState.setSmoothScrollingEnabled(false)
        tabLayoutAgendaState.setupWithViewPager(viewPagerAgenda)
    }

    /**
     * Locks on the fragment instance. Reads the current timezone, eventId, dayId and
     * agendaComponent, whose !! throws when no component can be built. The callback lets each page
     * redraw the toolbar filter badge.
     */
    @Synchronized
    private fun prepareAgendaStateFragment(state: String, viewState: Int): AgendaStateFragment {
        return AgendaStateFragment.Builder()
                .withAgendaSubComponent(agendaComponent!!)
                .withTimezone(timezone)
                .withEventId(eventId)
                .withTime(dayId)
                .withAgendaState(state)
                .withViewState(viewState)
                .withTrackList(selectedTracks)
                .withUpdateFilterImageMethod { filtered, trackList -> updateFilterIcon(filtered, trackList) }
                .build()
    }

    /**
     * Called with the title and lane list. The filter item is shown only when at least one lane
     * exists.
     */
    override fun updateTrackList(title: String, trackList: ArrayList<Track>) {
        setToolbarTitle(title)
        replaceSelectedTracks(trackList)
        setFilterMenuVisible(ListUtils.isNotEmpty(trackList))
    }

    /**
     * Pushes the same lane list to both pages, skipping any page not yet built.
     */
    private fun applyTrackSelection(selectedTracks: ArrayList<Track>) {
        if (agendaFragment != null) {
            agendaFragment!!.applyTrackFilter(selectedTracks)
        }
        if (myAgendaFragment != null) {
            myAgendaFragment!!.applyTrackFilter(selectedTracks)
        }
    }

    /**
     * Does nothing when the toolbar has no menu or no filter item.
     */
    private fun updateFilterIcon(filtered: Boolean, selectedTracks: ArrayList<Track>) {
        val menu = toolbar!!.menu
        if (menu != null) {
            val menuItem = menu.findItem(R.id.action_filter)
            if (menuItem != null) {
                try {
                    if (filtered) {
                        // The badge shows how many lanes are deselected
                        val count = selectedTracks.count { it.isNotSelected }
                        // The drawable name comes from the deselected count, capped at "9_plus": 3
                        // gives "ic_filter_3" and 12 gives "ic_filter_9_plus". Resolving it by
                        // name can fail, and then the catch falls back to the plain filter icon.
                        val icon = "ic_filter_" + if (count > 9) "9_plus" else count.toString()
                        menuItem.icon = ResourceHelper.getDrawable(ResourceHelper.getDrawableId(icon))
                    } else {
                        menuItem.setIcon(R.drawable.ic_filter)
                    }
                } catch (e: Exception) {
                    BreadcrumbHelper.logException(logTag, "updateFilterImage: ", e)
                    menuItem.setIcon(R.drawable.ic_filter)
                }

            }
        }
    }

    /**
     * Returns the item after the change, or null when there is no menu; the only caller ignores
     * the result.
     */
    private fun setFilterMenuVisible(visible: Boolean): MenuItem? {
        val toolbarMenu = toolbar!!.menu
        if (toolbarMenu != null) {
            var menuItem: MenuItem? = toolbarMenu.findItem(R.id.action_filter)
            if (menuItem != null) {
                menuItem = menuItem.setVisible(visible)
            }
            return menuItem
        }
        return null
    }

    /**
     * Runs the adapter's Filter with an empty constraint. When it finishes, the adapter's
     * filteredCount is copied into the popup, but only while the popup is showing. Exceptions in
     * that listener are logged, not rethrown.
     */
    @Synchronized
    private fun filterAgendaAdapter(agendaAdapter: AgendaAdapter) {
        agendaAdapter.filter.filter("") { count ->
            try {
                val size = agendaAdapter.filteredCount
                Logger.debug(logTag, "onFilterComplete() called with: size = [$size] count = [$count]")
                if (filterPopup != null && filterPopup!!.isShowing) {
                    filterPopup!!.setItemCount(size)
                }
            } catch (e: Exception) {
                BreadcrumbHelper.logException(logTag, "onFilterComplete: ", e)
            }
        }
    }

    override fun getMenuRes(): Int {
        return R.menu.menu_agenda
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_filter) {
            Logger.debug(logTag, "onMenuItemClick: action_filter has been clicked")
            // Sorting before the snapshot means the popup lists lanes in the same order as the
            // stored selection. The snapshot keeps this build unchanged if updateTrackList
            // replaces selectedTracks in the meantime.
            ListUtils.sort(selectedTracks)
            val tracksSnapshot = ArrayList(selectedTracks)
            addDisposable(Single.create<AgendaAdapter> { emitter ->
                val sessions: ArrayList<Session>
                if (agendaFragment != null) {
                    // Falls back to an empty list when the agenda page is missing or has no
                    // sessions; the popup then shows every lane with a zero count.
                    sessions = agendaFragment!!.getSessions() ?: ArrayList<Session>()
                } else {
                    sessions = ArrayList<Session>()
                }
                val agendaSessions = ArrayList(sessions)
                val trackList = ListUtils.copyList(tracksSnapshot, Track::class.java)
                // Count the sessions of each lane, sessions without lanes go to the no-lane entry
                for (session in agendaSessions) {
                    if (session.listItemType == 1) {
                        continue
                    }
                    val sessionTrack = session.tracks
                    for (track in trackList) {
                        if (
                                if (ListUtils.isNotEmpty(sessionTrack))
                                    sessionTrack!!.contains(track)
                                else
                                    track.isNoLane
                        ) {
                            track.count = track.count + 1
                        }
                    }
                }
                // This adapter is never shown as a list. It exists to hold the lane flags and
                // sessions and to report filteredCount for the popup.
                val agendaAdapter = AgendaAdapter(null, null, timezone, ComponentHelper.isEventTimeZoneEnabled(eventId), null, null)
                // Each flag falls back to false when the agenda page has not been built.
                agendaAdapter.setLaneAvailable(if (agendaFragment != null) agendaFragment!!.isDayAgendaEnabled() else false)
                agendaAdapter.setNoLaneActive(if (agendaFragment != null) agendaFragment!!.isDayAgendaReady else false)
                agendaAdapter.setSelectAllActive(if (agendaFragment != null) agendaFragment!!.isYearAgendaReady else false)
                agendaAdapter.setLaneList(ListUtils.copyList(if (agendaFragment != null) agendaFragment!!.dayTrackList else null, Track::class.java))
                agendaAdapter.setHeadersVisible(false)
                agendaAdapter.setFootersVisible(false)
                agendaAdapter.setSessions(agendaSessions)
                val filterPopUpBuilder = FilterPopupWindow.Builder()
                        .setContext(baseActivity)
                        .setTitle(ResourceHelper.getString(R.string.agenda_lane_title))

                // Built from the counted trackList, so each popup row carries its session count.
                val filterList = ArrayList<FilterLane>(trackList)
                val innerTitle = ResourceHelper.getString(R.string.ui_general_lanes)
                val callback: FilterPopupWindow.OnCheckStatusCallback = object : FilterPopupWindow.OnCheckStatusCallback {
                    override fun onCheckStatusChanged(innerFilterListHolder: FilterPopupWindow.InnerFilterListHolder, item: FilterLane?, position: Int, status: Boolean) {
                        Logger.debug(logTag, "onCheckStatusChanged() called with: innerFilterListHolder = [$innerFilterListHolder], item = [$item], position = [$position], status = [$status]")
                        if (filterPopup != null) {
                            // Each check change goes through FilterHelper on the adapter and
                            // popup, then refilters so the count shown stays current.
                            FilterHelper.handleCheckStatusChanged(innerFilterListHolder, item!!, position, status, agendaAdapter, trackList!!, filterPopup!!)
                            filterAgendaAdapter(agendaAdapter)
                        }
                    }
                }
                val callback1: FilterPopupWindow.OnSelectAllToggleClickedCallback = object : FilterPopupWindow.OnSelectAllToggleClickedCallback {
                    override fun onToggleClicked(innerFilterListHolder: FilterPopupWindow.InnerFilterListHolder?) {
                        Logger.debug(logTag, "onSelectAllToggleClicked() called with: innerFilterListHolder = [$innerFilterListHolder]")
                        if (filterPopup != null) {
                            // The select-all toggle works the same way: FilterHelper updates the
                            // lanes, then a refilter recounts.
                            FilterHelper.handleSelectAllToggle(innerFilterListHolder!!, trackList!!, agendaAdapter, filterPopup!!)
                            filterAgendaAdapter(agendaAdapter)
                        }
                    }
                }
                val lanesInnerFilterListHolder = FilterPopupWindow.InnerFilterListHolder(filterList, innerTitle, callback, callback1)
                val builder = filterPopUpBuilder.addInnerFilter(lanesInnerFilterListHolder)
                        .setItemCount(agendaAdapter.filteredCount)
                        .setDoneListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                Logger.debug(logTag, "onClick() done called with: v = [$v]")
                                // Copies the adapter's lane list before saving, so the pages get a
                                // list separate from the adapter's.
                                val adapterLaneList = ArrayList(agendaAdapter.laneList)
                                FilterHelper.saveLaneFilter(adapterLaneList, selectedTracks, eventId)
                                setSelectAllActive(agendaAdapter.isSelectAllActive)
                                setNoLaneActive(agendaAdapter.isNoLaneActive)
                                applyTrackSelection(adapterLaneList)
                                // The badge counts as filtered when the adapter keeps fewer lanes
                                // than selectedTracks holds; for example, 3 of 5 lanes gives
                                // filtered = true.
                                updateFilterIcon(adapterLaneList.size < selectedTracks.size, selectedTracks)
                            }
                        })
                        .setCancelListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // Cancel only logs. The selection and pages stay as they were.
                                Logger.debug(logTag, "onClick() cancel called with: v = [$v]")
                            }
                        })
                        .build()
                // Stored before emitting so onSuccess and the popup callbacks can reach the new
                // window.
                filterPopup = FilterPopupWindow(builder)
                emitter.onSuccess(agendaAdapter)
            }.subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : WorkerDisposableSingleObserver<AgendaAdapter>(this, true) {
                        override fun onSuccess(filterWindowAdapter: AgendaAdapter) {
                            super.onSuccess(filterWindowAdapter)
                            // Refilters first, then waits 150 ms before setting the count again
                            // and opening the popup under the anchor view.
                            filterAgendaAdapter(filterWindowAdapter)
                            viewPopupAnchor.postDelayed({
                                if (filterPopup != null) {
                                    filterPopup!!.setItemCount(filterWindowAdapter.filteredCount)
                                }
                                if (filterPopup != null) {
                                    filterPopup!!.showAsDropDown(viewPopupAnchor)
                                }
                            }, 150)
                        }
                    }))
        } else {
            return super.onMenuItemClick(item)
        }
        // The filter click is reported as handled; every other item goes to the base class.
        return true
    }

    /**
     * Sends the adapter's no-lane flag to both pages through applyFilterState.
     */
    private fun setNoLaneActive(noLaneActive: Boolean) {
        if (agendaFragment != null) {
            agendaFragment!!.applyFilterState(noLaneActive)
        }
        if (myAgendaFragment != null) {
            myAgendaFragment!!.applyFilterState(noLaneActive)
        }
    }

    /**
     * Sends the adapter's select-all flag to both pages through applyFilterMode.
     */
    private fun setSelectAllActive(selectAllActive: Boolean) {
        if (agendaFragment != null) {
            agendaFragment!!.applyFilterMode(selectAllActive)
        }
        if (myAgendaFragment != null) {
            myAgendaFragment!!.applyFilterMode(selectAllActive)
        }
    }

    /**
     * Clears and refills the same list object rather than assigning a new one, so the list already
     * handed to the page fragments sees the new lanes.
     */
    private fun replaceSelectedTracks(selectedTracks: ArrayList<Track>) {
        this.selectedTracks.clear()
        this.selectedTracks.addAll(selectedTracks)
        ListUtils.sort(this.selectedTracks)
    }

    /**
     * Registers eventId, timezone and dayId with setters so the base class can restore them.
     * landingComponent is not registered, so after a restore its getter falls back to the shared
     * sub-component.
     */
    override fun createVariables(): List<VariableHolder> {
        val variableHolders = super.createVariables()!!
        addVariable(variableHolders, eventId) {it -> eventId = it }
        addVariable(variableHolders, timezone) {it -> timezone = it }
        addVariable(variableHolders, dayId) {it -> dayId = it }
        return variableHolders
    }

    override fun initVariables() {
        super.initVariables()
        // The first read of agendaComponent may build it here, so a landing component must be
        // reachable at this point.
        agendaComponent!!.injectAgendaToolbarFragment(this)
    }

    /**
     * Collects values that build() copies into the new fragment after the base builder creates it.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, AgendaToolbarFragment>() {

        private var timezone = ""
        private var eventId = -1L
        private var landingComponent: EventLandingSubComponent? = null

        fun setEventId(eventId: Long): Builder {
            this.eventId = eventId
            return this
        }

        fun setTimezone(timezone: String): Builder {
            this.timezone = timezone
            return this
        }

        fun setLandingComponent(landingComponent: EventLandingSubComponent?): Builder {
            this.landingComponent = landingComponent
            return this
        }

        override fun getFragmentClass(): Class<AgendaToolbarFragment> {
            return AgendaToolbarFragment::class.java
        }

        override fun build(): AgendaToolbarFragment {
            val fragment = super.build()!!
            // A null landing component is allowed here; the fragment's getter then fetches the
            // shared one on first use.
            fragment.landingComponent = landingComponent
            fragment.setTimezone(timezone)
            fragment.setEventId(eventId)
            return fragment
        }
    }
}
