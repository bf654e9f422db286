/*
 * Displays one agenda session: its time, reminder label, HTML overview, tracks, location, chat,
 * Q&A, poll and custom tab actions, ratings, and child list fragments. onViewCreated calls
 * bindSession, which clears earlier child fragments, binds what the Session already holds and then
 * asks the presenter to load more. The presenter answers through the SessionDetailView callbacks:
 * showSessionDetail, showItems, showVideoRooms and showMap. Three of these add child fragments
 * into the detail container and record their tags in fragmentTags. Dagger injection in
 * initVariables must come before any presenter use, and a session must be set through Builder or
 * the fragment goes back at once.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailSubComponent
import com.zalviren.carbon.databinding.FragmentSessionDetailBinding
import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.entity.CustomTab
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.Map
import com.zalviren.carbon.model.entity.Region
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.entity.Track
import com.zalviren.carbon.model.entity.VideoRoom
import com.zalviren.carbon.provider.enums.ReminderOption
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.helper.ListItemHelper
import com.zalviren.carbon.provider.helper.OpenUrlItemHelper
import com.zalviren.carbon.provider.helper.ReminderHelper
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.event.groupchat.GroupChatActivity
import com.zalviren.carbon.view.event.polling.PollingNestActivity
import com.zalviren.carbon.view.event.qanda.QANestActivity
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListFragment
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListFragment
import com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList.LinkedVideoRoomListFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.zalviren.carbon.view.home.pages.events.map.mapdetail.MapDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.reminder.dialog.SessionReminderDialogFragment
import com.zalviren.carbon.view.home.pages.events.session.adapter.tag.adapter.TagAdapter
import com.zalviren.carbon.view.rating.RatingDetailActivity
import com.drarerex.frame.provider.helper.FragmentHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.binding.BaseViewBindingFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

/**
 * Shows one session's time, reminder, overview, tracks, location, actions and linked child lists.
 * Its state (session, eventId, timezone, reminderEnabled, subComponent) is assigned only by
 * Builder.build, straight onto the instance; nothing here reads it from a Bundle.
 */
