/*
 * Shows the landing screen for one event: a header with name, date range, cover and small image,
 * an optional banners panel or smart-feed panel, a components grid, and toolbar actions for
 * search, consent settings and refresh. The presenter loads the event from onViewCreated and calls
 * back into showEvent and showEventHeader, which pick a layout from event.homeLayout, record it in
 * homeLayoutState and rebuild the child fragments in their frames. Taps on components arrive in
 * showTabPosition, which maps the numeric component type to a child fragment added over
 * fl_content_container, a started activity or a presenter call. One EventLandingSubComponent is
 * cached in the companion object and shared with the children built here; it is created lazily and
 * cleared by Builder.getFragmentClass and onDestroyView.
 */
package com.zalviren.carbon.view.home.pages.events.landing

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingModule
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.model.entity.ConsentActionButtonSettings
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.entity.EventLocation
import com.zalviren.carbon.model.entity.EventProgress
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.LiveStream
import com.zalviren.carbon.model.entity.WebItem
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.helper.ListItemHelper
import com.zalviren.carbon.provider.helper.OpenUrlItemHelper
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.provider.widget.EventLoadingPopupWindow
import com.zalviren.carbon.view.event.polling.PollingNestActivity
import com.zalviren.carbon.view.event.qanda.QANestActivity
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarFragment
import com.zalviren.carbon.view.home.pages.events.announcements.AnnouncementsToolbarFragment
import com.zalviren.carbon.view.home.pages.events.attendeelist.AttendeeListFragment
import com.zalviren.carbon.view.home.pages.events.banner.BannersFragment
import com.zalviren.carbon.view.home.pages.events.components.ComponentsFragment
import com.zalviren.carbon.view.home.pages.events.consent.ConsentSettingsWebViewFragment
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.CustomComponentListFragment
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.followus.FollowUsToolbarFragment
import com.zalviren.carbon.view.home.pages.events.game.GameWebViewFragment
import com.zalviren.carbon.view.home.pages.events.landing.search.GlobalSearchToolbarFragment
import com.zalviren.carbon.view.home.pages.events.livestream.LiveStreamDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.lobby.LobbyToolbarFragment
import com.zalviren.carbon.view.home.pages.events.map.maplist.MapListToolbarFragment
import com.zalviren.carbon.view.home.pages.events.overview.EventOverviewFragment
import com.zalviren.carbon.view.home.pages.events.qr.fragment.QrToolbarFragment
import com.zalviren.carbon.view.home.pages.events.videoroomlist.VideoRoomListFragment
import com.zalviren.carbon.view.home.pages.events.wall.WallActivity
import com.zalviren.carbon.view.home.pages.events.whatsup.WhatsUpFragment
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.FrameActivityManager
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.NumberUtils
import com.drarerex.frame.provider.widget.FrameSingleObserver
import com.drarerex.frame.provider.widget.OnAsyncGetter
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

/**
 * The fragment is its own MVP view: it implements EventLandingView and getMvpView returns this, so
 * presenter callbacks land directly on the methods below.
 */
