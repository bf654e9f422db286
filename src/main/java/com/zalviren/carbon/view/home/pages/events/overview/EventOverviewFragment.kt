/*
 * Shows one event's details: header and small images, title, date, place, description, a map with
 * a marker, and a join button. A Builder hands the fragment its event, ids, flag and an optional
 * Dagger subcomponent, and initVariables injects the presenter from that subcomponent. The
 * fragment asks the presenter to load the event and gets the result back through showEvent and the
 * dialog callbacks. The first render also requests the map, and onMapReady later places the
 * marker. Any action that needs an event navigates back through hasEvent when none has been set.
 */
package com.zalviren.carbon.view.home.pages.events.overview

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.dagger.controller.home.events.overview.EventOverviewModule
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.entity.EventApp
import com.zalviren.carbon.model.entity.EventLocation
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.events.eventcode.dialog.EventCodeDialogFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.MapViewOwner
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.EmailChecker
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.NumberUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.DescriptionView
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.provider.widget.dialog.ActionItem
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.lifecycle.MapViewFragmentLifecycleCallback
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

class EventOverviewFragment : BaseToolbarFragment<EventOverviewView, EventOverviewPresenter>(),
	EventOverviewView,
	MapViewOwner, OnMapReadyCallback {
	@BindView(R.id.viewJoinContainer)
	lateinit var viewJoinContainer: LinearLayout

	@BindView(R.id.imageEventHeader)
	lateinit var imageEventHeader: ImageView

	@BindView(R.id.imageEventSmall)
	lateinit var imageEventSmall: ImageView

	@BindView(R.id.eventOverviewMapView)
	lateinit var eventOverviewMapView: MapView

	@BindView(R.id.textEventTitle)
	lateinit var textEventTitle: TextView

	@BindView(R.id.textEventDate)
	lateinit var textEventDate: TextView

	@BindView(R.id.textEventPlaceName)
	lateinit var textEventPlaceName: TextView

	@BindView(R.id.textEventPlaceAddress)
	lateinit var textEventPlaceAddress: TextView

	@BindView(R.id.viewLocationNest)
	lateinit var viewLocationNest: View

	@BindView(R.id.descriptionView)
	lateinit var descriptionView: DescriptionView

	@BindView(R.id.buttonJoin)
	lateinit var buttonJoin: Button

	@BindView(R.id.multiStateFrameLayout)
	lateinit var multiStateFrameLayout: MultiStateFrameLayout

	@Inject
	lateinit var presenterEventOverview: EventOverviewPresenter

	/**
	 * Set by the Builder or by showEvent. A null value here means no event is loaded yet, which
	 * hasEvent treats as a reason to leave the screen.
	 */
	private var event: Event? = null

	@Inject
	lateinit var openUriProvider: OpenUriProvider

	/**
	 * -1 means no id was supplied. The value is passed unchanged to every presenter call.
	 */
	private var eventId: Long = -1

	private var pendingId: Long = -1
	/**
	 * Exactly one of these two subcomponents is used for injection. Which one is chosen depends on
	 * whether the landing subcomponent is non-null when initVariables runs.
	 */
	private var eventsSubComponent: EventsSubComponent? = null
	private var eventLandingSubComponent: EventLandingSubComponent? = null
	/**
	 * Created once by registerMapLifecycle and reused for every later registration.
	 */
	private var mapLifecycleCallback: MapViewFragmentLifecycleCallback? = null

	/**
	 * Chooses the invite-only date text and the invite-only error text in createMultiStateLayout.
	 */
	private var inviteOnly = false
	/**
	 * Collects the fragment's arguments in plain fields and copies them onto the new instance in
	 * build, after super.build has created it.
	 */
	class Builder : BaseFragment.CoreBuilder<Builder, EventOverviewFragment>() {
		private var pendingId: Long = -1
		private var event: Event? = null
		private var eventId: Long = -1
		private var landingComponent: EventLandingSubComponent? = null
		private var eventsComponent: EventsSubComponent? = null
		private var inviteOnly = false
		protected override fun getFragmentClass(): Class<EventOverviewFragment> {
			return EventOverviewFragment::class.java
		}

		/**
		 * The `!!` throws if the base builder returns null.
		 */
		override fun build(): EventOverviewFragment {
			val eventOverviewFragment: EventOverviewFragment = super.build()!!
			eventOverviewFragment.event = event
			eventOverviewFragment.eventId = eventId
			eventOverviewFragment.eventsSubComponent = eventsComponent
			eventOverviewFragment.eventLandingSubComponent = landingComponent
			eventOverviewFragment.inviteOnly = inviteOnly
			eventOverviewFragment.pendingId = pendingId
			return eventOverviewFragment
		}

		fun withPendingId(pendingId: Long): Builder {
			this.pendingId = pendingId
			return this
		}

		fun withEvent(event: Event?): Builder {
			this.event = event
			return this
		}

		fun withEventId(eventId: Long): Builder {
			this.eventId = eventId
			return this
		}

		fun withLandingComponent(landingComponent: EventLandingSubComponent?): Builder {
			this.landingComponent = landingComponent
			return this
		}

		fun withEventsComponent(eventsComponent: EventsSubComponent?): Builder {
			this.eventsComponent = eventsComponent
			return this
		}

		fun withInviteOnly(inviteOnly: Boolean): Builder {
			this.inviteOnly = inviteOnly
			return this
		}
	}

	override fun getLayoutResId(): Int {
		return R.layout.fragment_event_overview
	}

	override fun getMvpView(): EventOverviewView
		= this
	/**
	 * Each call also sets the toolbar's navigation content description.
	 */
	override fun getNavigationIconRes(): Int
		{
			toolbar.setNavigationContentDescription(R.string.content_description_back)
			return R.drawable.ic_back
		}


	/**
	 * A non-null landing subcomponent means the screen was opened from the landing page. Otherwise
	 * the events subcomponent is created on demand through the eventsComponent getter. Injection
	 * fills presenterEventOverview, which createPresenter returns; if it is read before injection,
	 * the lateinit access throws.
	 */
	override fun initVariables() {
		super.initVariables()
		if (eventLandingSubComponent != null) {
			eventLandingSubComponent = landingComponent
			eventLandingSubComponent!!.eventOverviewSubComponent(EventOverviewModule()).inject(this)
		} else {
			eventsSubComponent = eventsComponent
			eventsSubComponent!!.eventOverviewSubComponent(EventOverviewModule()).inject(this)
		}
	}

	/**
	 * Only eventId, pendingId and inviteOnly are registered, each with a setter that writes the
	 * value back. The event and the subcomponents are not in this list. Each setter casts its
	 * input, so a value of another type throws ClassCastException.
	 */
	override fun createVariables(): List<VariableHolder> {
		val variableHolders: MutableList<VariableHolder> = super.createVariables()
		variableHolders.add(VariableHolder(eventId, object : OnAsyncSetter<Any> {
			override fun onResult(input: Any) {
				eventId = input as Long
			}
		}))
		variableHolders.add(VariableHolder(pendingId, object : OnAsyncSetter<Any> {
			override fun onResult(input: Any) {
				pendingId = input as Long
			}
		}))
		variableHolders.add(VariableHolder(inviteOnly, object : OnAsyncSetter<Any> {
			override fun onResult(input: Any) {
				inviteOnly = input as Boolean
			}
		}))
		return variableHolders
	}

	/**
	 * Registering here, before any view exists, lets the callback forward later fragment lifecycle
	 * events to the MapView returned by getMapView.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		registerMapLifecycle()
	}

	/**
	 * The Maps SDK expects low-memory events to be forwarded to a MapView. This is skipped while
	 * the view is not yet bound.
	 */
	override fun onLowMemory() {
		super.onLowMemory()
		val mapView: MapView? = getMapView()
		mapView?.onLowMemory()
	}

	override fun getTitle(): String? {
		return ""
	}

	/**
	 * The presenter is always asked to load the event, even when the Builder already supplied one.
	 * A supplied event is rendered at once, so showEvent later takes the update path and does not
	 * request the map a second time.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupClickListeners()
		presenter.loadEventDetails(event, eventId)
		if (event != null) {
			renderEvent(event!!)
		}
	}

	/**
	 * Registration uses false, so only this fragment manager's direct children are reported, not
	 * nested fragments.
	 */
	@Synchronized
	private fun registerMapLifecycle() {
		if (mapLifecycleCallback == null) {
			mapLifecycleCallback = MapViewFragmentLifecycleCallback(this)
		}
		parentFragmentManager.registerFragmentLifecycleCallbacks(mapLifecycleCallback!!, false)
	}

	/**
	 * This check has a side effect. When no event is set, it calls onMeetingProposed, which calls
	 * goBack, so every caller both returns early and leaves the screen.
	 */
	private fun hasEvent(): Boolean {
		synchronized(this) {
			if (event != null) {
				return true
			}
			onMeetingProposed()
		}
		return false
	}

	/**
	 * In invite-only mode the date text is replaced by a fixed string. Otherwise the date row
	 * stays hidden unless both start and end times pass NumberUtils.isValidNumber, and then it is
	 * formatted in the location's timezone.
	 */
	private fun bindEventDate(event: Event) {
		if (inviteOnly) {
			textEventDate.text = ResourceHelper.getString(R.string.event_date_invite_only)
		} else {
			textEventDate.visibility = View.GONE
			val location: EventLocation? = event.eventLocation
			if (location != null) {
				val timeFrom: Long? = location.startTime
				val timeTo: Long? = location.endTime
				if (NumberUtils.isValidNumber(timeFrom) && NumberUtils.isValidNumber(timeTo)) {
					textEventDate.text = DateHelper.formatDateRange(timeFrom, timeTo, location.timezone)
					textEventDate.setCompoundDrawablesWithIntrinsicBounds(
						ResourceHelper.getDrawable(R.drawable.ic_event_date), null, null,
						null
					)
					textEventDate.visibility = View.VISIBLE
				}
			}
		}
	}

	/**
	 * The description is loaded only if it is non-empty, and links inside it are sent to
	 * handleUrlOverride. The address row is shown only for a non-empty address; the early return
	 * skips the line that hides it.
	 */
	private fun bindEventDescription(event: Event) {
		val eventApp: EventApp? = event.eventApp
		if (eventApp != null) {
			val coverDescription: String? = eventApp.description
			if (coverDescription != null && TextUtilsFrame.isNotEmpty(coverDescription)) {
				descriptionView.setDescriptionBackgroundColor(R.color.event_description_background)
				descriptionView.setOverrideWebViewUrlCallback { webView, url -> handleUrlOverride(webView, url) }
				descriptionView.loadDescription2(coverDescription)
			}
		}
		val eventLocation: EventLocation? = event.getEventLocation()
		if (eventLocation != null) {
			val address: String? = eventLocation.address
			if (address != null && TextUtilsFrame.isNotEmpty(address)) {
				textEventPlaceAddress.text = address
				textEventPlaceAddress.visibility = View.VISIBLE
				return
			}
		}
		textEventPlaceAddress.visibility = View.GONE
	}

	/**
	 * Every link clicked in the description opens through openUriProvider, and the callback
	 * reports it as handled by returning true.
	 */
	private fun handleUrlOverride(view: WebView, url: String): Boolean {
		Logger.debug(logTag, "overrideUrl() called with: webView = [" + view + "], url = [" + url + "]")
		openUriProvider.openUrl(url)
		return true
	}

	/**
	 * A null event switches the screen to the default error state and leaves all views unchanged.
	 */
	private fun bindEvent(event: Event?) {
		if (event != null) {
			GlideProvider.loadImage(
				baseActivity,
				event.eventApp?.coverUrl,
				imageEventHeader, RequestOptions.placeholderOf(R.drawable.placeholder_event_cover)
			)
			GlideProvider.loadImage(
				baseActivity,
				event.getPictureUrl(),
				imageEventSmall,
				RequestOptions.placeholderOf(R.drawable.placeholder_event_picture),
				GlideProvider.defaultTransformation()
			)
			textEventTitle.setText(event.getName())
			bindEventDate(event)
			bindEventPlace(event)
			bindEventDescription(event)
		} else {
			showErrorDefault()
		}
	}

	/**
	 * The place row starts hidden. It is shown only if the location exists, EventHelper does not
	 * hide it for this event, and the name is non-empty.
	 */
	private fun bindEventPlace(event: Event) {
		viewLocationNest.visibility = View.GONE
		val location: EventLocation? = event.eventLocation
		if (location != null && !EventHelper.isLocationHidden(event)) {
			val name: String? = location.name
			if (TextUtilsFrame.isNotEmpty(name)) {
				textEventPlaceName.text = name
				viewLocationNest.visibility = View.VISIBLE
			}
		}
	}

	/**
	 * Falls back to EventLandingFragment's shared subcomponent and caches it in
	 * eventLandingSubComponent.
	 */
	private val landingComponent: EventLandingSubComponent
		private get() {
			if (eventLandingSubComponent == null) {
				eventLandingSubComponent = EventLandingFragment.getSharedSubComponent()
			}
			return eventLandingSubComponent!!
		}
	/**
	 * Builds a new events subcomponent from the home controller component the first time it is
	 * needed and caches it.
	 */
	private val eventsComponent: EventsSubComponent
		private get() {
			if (eventsSubComponent == null) {
				eventsSubComponent = HomeActivity.getHomeControllerComponent().plus(EventsModule())
			}
			return eventsSubComponent!!
		}

	private fun setupClickListeners() {
		viewLocationNest.setOnClickListener(View.OnClickListener { v -> handleLocationClick(v) })
		buttonJoin.setOnClickListener(View.OnClickListener { v -> handleJoinClick(v) })
	}

	private fun handleLocationClick(view: View) {
		openEventLocation()
	}

	private fun handleJoinClick(view: View) {
		joinEvent()
	}

	override fun createPresenter(): EventOverviewPresenter? {
		return presenterEventOverview
	}

	/**
	 * The join container is shown when the user has not attended, or when the event reports that
	 * it did not load successfully. With no event, hasEvent navigates back instead.
	 */
	override fun updateButtonJoinVisibility(isNotAttended: Boolean) {
		Logger.debug(
			logTag,
			"updateButtonJoinVisibility() called with: isNotAttended = [$isNotAttended]"
		)
		if (!hasEvent()) {
			return
		}
		viewJoinContainer.visibility = View.GONE
		if (isNotAttended || !event!!.isSuccessfullyLoaded) {
			viewJoinContainer.visibility = View.VISIBLE
		}
	}

	/**
	 * Taps on the map open the external map app through openEventLocation instead of moving this
	 * map.
	 */
	private fun initMap(googleMap: GoogleMap, eventLocation: EventLocation) {
		googleMap.uiSettings.isMapToolbarEnabled = false
		googleMap.setOnMapClickListener(GoogleMap.OnMapClickListener { latLng: LatLng -> handleMapClick(latLng) })

		val latitudeStr: String? = eventLocation.latitude
		val longitudeStr: String? = eventLocation.longitude
		if (TextUtilsFrame.isNotEmpty(latitudeStr) && TextUtilsFrame.isNotEmpty(longitudeStr)) {
			val latitude: Double = latitudeStr!!.toDouble()
			val longitude: Double = longitudeStr!!.toDouble()
			val placeLocation = LatLng(latitude, longitude)
			googleMap.addMarker(MarkerOptions().position(placeLocation))
			// The camera centres on the marker at zoom level 16, which shows a street-level view.
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(placeLocation, 16f))
		} else {
			Logger.warn(
				logTag,
				"initMap: latitude: $latitudeStr or longitude: $longitudeStr is empty"
			)
		}
	}

	private fun handleMapClick(it: LatLng) {
		openEventLocation()
	}

	/**
	 * Called after getMapAsync in renderEvent. By then showEvent has normally stored the event,
	 * because it sets the field after rendering.
	 */
	override fun onMapReady(googleMap: GoogleMap) {
		if (!hasEvent()) {
			return
		}
		val location: EventLocation? = event!!.eventLocation
		if (location != null) {
			initMap(googleMap, location)
		}
	}

	/**
	 * Inside HomeActivity the fragment uses goBack. In any other host it pops itself from the
	 * fragment back stack.
	 */
	override fun navigateBack() {
		if (baseActivity is HomeActivity) {
			goBack()
		} else {
			popFragment()
		}
	}

	// Null until the map view has been bound.
	override fun getMapView(): MapView?
		= if (::eventOverviewMapView.isInitialized) eventOverviewMapView else null

	/**
	 * Only the first render requests the map. If this first event is null, the error state is
	 * shown, and the later onMapReady finds no event and navigates back through hasEvent.
	 */
	private fun renderEvent(event: Event?) {
		bindEvent(event)
		showJoinStatusTitle(event)
		val mapView: MapView? = getMapView()
		mapView?.getMapAsync(this)
	}

	override fun onMeetingProposed() {
		super.onMeetingProposed()
		goBack()
	}

	/**
	 * For example, pass type "single" registers directly with only eventId, while any other value,
	 * including null, goes through requestEventJoin with the full event.
	 */
	private fun joinEvent() {
		if (!hasEvent()) {
			return
		}
		val event: Event? = this.event
		if (event != null) {
			val passType: String? = event.getPassType()
			Logger.debug(logTag, "onButtonJoinClick() called passType: $passType")
			if ("single" == passType || "many" == passType) {
				presenter.registerForEvent(eventId)
			} else {
				presenter.requestEventJoin(event, eventId)
			}
		}
	}

	private fun openEventLocation() {
		Logger.debug(logTag, "onRelativeLocationClick() called")
		if (!hasEvent()) {
			return
		}
		val location: EventLocation? = event!!.eventLocation
		if (location != null) {
			OpenUriProvider.openMap(
				baseActivity,
				location.latitude,
				location.longitude,
				location.name
			)
		}
	}

	/**
	 * The toolbar title switches to the attending title when EventHelper reports the user as
	 * attending. This replaces the empty title returned by getTitle.
	 */
	private fun showJoinStatusTitle(event: Event?) {
		if (EventHelper.isAttending(event)) {
			setToolbarTitle(ResourceHelper.getString(R.string.title_event_attending))
		} else {
			setToolbarTitle(ResourceHelper.getString(R.string.title_event_overview))
		}
	}

	/**
	 * The event is captured when the dialog opens, and the entered code is submitted together with
	 * that event and the current eventId.
	 */
	override fun showJoinCodeDialog() {
		val event: Event? = this.event
		if (event != null) {
			EventHelper.showJoinCodeDialog(event, object : EventCodeDialogFragment.JoinButtonListener {
				override fun onCodeEntered(joinCode: String) {
					Logger.debug(
						logTag,
						"onJoinClicked() called with: input = [$joinCode]"
					)
					presenter.submitJoinCode(event, eventId, joinCode)
				}
			})
		}
	}

	private fun handleUpdateProfileClick(v: View) {
		Logger.debug(logTag, "onClick() update_profile called with: v = [$v]")
		presenter.openProfile()
	}

	/**
	 * The email is trimmed before EmailChecker validates it.
	 */
	private fun handleRequestAccessClick(isInviteOnly: Boolean, v: View) {
		Logger.debug(logTag, "onClick() request_access called with: v = [$v]")
		val onEmailSubmitted: ActionItem.OnEditTextInputPostListener = object : ActionItem.OnEditTextInputPostListener {
			override fun onEmailSubmitted(email: String) {
				KeyboardUtils.hideKeyboard(baseActivity)
				val trimmedEmail: String? = TextUtilsFrame.trim(email)
				if (EmailChecker.isValid(trimmedEmail)) {
					presenter.requestInvite(eventId, trimmedEmail!!)
				} else {
					showToastRes(R.string.error_invalid_email)
					// Passing this listener again reopens the same dialog after the toast. The
					// user is asked repeatedly until a valid email is entered or the dialog is
					// dismissed.
					EventHelper.showRequestAccessDialog(dialogManager, isInviteOnly, this)
				}
			}
		}
		EventHelper.showRequestAccessDialog(dialogManager, isInviteOnly, onEmailSubmitted)
	}

	override fun showInviteOnlyDialog(
		titleMessage: String?,
		description: String?,
		isInviteOnly: Boolean
	) {
		EventHelper.showInviteOnlyDialog(
			dialogManager, titleMessage, description,
			View.OnClickListener { v -> handleUpdateProfileClick(v) },
			View.OnClickListener { v -> handleRequestAccessClick(isInviteOnly, v) }
		)
	}

	/**
	 * A previously set event means this is a refresh, so the map is not requested again. The field
	 * is stored only after rendering, so the render methods see the previous value through
	 * hasEvent.
	 */
	override fun showEvent(event: Event?) {
		if (this.event != null) {
			renderEventUpdate(event)
		} else {
			renderEvent(event)
		}
		this.event = event
	}

	private fun renderEventUpdate(event: Event?) {
		bindEvent(event)
		showJoinStatusTitle(event)
	}

	override fun showConfirmDialog(titleMessage: String?, content: String?) {
		EventHelper.showMessageDialog(dialogManager, titleMessage, content)
	}

	/**
	 * The error text shown in the multi-state layout depends on inviteOnly, which the Builder sets
	 * or createVariables restores.
	 */
	override fun createMultiStateLayout(): MultiStateFrameLayout? {
		val errorMessageRes: Int = if (inviteOnly) R.string.error_event_invite_only else R.string.error_event_not_found
		multiStateFrameLayout.setErrorTintColorResId(R.color.error_tint)
		multiStateFrameLayout.setErrorText(errorMessageRes)
		return multiStateFrameLayout
	}
}