@StabilityInferred(parameters = 0)
class SessionDetailFragment :
    BaseViewBindingFragment<FragmentSessionDetailBinding, SessionDetailView, SessionDetailPresenter>(),
    SessionDetailView {
    /**
     * Comes from Builder or is built lazily in getOrCreateComponent, and is then handed to the
     * child fragments so they use the same graph. By the time any presenter callback runs it is
     * non-null, because the presenter is only injected through getOrCreateComponent.
     */
    private var subComponent: AgendaDetailSubComponent? = null
    /**
     * Stays null unless Builder set it, and then onViewCreated leaves the screen. bindSession
     * replaces it, so the open* methods act on the most recently bound session.
     */
    private var session: Session? = null
    /**
     * Gates the reminder label in fillSessionReminder; with the default false the label stays
     * hidden.
     */
    private var reminderEnabled = false

    /**
     * lateinit, so reading it before initVariables has injected it throws
     * UninitializedPropertyAccessException; createPresenter returns this same instance.
     */
    @Inject
    lateinit var presenterSessionDetail: SessionDetailPresenter

    @Inject
    lateinit var openUriProvider: OpenUriProvider

    @Inject
    lateinit var telemetryListener: CarbonTelemetryListener

    /**
     * Keeps -1 when Builder is never given an id; it is passed unchanged to the presenter and to
     * the child fragments.
     */
    private var eventId = -1L
    /**
     * Time zone id used for every DateHelper conversion in bindTime and handed on to
     * ItemListFragment.
     */
    private var timezone: String = ""
    /**
     * Tags of the child fragments added by bindPropertyGroups, showVideoRooms and openItemList;
     * bindSession removes the fragments they name before binding again, so rebinding does not
     * stack duplicate lists.
     */
    private val fragmentTags = ArrayList<String>()

    /**
     * The inflated views; valid between inflation and onDestroyView, like getBinding() of the base.
     */
    private val binding: FragmentSessionDetailBinding
        /**
         * A Kotlin property named binding would compile to a getBinding() getter that clashes with
         * the base class method, so the JVM name is changed.
         */
        @JvmName("requireSessionDetailBinding") get() = getBinding()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean) =
        FragmentSessionDetailBinding.inflate(inflater, container, attachToRoot)

    override fun getLayoutResId(): Int =
        R.layout.fragment_session_detail

    /**
     * The fragment is its own MVP view, so presenter callbacks land on the show* methods below.
     */
    override fun getMvpView(): SessionDetailView {
        return this
    }

    /**
     * Injection runs here so that presenterSessionDetail, openUriProvider and telemetryListener
     * are set before view setup reads them.
     */
    override fun initVariables() {
        super.initVariables()
        getOrCreateComponent()
            .injectSessionDetailFragment(this)
    }

    /**
     * Creates the chain once, from the event landing shared component through the agenda and then
     * agenda detail subcomponents, and caches it; later calls reuse the cached instance.
     */
    private fun getOrCreateComponent(): AgendaDetailSubComponent {
        if (subComponent == null) {
            subComponent = EventLandingFragment.getSharedSubComponent()
                .agendaSubComponent(AgendaModule())
                .agendaDetailSubComponent(AgendaDetailModule())
        }
        // Safe to assert non-null because the branch above assigned it whenever it was null.
        return subComponent!!
    }

    override fun getDefaultViewState(): Int {
        // The state the view opens in when first set up.
        return 0
    }

    override fun createMultiStateLayout(): MultiStateFrameLayout {
        return binding.multiStateFrameLayoutSessionDetail
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fragment built without a session cannot show anything, so it logs and closes, and
        // bindSession never sees null.
        if (session == null) {
            Logger.log(logTag, "onViewCreated: session is null")
            goBack()
            return
        }
        bindSession(session!!)
    }

    /**
     * The order matters: old child fragments are removed first, and loadSession comes last, so the
     * fragments its callbacks add are not removed again.
     */
    private fun bindSession(session: Session) {
        this.session = session

        // reset views
        FragmentHelper.removeFragments(this, fragmentTags)

        bindTime(session)
        bindOverview(session)
        bindTracks(session)
        bindRegion(session)

        presenterSessionDetail.loadSession(eventId, session)
    }

    /**
     * Formats the start in the session time zone. The end goes through formatDate with the same
     * zone and pattern, and the two are joined by the session_time_range string.
     */
    private fun bindTime(session: Session) {
        val layout = binding.layoutYourTime
        val yourTimeView = layout.root
        val startTimeStamp = session.getStartTime()
        val startTime = DateHelper.toZonedDateTime(startTimeStamp, timezone)
        binding.textViewSessionDate.text = DateHelper.formatDateTime(startTime, "EEEE, MMMM d")
        val startTimeTxt = DateHelper.formatDateTime(startTime, "h:mm aaa")
        binding.textViewSessionTime.text =
            ResourceHelper.getFormattedString(R.string.session_time_range, startTimeTxt,
                DateHelper.formatDate(session.endTime, "h:mm aaa", timezone))
        // The stream marker is visible only when the session has streaming enabled.
        binding.viewSessionStream.isGone = !session.isStreamEnabled

        // Hidden first, so the row stays hidden when the your-time feature is off.
        yourTimeView.isGone = true
        if (EventHelper.isYourTimeEnabled()) {
            // Event start time shown in the device's time zone
            val yourTime = DateHelper.formatYourTime(DateHelper.toLocalDateTime(startTimeStamp), startTime,
                "h:mm aaa")
            // The row appears only when the device-zone text differs, e.g. "9:00 AM" in the event
            // zone against "3:00 PM" locally; matching strings mean there is nothing new to show.
            if (startTimeTxt != yourTime) {
                layout.textViewYourTime.text = yourTime
                yourTimeView.isGone = false
            } else {
                yourTimeView.isGone = true
            }
        }
        // Reminder and actions are rebound from here, so each call to bindTime refreshes them too.
        fillSessionReminder(session)
        bindActions(session)
    }

    /**
     * The label shows only when reminders are enabled, there are at least two options and the user
     * is attending. A saved value that is one of the offered options is shown as that number with
     * the upper-cased unit string; any other case shows the set-reminder text with an empty second
     * argument.
     */
    private fun fillSessionReminder(session: Session) {
        val setReminderView = binding.textViewSetReminder
        setReminderView.isGone = true
        val stepReminderOptions = ReminderHelper.getReminderOptions(session.startTime)
        // With zero or one option there is no choice to offer, so the label stays hidden.
        if (!reminderEnabled || stepReminderOptions.size <= 1) return

        /* Show 'Set Reminder' option */
        val sessionExchange = session.sessionExchange
        // A missing exchange counts as not attending.
        if (sessionExchange == null || !sessionExchange.isAttending()) return
        val time = ReminderHelper.getReminderTime(session.getId())
        // Derived from the saved time, which may be null. It is both checked against the offered
        // options and passed to the dialog as the current choice.
        val stepCurrentReminderOption = ReminderOption.fromValue(time)
        val reminderText = if (time != null && time > 0 &&
            stepReminderOptions.contains(stepCurrentReminderOption)
        ) {
            val atString = ResourceHelper.getString(R.string.reminder_unit)
            ResourceHelper.getFormattedString(R.string.reminder_label_format, time,
                TextUtilsFrame.toUpperCase(atString))
        } else {
            val setText = ResourceHelper.getString(R.string.set_reminder)
            ResourceHelper.getFormattedString(R.string.reminder_label_format, setText, "")
        }
        setReminderView.text = reminderText
        setReminderView.setOnClickListener {
            // Display reminder options only if there exist two or more valid options
            if (stepReminderOptions.size > 1) {
                ReminderHelper.showReminderDialog(stepReminderOptions,
                    stepCurrentReminderOption,
                    object : SessionReminderDialogFragment.ReminderSelectionListener {
                        override fun onReminderSelected(reminderOption: ReminderOption) {
                            // The choice goes to the presenter with the captured session; this
                            // listener does not redraw the label itself.
                            presenterSessionDetail.setReminder(eventId, session, reminderOption)
                        }
                    }
                )
            }
        }
        setReminderView.isGone = false
    }

    /**
     * The overview block is shown only for non-empty overview text, which is loaded into the
     * description view with the detail background colour.
     */
    private fun bindOverview(session: Session) {
        val overviewLayout = binding.layoutSessionOverview
        val overview = session.getOverview()
        if (TextUtilsFrame.isNotEmpty(overview)) {
            val webView = binding.descriptionViewSessionOverview
            overviewLayout.isGone = false
            webView.setDescriptionBackgroundColor(R.color.session_detail_background)
            // Links followed inside the overview are logged and handed to openUriProvider; the
            // callback returns true.
            webView.setOverrideWebViewUrlCallback { view, url ->
                Logger.log(
                    logTag,
                    "overrideUrl() called with: webView = [" + view + "], url = [" + url +
                        "]"
                )
                openUriProvider.openUri(url)
                true
            }
            webView.loadDescription2(overview)
        } else {
            overviewLayout.isGone = true
        }
    }

    /**
     * Tracks appear as a horizontal tag list; the adapter receives a new ArrayList rather than the
     * session's own list.
     */
    private fun bindTracks(session: Session) {
        val tracksList = binding.recyclerViewTracks
        val tracksHolder = binding.layoutTracks
        val tracks = session.tracks
        if (ListUtils.isNotEmpty(tracks)) {
            tracksHolder.isVisible = true
            val tagAdapter = TagAdapter<Track>(true)
            tagAdapter.setItems(ArrayList(tracks))
            tracksList.setLayoutManager(LinearLayoutManager(baseActivity, RecyclerView.HORIZONTAL,
                false))
            tracksList.setAdapter(tagAdapter)
        } else {
            tracksHolder.isGone = true
        }
    }

    /**
     * The location is shown only for a region with a non-empty name. Only regions that have maps
     * get the arrow, the selectable background and a click that asks the presenter to open the
     * region map.
     */
    private fun bindRegion(session: Session) {
        val safeRegion = session.getRegion()
        val locationView = binding.textViewSessionLocation
        if (safeRegion != null && TextUtilsFrame.isNotEmpty(safeRegion.getName())) {
            locationView.setText(safeRegion.getName())
            if (ListUtils.isNotEmpty(safeRegion.getMapList())) {
                locationView.setCompoundDrawablesWithIntrinsicBounds(
                    ResourceHelper.getDrawable(R.drawable.ic_location), null,
                    ResourceHelper.getDrawable(R.drawable.ic_arrow_right), null)
                locationView.setBackgroundResource(R.drawable.bg_selectable_item)
                locationView.setOnClickListener {
                    // Open Region Map
                    presenterSessionDetail.openRegionMap(eventId, safeRegion)
                }
            } else {
                locationView.setCompoundDrawablesWithIntrinsicBounds(
                    ResourceHelper.getDrawable(R.drawable.ic_location), null, null,
                    null)
                // Resetting the background and clearing the listener undoes a previous bind to a
                // region that had maps.
                locationView.setBackgroundColor(ResourceHelper.getColor(R.color.session_detail_background))
                locationView.setOnClickListener(null)
            }
            locationView.isVisible = true
        } else {
            locationView.isGone = true
        }
    }

    /**
     * Called only from showSessionDetail, after the presenter has loaded. A session with no
     * component leaves the rating row as it was.
     */
    private fun bindRatings(item: Session) {
        item.getComponent()?.let { component ->
            val isRatingsEnable = component.isRatingsEnabled
            binding.ratingRowViewSession.isGone = !isRatingsEnable
            if (isRatingsEnable) {
                val ratingsView = binding.ratingRowViewSession
                val isShowRatings = component.isShowAverageRating()
                // The star bar is enabled only when the average is to be shown, while the count is
                // set whenever ratings are on.
                ratingsView.setRatingBarEnabled(isShowRatings)
                if (isShowRatings) {
                    ratingsView.setRating(item.getAverageRating())
                }
                ratingsView.setRatingCount(item.getRatingCount().toInt())
                ratingsView.setOnClickListener {
                    Logger.log(logTag, "onClick() called with: v = [$it]")
                    // Opens the rating detail screen keyed by the session id.
                    RatingDetailActivity.Builder()
                        .setSessionId(item.getId())
                        .start(baseActivity)
                }
            }
        }
    }

    /**
     * Each action is first cleared (no listener, gone) and then re-enabled only if the session
     * allows it, so a rebind never keeps a stale action from an earlier session.
     */
    private fun bindActions(session: Session) {
        /* Chat */
        val chatLayout = binding.layoutSessionActions
        val chatActionTextView = chatLayout.textViewChat
        chatActionTextView.setOnClickListener(null)
        chatActionTextView.isGone = true
        if (session.isChatActive()) {
            chatActionTextView.setOnClickListener {
                openGroupChat()
            }
            chatActionTextView.isVisible = true
        }

        /* Q & A */
        val qAndATextView = chatLayout.textViewQanda
        qAndATextView.setOnClickListener(null)
        qAndATextView.isGone = true
        if (session.isQandAActive()) {
            qAndATextView.setOnClickListener {
                openQandA()
            }
            qAndATextView.isVisible = true
        }

        /* Poll */
        val pollingTextView = chatLayout.textViewPolling
        pollingTextView.setOnClickListener(null)
        pollingTextView.isGone = true
        if (session.isPollActive()) {
            pollingTextView.setOnClickListener {
                openPolling()
            }
            pollingTextView.isVisible = true
        }

        /* Custom Tab */
        val customTabView = chatLayout.textViewCustomTab
        customTabView.setOnClickListener(null)
        customTabView.isGone = true
        if (session.isCustomTabActive()) {
            // Only the first custom tab is used. A click reports it to telemetry before opening
            // its URL.
            session.getCustomTabs()?.let { customTabs ->
                if (ListUtils.isNotEmpty(customTabs)) {
                    customTabs.firstOrNull()?.let { safeCustomTab ->
                        customTabView.text = safeCustomTab.getName()
                        customTabView.setOnClickListener {
                            telemetryListener.reportCustomTab(session.getId(), null, safeCustomTab)
                            openCustomTabUrl(safeCustomTab)
                        }
                        customTabView.isVisible = true
                    }
                }
            }
        }
    }

    /**
     * Synchronized on the fragment instance. It checks isChatActive again on the current session
     * field; a missing or inactive session ends in the not-available snackbar.
     */
    @Synchronized
    private fun openGroupChat() {
        session?.let {
            if (it.isChatActive()) {
                GroupChatActivity.Builder()
                    .setComponentId(it.getComponentId())
                    .setSessionId(it.getId())
                    .start(baseActivity)
                return
            }
        }
        showSnackbar(ResourceHelper.getString(R.string.feature_not_available))
    }

    /**
     * Unlike openGroupChat, this does not check the flag again; only a null session leads to the
     * snackbar.
     */
    @Synchronized
    private fun openQandA() {
        session?.let {
            QANestActivity.Builder()
                .setComponentId(it.getComponentId())
                .setSessionId(it.getId())
                .start(baseActivity)
            return
        }
        showSnackbar(ResourceHelper.getString(R.string.feature_not_available))
    }

    @Synchronized
    private fun openPolling() {
        session?.let {
            PollingNestActivity.Builder()
                .setSessionId(it.getId())
                .setComponentId(it.getComponentId())
                .start(baseActivity)
            return
        }
        showSnackbar(ResourceHelper.getString(R.string.feature_not_available))
    }

    /**
     * Opening is delegated to OpenUrlItemHelper with this fragment's context and URI provider.
     */
    private fun openCustomTabUrl(customTab: CustomTab) {
        OpenUrlItemHelper.openUrlItem(context, openUriProvider, customTab)
    }

    /* Presenter */

    override fun createPresenter(): SessionDetailPresenter {
        return presenterSessionDetail
    }

    /* Callback */

    override fun showSessionDetail(session: Session) {
        presenterSessionDetail.setVideoRooms(session.getVideoRooms())
        bindPropertyGroups(session)
        bindRatings(session)
    }

    /**
     * Adds one PropertyListFragment per group, in list order, into the detail container. Each tag
     * is recorded first so the next bindSession can remove them.
     */
    private fun bindPropertyGroups(session: Session) {
        val propertyGroups = session.getPropertyGroups()
        if (ListUtils.isNotEmpty(propertyGroups)) {
            val size = propertyGroups.size
            for (i in 0 until size) {
                val propertyGroup = propertyGroups[i]

                // Init Property List Fragment
                val fragment =
                    PropertyListFragment.Builder()
                        .withAgendaDetailComponent(getOrCreateComponent())
                        .setLoaded(true)
                        .setUseAnimation(false)
                        .withPropertyGroup(propertyGroup)
                        .withParentId(session.id)
                        .build()
                val tag = BaseActivity.getFragmentTag(fragment)
                fragmentTags.add(tag)
                addFragmentWithStack(R.id.layout_session_detail_container, fragment, false)
            }
        }
    }

    /**
     * Items are grouped by ListItemHelper and each non-empty group gets its own ItemListFragment,
     * in the map's key order; an empty input adds nothing.
     */
    override fun showItems(itemList: List<Item?>) {
        if (ListUtils.isNotEmpty(itemList)) {
            val itemMap = ListItemHelper.groupItems(itemList)
            for (key in itemMap.keys) {
                itemMap[key]?.let { items ->
                    if (ListUtils.isNotEmpty(items)) {
                        openItemList(ArrayList(items))
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no session is bound. The fragment gets the cached subcomponent field
     * directly, which is non-null here as explained at the field.
     */
    override fun showVideoRooms(component: Component, videoRoomList: ArrayList<VideoRoom>) {
        session?.let {
            val itemListFragment =
                LinkedVideoRoomListFragment.Builder()
                    .setLoaded(true)
                    .setUseAnimation(false)
                    .withTitle(component.getName())
                    .withParentId(it.getId())
                    .withAgendaDetailComponent(subComponent)
                    .withEventId(eventId)
                    .withVideoRooms(videoRoomList)
                    .build()

            // Add Fragment To Container
            val tag = BaseActivity.getFragmentTag(itemListFragment)
            fragmentTags.add(tag)
            addFragmentWithStack(R.id.layout_session_detail_container, itemListFragment, false)
        }
    }

    /**
     * Does nothing without a bound session; the child is keyed by this fragment's eventId as list
     * id and the session id as agenda id.
     */
    private fun openItemList(items: ArrayList<Item>) {
        session?.let { session ->
            // Init Fragment
            val itemListFragment =
                ItemListFragment.Builder()
                    .setItems(ArrayList(items))
                    .setLoaded(true)
                    .setUseAnimation(false)
                    .setViewType(viewType)
                    .setAgendaDetailSubComponent(getOrCreateComponent())
                    .setTimezone(timezone)
                    .setCustomListId(eventId)
                    .setAgendaId(session.getId())
                    .build()

            // Add Fragment To Container
            val tag = BaseActivity.getFragmentTag(itemListFragment)
            fragmentTags.add(tag)
            addFragmentWithStack(R.id.layout_session_detail_container, itemListFragment, false)
            // The fragment received its own ArrayList copy, so clearing this list does
            // not empty what it shows.
            items.clear()
        }
    }

    /**
     * The map is added to the parent via addFragmentToParent and its tag is not recorded, so
     * bindSession does not remove it. A null time zone becomes the empty string.
     */
    override fun showMap(eventId: Long, region: Region, map: Map, parentEventId: Long,
                         timezone: String?) {
        // Init Fragment
        val fragment: BaseFragment<*, *> = MapDetailToolbarFragment.Builder()
            .withEventLandingComponent(EventLandingFragment.getSharedSubComponent())
            .setEventIdValue(eventId)
            .setParentEventIdValue(parentEventId)
            .withTimezone(timezone.orEmpty())
            .withPendingMapId(map.getId())
            .withPendingRegionId(region.getId())
            .build()
        addFragmentToParent(viewType, fragment)
    }

    /* Builder */

    @StabilityInferred(parameters = 0)
    class Builder : BaseFragment.CoreBuilder<Builder, SessionDetailFragment>() {
        private var eventId: Long = -1
        private var session: Session? = null
        private var subComponent: AgendaDetailSubComponent? = null
        private var reminderEnabled = false
        private var timezone: String = ""

        override fun getFragmentClass(): Class<SessionDetailFragment> {
            return SessionDetailFragment::class.java
        }

        fun subComponent(subComponent: AgendaDetailSubComponent?): Builder {
            this.subComponent = subComponent
            return this
        }

        fun eventId(eventId: Long): Builder {
            this.eventId = eventId
            return this
        }

        fun session(session: Session?): Builder {
            this.session = session
            return this
        }

        fun timezone(timezone: String): Builder {
            this.timezone = timezone
            return this
        }

        fun reminderEnabled(reminderEnabled: Boolean): Builder {
            this.reminderEnabled = reminderEnabled
            return this
        }

        /**
         * Fields are set on the built instance after super.build, which this code requires to
         * return non-null.
         */
        override fun build(): SessionDetailFragment {
            // The base build creates the instance; the fields are copied after it, so they exist
            // only on this object and not in any arguments Bundle.
            val agendaDetailFragment = super.build()!!
            agendaDetailFragment.subComponent = subComponent
            agendaDetailFragment.session = session
            agendaDetailFragment.timezone = timezone
            agendaDetailFragment.eventId = eventId
            agendaDetailFragment.reminderEnabled = reminderEnabled
            return agendaDetailFragment
        }
    }
}