@StabilityInferred(parameters = 0)
class EventLandingFragment : 
    BaseToolbarFragment<EventLandingView, EventLandingPresenter>(),
    EventLandingView {

    /**
     * Filled by initVariables through the shared subcomponent; createPresenter hands this same
     * instance to the base class, so the calls through presenterEventLanding and through presenter
     * go to one object.
     */
    @Inject
    lateinit var presenterEventLanding: EventLandingPresenter

    /**
     * Used by openWebItem and showItemDetail to open URLs belonging to web items and list items.
     */
    @Inject
    lateinit var openUriProvider: OpenUriProvider

    /**
     * Drives checkReviewPrompt and showAppReviewPrompt: it says whether feedback is pending and
     * whether to prompt, and it shows the review dialog.
     */
    @Inject
    lateinit var reviewManager: CarbonReviewManager

    /**
     * Reports web item opens, item selections and every component tap that reaches
     * showTabPosition.
     */
    @Inject
    lateinit var telemetry: CarbonTelemetryListener

    /**
     * Stays at -1 until Builder.build calls updateEventId, and showEvent overwrites it with the
     * loaded event's id; loadEvent in onViewCreated uses whatever value it holds at that point.
     */
    private var eventId: Long = -1L

    // 2 = default layout, 3 = banners shown, 4 = banners hidden
    private var homeLayoutState = 2

    /**
     * Last event passed to showEvent; while it is null, showTabPosition, showBanners,
     * showComponents and the back dialog do nothing.
     */
    private var event: Event? = null
    /**
     * Cached from the event and used as the timezone source for child screens; branches that need
     * it show a generic error snackbar when it is null.
     */
    private var eventLocation: EventLocation? = null
    /**
     * The single loading popup; createLoadingPopup reuses it while set, and dismissLoadingPopup
     * dismisses it and clears it.
     */
    private var loadingPopup: EventLoadingPopupWindow? = null

    /**
     * Child fragment references are kept so later loads can replace or remove them instead of
     * stacking new ones.
     */
    private var componentsFragment: ComponentsFragment? = null
    private var whatsUpFragment: WhatsUpFragment? = null
    private var bannersFragment: BannersFragment? = null

    /**
     * Makes setEventFavorite(id, true) run only on the first showEventHeader of this instance.
     */
    private var firstLoad = true
    /**
     * Lets refreshEvent run once per load; onRetry sets it again so the next header triggers
     * another refresh.
     */
    private var pendingTelemetry = true

    /**
     * Shown or hidden by showBanners and hidden by removeBannersFragment.
     */
    @BindView(R.id.fl_banners_frame)
    lateinit var frameBanner: FrameLayout

    /**
     * Visible only while the smart-feed layout is active.
     */
    @BindView(R.id.fl_what_is_up_frame)
    lateinit var frameWhatsUp: FrameLayout

    @BindView(R.id.header_image)
    lateinit var imageHeader: ImageView

    @BindView(R.id.small_image)
    lateinit var imageSmall: ImageView

    /**
     * The outer layout is handed to the base class in createMultiStateLayout; the inner one
     * carries the event-level states set through setInnerViewState.
     */
    @BindView(R.id.multi_state_layout)
    lateinit var multiStateFrameLayout: MultiStateFrameLayout

    @BindView(R.id.multi_state_layout_inner)
    lateinit var multiStateFrameLayoutInner: MultiStateFrameLayout

    @BindView(R.id.text_date)
    lateinit var textDate: TextView

    @BindView(R.id.text_title)
    lateinit var textTitle: TextView

    /**
     * Anchor that createProgressSetter drops the loading popup down from.
     */
    @BindView(R.id.view_loading_popup_anchor)
    lateinit var viewPopupAnchor: View

    override fun getLayoutResId(): Int = R.layout.fragment_event_landing

    /**
     * The inner layout gets its no-data text and this fragment as its retry listener, so a retry
     * from the inner error state runs onRetry here; only the outer layout is returned to the base
     * class.
     */
    override fun createMultiStateLayout(): MultiStateFrameLayout {
        multiStateFrameLayoutInner.setNoDataIcon(-1)
        multiStateFrameLayoutInner.setNoDataText(R.string.error_event_not_available)
        multiStateFrameLayoutInner.setRetryListener(this)
        return multiStateFrameLayout
    }

    override fun initVariables() {
        super.initVariables()
        
        // Fills the lateinit fields above; reading any of them before this runs throws
        // UninitializedPropertyAccessException.
        getSharedSubComponent().injectEventLandingFragment(this)
    }

    override fun getMenuRes(): Int = R.menu.fragment_event_landing

    override fun getNavigationIconRes(): Int {
        // Sets the accessibility description as a side effect each time the base class asks for
        // the navigation icon.
        toolbar.setNavigationContentDescription(R.string.cd_nav_drawer)
        return R.drawable.ic_drawer
    }

    override fun getMvpView(): EventLandingView = this

    override fun createPresenter(): EventLandingPresenter = presenterEventLanding

    /**
     * Each holder pairs a field's current value with a setter that casts the incoming value back
     * to Long or Int; a value of another type makes the cast throw ClassCastException.
     */
    override fun createVariables(): MutableList<VariableHolder> {
        val varHolders = super.createVariables()
        varHolders.add(VariableHolder(eventId, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                eventId = input as Long
            }
        }))
        varHolders.add(VariableHolder(homeLayoutState, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                homeLayoutState = input as Int
            }
        }))
        return varHolders
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Loads with the id the Builder supplied, or -1 if none was set.
        presenterEventLanding.loadEvent(eventId)
        // The review check runs on every view creation and again in onResumeOnReturn.
        checkReviewPrompt()
    }

    /**
     * A null event is ignored, so the previous header stays on screen. The date line starts hidden
     * and is shown only when a location exists and both times pass isValidNumber; with no location
     * the line stays GONE.
     */
    override fun showEvent(event: Event?) {
        if (event == null) return

        this.event = event
        eventId = event.id

        textTitle.text = event.name
        textDate.visibility = View.GONE

        val eventLocation = event.eventLocation
        this.eventLocation = eventLocation

        if (eventLocation != null) {
            val startTime = eventLocation.startTime
            val endTime = eventLocation.endTime

            if (NumberUtils.isValidNumber(startTime) &&
                NumberUtils.isValidNumber(endTime)) {

                textDate.text = DateHelper.formatDateRange(
                    startTime, 
                    endTime, 
                    eventLocation.timezone
                )
                textDate.visibility = View.VISIBLE
            }
        }

        // The cover comes from event.eventApp, so a missing eventApp passes a null URL; the banner
        // placeholder is set for that image.
        GlideProvider.loadImage(
            baseActivity, 
            event.eventApp?.coverUrl,
            imageHeader, 
            RequestOptions().placeholder(R.drawable.placeholder_banner)
        )

        // The small image uses the square placeholder and also gets the provider's default
        // transformation.
        GlideProvider.loadImage(
            baseActivity, 
            event.pictureUrl,
            imageSmall,
            RequestOptions().placeholder(R.drawable.placeholder_square),
            GlideProvider.defaultTransformation()
        )
    }

    /**
     * The consent item is shown only when settings exist and the button is enabled. The badge
     * additionally needs isBadgeVisible and an update strictly newer than the last open: with
     * update 200 and open 150 it shows, with both at 200 it is hidden.
     */
    override fun updateConsentActionButton(consentActionButtonSettings: ConsentActionButtonSettings?) {
        val actionConsent = toolbar.menu.findItem(R.id.action_consent)

        if (consentActionButtonSettings != null && 
            consentActionButtonSettings.isButtonEnabled) {
            
            actionConsent.isVisible = true
            val isVisible = consentActionButtonSettings.isBadgeVisible &&
                consentActionButtonSettings.lastUpdateTimestamp > 
                consentActionButtonSettings.lastOpenTimestamp
            setConsentBadgeVisible(actionConsent, isVisible)
        } else {
            actionConsent.isVisible = false
        }
    }

    /**
     * Sets the outer state through setViewState3 and then puts the inner layout into state 0
     * through showEventEnded.
     */
    override fun showEmptyState() {
        setViewState3(0)
        showEventEnded()
    }

    /**
     * Runs from onResume only when FrameActivityManager reports a return from background; it
     * refreshes the smart feed if one exists and repeats the review check.
     */
    override fun onResumeOnReturn() {
        super.onResumeOnReturn()
        presenterEventLanding.setEventFavorite(eventId, false)
        
        whatsUpFragment?.refresh()
        checkReviewPrompt()
    }

    /**
     * Switches only the inner layout, to state 4.
     */
    override fun showSharePrompt() {
        setInnerViewState(4)
    }

    /**
     * Synchronized on this, the same monitor used by onBackPressed's block and the other
     * synchronized methods. The header is drawn first, then any old feed is torn down and the
     * state is reset to 2 before the layout is chosen, so a reload never keeps parts of the
     * previous layout.
     */
    @Synchronized
    override fun showEventHeader(event: Event) {
        Logger.debug(logTag, "setupEvent() called with: event = [$event]")
        showEvent(event)

        frameWhatsUp.visibility = View.GONE

        // commitAllowingStateLoss lets the removal go through even when the fragment state has
        // already been saved.
        whatsUpFragment?.let {
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            whatsUpFragment = null
        }

        homeLayoutState = 2

        // With "banners", a joined event gives state 3 with banners shown and an unjoined one
        // gives state 4 with them hidden. "smart-feed" gives state 2 plus the feed. Any other
        // value, including null, gives state 4 with no banners fragment, which makes getSpanCount
        // return 1.
        when (event.homeLayout) {
            "banners" -> {
                val joined = presenterEventLanding.isEventJoined(event.id)
                homeLayoutState = if (joined) 3 else 4
                showBanners(joined)
            }
            "smart-feed" -> {
                removeBannersFragment()
                homeLayoutState = 2

                // The feed gets the event id and the location's timezone, or an empty string when
                // the location is missing.
                val whatsUpFeedFragment = WhatsUpFragment.Builder()
                    .setLoaded(true)
                    .setUseAnimation(false)
                    .setViewType(R.id.fl_content_container)
                    .setSubComponent(subComponent)
                    .setEventId(event.id)
                    .setTimezone(eventLocation?.timezone ?: "")
                    .build()

                whatsUpFragment = whatsUpFeedFragment
                showFragment(R.id.fl_what_is_up_content_container, whatsUpFeedFragment)
                frameWhatsUp.visibility = View.VISIBLE
            }
            else -> {
                removeBannersFragment()
                homeLayoutState = 4
            }
        }

        // Runs after the layout state is settled because showComponents passes homeLayoutState to
        // the new components fragment as its column count.
        showComponents()

        if (firstLoad) {
            firstLoad = false
            presenterEventLanding.setEventFavorite(event.id, true)
        }

        // Cleared before the call so a second header in the same load does not refresh again.
        if (pendingTelemetry) {
            pendingTelemetry = false
            presenter.refreshEvent(eventId)
        }
    }

    /**
     * The web item is reported before it is opened, so the report is sent even if opening fails.
     */
    override fun openWebItem(webItem: WebItem) {
        telemetry.reportWebItem(webItem)
        OpenUrlItemHelper.openUrlItem(baseActivity, openUriProvider, webItem)
    }

    override fun showEventEnded() {
        setInnerViewState(0)
    }

    /**
     * The current eventId is passed as the component id and the referrer type is the fixed string
     * "FEATURE"; the detail screen is added over the content container.
     */
    override fun showLiveStream(liveStream: LiveStream, referrerId: Long) {
        val liveStreamFragment = LiveStreamDetailToolbarFragment.Builder()
            .setComponentId(eventId)
            .setLiveStreamId(liveStream.id)
            .setReferrerType("FEATURE")
            .setReferrerId(referrerId)
            .build()

        addFragment(R.id.fl_content_container, liveStreamFragment)
    }

    /**
     * Dismisses the popup when the view is hidden, so it is not left showing over another screen.
     */
    override fun onViewHidden() {
        super.onViewHidden()
        dismissLoadingPopup()
    }

    /**
     * Restarts HomeActivity with the task cleared instead of showing an error on this screen.
     */
    override fun showNetworkError() {
        HomeActivity.Builder()
            .setClearTask(true)
            .start(baseActivity)
    }

    /**
     * ListItemHelper handles the click. The first setter opens a custom detail screen when a
     * location is known and shows a generic error otherwise; the second setter only reports the
     * selection.
     */
    override fun showItemDetail(item: Item) {
        val activity = baseActivity

        ListItemHelper.handleItemClick(
            activity,
            openUriProvider,
            item,
            object : OnAsyncSetter<Item> {
                override fun onResult(input: Item) {
                    val location = eventLocation

                    if (location != null) {
                        val customDetailFragment = CustomDetailToolbarFragment.Builder()
                            .setItem(input)
                            .setSourceName(location.timezone)
                            .setEventId(eventId)
                            .build()

                        addFragment(R.id.fl_content_container, customDetailFragment)
                    } else {
                        showSnackbarRes(R.string.error_generic)
                    }
                }
            },
            object : OnAsyncSetter<Item> {
                override fun onResult(input: Item) {
                    telemetry.reportItemSelect(input)
                }
            }
        )
    }

    /**
     * Acts only in the banners layout, and only when the banners must change. From state 4 with
     * isRefreshing true, showBanners(true) moves to state 3 and showComponents rebuilds with 3
     * columns; from state 3 with false it moves back to 4. The other combinations change nothing,
     * so repeated calls do not rebuild the components.
     */
    override fun setRefreshing(isRefreshing: Boolean) {
        if (this.event?.homeLayout != "banners") return

        if (isRefreshing && homeLayoutState == 4 ||
            !isRefreshing && homeLayoutState == 3) {

            showBanners(isRefreshing)
            showComponents()
        }
    }

    /**
     * After the base handling, runs this fragment's back logic, which can show the event dialog.
     */
    override fun onMeetingProposed() {
        super.onMeetingProposed()
        onBackPressed()
    }

    /**
     * Inner states used here are 0 for ended or reset and 4 for the share prompt.
     */
    private fun setInnerViewState(viewState: Int) {
        multiStateFrameLayoutInner.setViewState(viewState)
    }

    /**
     * Returns 1 only in state 4 without a banners fragment, as in the fallback layout. An unjoined
     * "banners" event is also state 4 but has a banners fragment, so it returns 2.
     */
    fun getSpanCount(): Int = if (homeLayoutState == 4 && bannersFragment == null) 1 else 2

    override fun getTitle(): String = ResourceHelper.getStringById(R.string.menu_events)

    /**
     * Always returns true, so back never goes beyond this fragment. When the base class did not
     * handle it and an event is loaded, the event dialog opens: positive reloads the event,
     * negative only logs, and a false result from the helper shows a generic error.
     */
    override fun onBackPressed(): Boolean {
        synchronized(this) {
            val handledByParent = super.onBackPressed()
            val event = this.event
            
            if (event != null && !handledByParent) {
                val handled = EventHelper.showEventDialog(
                    dialogManager,
                    event,
                    { _, _ -> reloadEvent() },
                    { dialog, which ->
                        Logger.debug(logTag, "onNegativeClickListener() called with: dialog = [$dialog], which = [$which]")
                    }
                )

                if (!handled) {
                    showSnackbarRes(R.string.error_generic)
                }
            }
        }
        return true
    }

    /**
     * Also reached from the refresh menu item. The view is reset first, then pendingTelemetry is
     * set again so the next header triggers a refresh.
     */
    override fun onRetry() {
        super<BaseToolbarFragment>.onRetry()
        resetView()
        
        pendingTelemetry = true
        presenterEventLanding.leaveEvent(eventId)
    }

    /**
     * Clears the shared subcomponent, so the next getSharedSubComponent call builds a new one for
     * later fragments.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        subComponent = null
    }

    /**
     * Clears what the landing shows before the event is loaded again: the loading popup, the
     * banners and the inner state.
     */
    private fun resetView() {
        dismissLoadingPopup()
        removeBannersFragment()
        setInnerViewState(0)
        showLoading()
    }

    /**
     * Called by Builder.build right after the fragment instance is created.
     */
    private fun updateEventId(eventId: Long) {
        this.eventId = eventId
    }

    /**
     * The banners fragment is built at most once, only when an event is loaded and none exists;
     * later calls just toggle visibility and move the state between 3 and 4.
     */
    private fun showBanners(show: Boolean) {
        val event = this.event

        if (event != null && bannersFragment == null) {
            bannersFragment = BannersFragment.Builder()
                .setLoaded(true)
                .setUseAnimation(false)
                .setViewType(R.id.fl_content_container)
                .setBannerId(event.id)
                .setPopupWindowGetter(object : OnAsyncGetter<EventLoadingPopupWindow, Void> {
                    override fun get(): EventLoadingPopupWindow? = loadingPopup
                })
                .build()

            showFragment(R.id.fl_banners_frame, bannersFragment!!)
        }

        if (show) {
            homeLayoutState = 3
            frameBanner.visibility = View.VISIBLE
        } else {
            homeLayoutState = 4
            frameBanner.visibility = View.GONE
        }
    }

    /**
     * Each call builds a new components fragment using the current homeLayoutState as its column
     * count, for example 3 for a joined banners event, and shows it in the components frame.
     */
    private fun showComponents() {
        val event = this.event

        if (event != null) {
            componentsFragment?.let { hasChildFragment(it) }
            componentsFragment = ComponentsFragment.Builder()
                .setLoaded(true)
                .setUseAnimation(false)
                .landingSubComponent(subComponent)
                .eventId(event.id)
                .columnCount(homeLayoutState)
                .build()

            showFragment(R.id.fl_components_frame, componentsFragment!!)
        }
    }

    /**
     * Does nothing when there is no banners fragment; otherwise removes it, clears the reference
     * and hides the frame.
     */
    private fun removeBannersFragment() {
        bannersFragment?.let {
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            bannersFragment = null
            frameBanner.visibility = View.GONE
        }
    }
    
    /**
     * The subscription is added to the fragment's disposables. When the manager says to prompt, a
     * positive answer sends updateEventStatus with true and empty feedback, and a negative one
     * sends false with the feedback text.
     */
    private fun showAppReviewPrompt() {
        addDisposable(
            reviewManager.shouldShowReview().subscribeWith(object : FrameSingleObserver<Boolean>() {
                override fun onSuccess(hasReview: Boolean) {
                    super.onSuccess(hasReview)

                    if (hasReview) {
                        reviewManager.showReviewDialog(
                            dialogManager,
                            object : OnAsyncSetter<Void> {
                                override fun onComplete() {
                                    Logger.debug(logTag, "onVoid() onPositive called")
                                    presenterEventLanding.updateEventStatus(eventId, true, "")
                                }
                            },
                            object : OnAsyncSetter<String> {
                                override fun onString(feedback: String) {
                                    Logger.debug(logTag, "onStringResult() called onNegative with: feedback = [$feedback]")
                                    presenterEventLanding.updateEventStatus(eventId, false, feedback)
                                }
                            }
                        )
                    }
                }
            })
        )
    }
    
    /**
     * Runs only when the checkReview resource flag is true. Pending feedback is sent through the
     * presenter with the stored result; only when none is pending is the review prompt checked.
     */
    private fun checkReviewPrompt() {
        if (ResourceHelper.getBoolean(R.bool.checkReview)) {
            if (reviewManager.hasPendingFeedback()) {
                presenterEventLanding.updateConsentStatus(
                    eventId, 
                    reviewManager.isPositiveFeedback(), 
                    reviewManager.feedback, 
                    true
                )
            } else {
                showAppReviewPrompt()
            }
        }
    }
    
    /**
     * Opens the consent web view over the content and clears the badge right away, without waiting
     * for new settings.
     */
    private fun showConsentSettings() {
        addFragment(
            R.id.fl_content_container,
            ConsentSettingsWebViewFragment.Builder()
                .setEventId(eventId)
                .build()
        )
        
        val actionConsent = toolbar.menu.findItem(R.id.action_consent)
        setConsentBadgeVisible(actionConsent, false)
        
        addDisposable(presenter.deleteEvent(eventId).subscribe())
    }
    
    /**
     * Both the action view and its view_last_update child are required; if either is missing, the
     * !! throws NullPointerException.
     */
    private fun setConsentBadgeVisible(item: MenuItem, isVisible: Boolean) {
        val actionView = item.actionView!!
        val viewLastUpdate = actionView.findViewById<View>(R.id.view_last_update)!!
        
        if (isVisible) {
            viewLastUpdate.visibility = View.VISIBLE
        } else {
            viewLastUpdate.visibility = View.GONE
        }
    }

    /**
     * Telemetry is reported for every call, even when no event is loaded or the type is unknown;
     * after that, nothing happens while event is null. Types 2, 3, 4, 6, 7, 8 and 10 also need
     * eventLocation for a timezone or title and show a generic error without it.
     */
    @Synchronized
    override fun showTabPosition(componentType: Int, componentId: Long) {
        Logger.debug(logTag, "openComponentDetail() called with: componentType = [$componentType], componentId = [$componentId]")

        telemetry.reportIdEvent(componentId)

        val event = this.event

        if (event != null) {
            when (componentType) {
                // Types 24, 13, 27 and 1 add a child screen over the content container.
                24 -> {
                    val chatRoomListFragment = VideoRoomListFragment.Builder()
                        .withEventLandingComponent(subComponent)
                        .withComponentId(componentId)
                        .withEventId(eventId)
                        .build()

                    addFragment(R.id.fl_content_container, chatRoomListFragment)
                }

                13 -> {
                    val eventDataFragment = QrToolbarFragment.Builder()
                        .eventId(eventId)
                        .componentId(componentId)
                        .build()

                    addFragment(R.id.fl_content_container, eventDataFragment)
                }

                27 -> {
                    val lobbyFragment = LobbyToolbarFragment.Builder()
                        .setEvent(event)
                        .setEmbedded(EventHelper.isInviteOnly(event))
                        .setLandingComponent(subComponent)
                        .setComponentId(componentId)
                        .setViewType(R.id.fl_content_container)
                        .build()

                    addFragment(R.id.fl_content_container, lobbyFragment)
                }

                1 -> {
                    val eventOverviewFragment = EventOverviewFragment.Builder()
                        .withEvent(event)
                        .withEventId(event.id)
                        .withInviteOnly(EventHelper.isInviteOnly(event))
                        .withLandingComponent(subComponent)
                        .withPendingId(componentId)
                        .build()

                    addFragment(R.id.fl_content_container, eventOverviewFragment)
                }

                // Types 17 and 16 start separate activities with only the component id.
                17 -> {
                    PollingNestActivity.Builder()
                        .setComponentId(componentId)
                        .start(baseActivity)
                }

                16 -> {
                    QANestActivity.Builder()
                        .setComponentId(componentId)
                        .start(baseActivity)
                }

                2 -> {
                    val location = eventLocation

                    if (location != null) {
                        val agendaFragment = AgendaToolbarFragment.Builder()
                            .setLandingComponent(subComponent)
                            .setEventId(componentId)
                            .setTimezone(location.timezone)
                            .build()

                        addFragment(R.id.fl_content_container, agendaFragment)
                    } else {
                        showSnackbarRes(R.string.error_generic)
                    }
                }

                4 -> {
                    val location = eventLocation

                    if (location != null) {
                        val announcementsFragment = AnnouncementsToolbarFragment.Builder()
                            .setLandingComponent(subComponent)
                            .setComponentId(componentId)
                            .setTimezone(location.timezone)
                            .build()

                        addFragment(R.id.fl_content_container, announcementsFragment)
                    } else {
                        showSnackbarRes(R.string.error_generic)
                    }
                }

                10 -> {
                    val location = eventLocation

                    if (location != null) {
                        val mapListFragment = MapListToolbarFragment.Builder()
                            .withComponentId(componentId)
                            .setViewType(R.id.fl_content_container)
                            .withEventLandingComponent(subComponent)
                            .withEventId(eventId)
                            .withTimezone(location.timezone)
                            .build()

                        addFragment(R.id.fl_content_container, mapListFragment)
                    } else {
                        showSnackbarRes(R.string.error_generic)
                    }
                }

                3 -> {
                    val location = eventLocation

                    if (location != null) {
                        val attendeeListFragment = AttendeeListFragment.Builder()
                            .setViewType(R.id.fl_content_container)
                            .setLandingComponent(subComponent)
                            .setComponentId(componentId)
                            .setEventId(eventId)
                            .setTimezone(location.timezone)
                            .build()

                        addFragment(R.id.fl_content_container, attendeeListFragment)
                    } else {
                        showSnackbarRes(R.string.error_generic)
                    }
                }

                // Types 6 and 8 share one branch and open the same list screen.
                6, 8 -> {
                    val location = eventLocation

                    if (location != null) {
                        val customComponentFragment = CustomComponentListFragment.Builder()
                            .setLandingSubComponent(subComponent)
                            .setComponentId(componentId)
                            .setParentTitle(location.timezone)
                            .setCategoryId(eventId)
                            .build()

                        addFragment(R.id.fl_content_container, customComponentFragment)
                    } else {
                        showSnackbarRes(R.string.error_generic)
                    }
                }

                // Type 7 starts an activity instead of adding a fragment.
                7 -> {
                    val location = eventLocation

                    if (location != null) {
                        WallActivity.Builder()
                            .withComponentId(componentId)
                            .withTimezone(location.timezone)
                            .withEventId(eventId)
                            .start(baseActivity)
                    } else {
                        showSnackbarRes(R.string.error_generic)
                    }
                }

                5 -> {
                    val followUsFragment = FollowUsToolbarFragment.Builder()
                        .setLandingComponent(subComponent)
                        .setEventId(componentId)
                        .build()

                    addFragment(R.id.fl_content_container, followUsFragment)
                }

                12 -> {
                    val gameWebViewFragment = GameWebViewFragment.Builder()
                        .setEventId(eventId)
                        .setEventName(event.name)
                        .setGameId(componentId)
                        .build()

                    addFragment(R.id.fl_content_container, gameWebViewFragment)
                }

                // Types 14, 15 and 9 open no screen; they hand the ids to the presenter.
                14 -> {
                    presenterEventLanding.linkEventItem(eventId, componentId)
                }

                15 -> {
                    presenterEventLanding.selectEventItem(eventId, componentId)
                }

                9 -> {
                    presenterEventLanding.dismissEventBanner(componentId)
                }
                
                else -> {
                    // Unknown types are only logged; the tap has no visible effect.
                    Logger.debug(logTag, "Component type is not recognized.")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        
        // onResumeOnReturn runs only after a return from background, not on every resume.
        if (FrameActivityManager.isReturningFromBackground()) {
            onResumeOnReturn()
        }
    }

    /**
     * Search opens only when a location is known, and it uses showFragment rather than
     * addFragment. Refresh runs the same path as a retry. Unknown ids go to the base class; every
     * id handled here returns true.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                Logger.debug(logTag, "onMenuItemClick: action_search has been clicked")

                val currentEventLocation = eventLocation

                if (currentEventLocation != null) {
                    val viewType = R.id.fl_content_container
                    val globalSearchFragment = GlobalSearchToolbarFragment.Builder()
                        .setEventId(eventId)
                        .setTimezone(currentEventLocation.timezone)
                        .setViewType(viewType)
                        .build()

                    showFragment(viewType, globalSearchFragment)
                }
            }

            R.id.action_consent -> {
                Logger.debug(logTag, "onMenuItemClick: action_consent has been clicked")
                showConsentSettings()
            }

            R.id.action_refresh -> {
                Logger.debug(logTag, "onMenuItemClick: action_refresh has been clicked")
                onRetry()
            }

            else -> return super.onMenuItemClick(item)
        }

        return true
    }

    /**
     * Shared by the event dialog's positive action and the popup's callback: it dismisses the
     * popup before tracking the view.
     */
    @Synchronized
    private fun reloadEvent() {
        dismissLoadingPopup()
        presenterEventLanding.trackEventView(eventId)
    }

    /**
     * Safe to call when no popup exists; clearing the field makes the next createLoadingPopup
     * build a new one.
     */
    @Synchronized
    private fun dismissLoadingPopup() {
        loadingPopup?.let {
            it.dismissWindow()
            loadingPopup = null
        }
    }

    /**
     * Reuses any existing popup, shows it under the anchor and returns its progress setter, so the
     * caller pushes EventProgress updates into that popup.
     */
    @Synchronized
    override fun createProgressSetter(withProgress: Boolean): OnAsyncSetter<EventProgress> {
        val popup = createLoadingPopup(withProgress)
        popup.showAsDropDown(viewPopupAnchor)
        return popup.progressSetter
    }

    /**
     * Returns the existing popup if one exists, ignoring withProgress in that case: a popup first
     * made with false is returned unchanged by a later call with true. A new popup is stored
     * before it is returned.
     */
    @Synchronized
    override fun createLoadingPopup(withProgress: Boolean): EventLoadingPopupWindow {
        return loadingPopup ?: EventLoadingPopupWindow(
            baseActivity,
            object : OnAsyncSetter<Void> {
                override fun onBoolean(value: Boolean) {
                    reloadEvent()
                }
            },
            withProgress
        ).also {
            loadingPopup = it
        }
    }

    /**
     * Clicks on a menu item's custom action view do not go through the item's own click handling,
     * so this listener forwards them to onMenuItemClick, which opens consent settings.
     */
    override fun tintMenuIcons(menu: Menu) {
        super.tintMenuIcons(menu)
        
        val actionConsent = menu.findItem(R.id.action_consent)
        val actionView = actionConsent.actionView

        if (actionView != null) {
            actionView.setOnClickListener {
                onMenuItemClick(actionConsent)
            }
        }
    }

    /**
     * Holds the event id until build, then pushes it into the new fragment.
     */
    @StabilityInferred(parameters = 0)
    class Builder : BaseFragment.CoreBuilder<Builder, EventLandingFragment>() {
        private var eventId: Long = -1L

        /**
         * Clears the shared subcomponent, so each newly built fragment injects from a fresh one.
         */
        override fun getFragmentClass(): Class<EventLandingFragment> {
            subComponent = null
            return EventLandingFragment::class.java
        }

        /**
         * The id is set after the base build returns; a null result from the base build makes the
         * !! throw.
         */
        override fun build(): EventLandingFragment {
            val fragment = super.build()!!
            fragment.updateEventId(eventId)
            return fragment
        }

        fun setEventId(eventId: Long): Builder {
            this.eventId = eventId
            return this
        }
    }

    /**
     * The cached subcomponent is shared by every instance of this fragment and by the child
     * fragments given it through their builders.
     */
    companion object {
        private var subComponent: EventLandingSubComponent? = null

        /**
         * Synchronized on the companion, so concurrent callers get one instance. It is built on
         * first use from HomeActivity's controller component plus an EventLandingModule and cached
         * until something clears it.
         */
        @JvmStatic
        @Synchronized
        fun getSharedSubComponent(): EventLandingSubComponent {
            var currentSubComponent = subComponent

            if (currentSubComponent == null) {
                currentSubComponent = HomeActivity
                    .getHomeControllerComponent()
                    .plus(EventLandingModule())

                subComponent = currentSubComponent
            }

            return currentSubComponent!!
        }
    }

}
