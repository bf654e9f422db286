/*
 * Turns the app's telemetry reports into Segment Analytics calls on one shared SDK singleton,
 * which also has the Intercom and Amplitude integrations registered. Most public report methods
 * null-check their input and pass a track...Async Completable to execute, which subscribes on the
 * io scheduler and only logs a failure. Each track method builds a SegmentEvent inside
 * Single.create through an emit function. That function reads event, component, session or item
 * data through the helper objects into a property map, then either succeeds or signals an error
 * when required keys are null. sendAsync then copies the map into SDK Properties and calls track.
 * initialize needs to run before the first getAnalytics call, because Analytics.with builds its
 * own default instance when no singleton has been set.
 */
package com.zalviren.carbon.provider.manager.segment

import com.zalviren.carbon.R
import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.model.base.StreamItem
import com.zalviren.carbon.model.base.WhatsUpItem
import com.zalviren.carbon.model.chatkit.Conversation
import com.zalviren.carbon.model.entity.Announcement
import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.model.entity.Banner
import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.entity.CustomTab
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.LiveStream
import com.zalviren.carbon.model.entity.Post
import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.model.entity.Property
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.entity.SocialAccount
import com.zalviren.carbon.model.entity.VideoRoom
import com.zalviren.carbon.model.entity.WebItem
import com.zalviren.carbon.model.response.BaseResponseModel
import com.zalviren.carbon.provider.helper.AttendeeHelper
import com.zalviren.carbon.provider.helper.CalendarHelper
import com.zalviren.carbon.provider.helper.CarbonAppInfoHelper
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.helper.ListItemHelper
import com.zalviren.carbon.provider.helper.MeetingHelper
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.helper.UserHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.provider.manager.telemetry.TelemetryEventReferrer
import com.segment.analytics.Analytics
import com.segment.analytics.ConnectionFactory
import com.segment.analytics.Options
import com.segment.analytics.Properties
import com.segment.analytics.Traits
import com.segment.analytics.android.integrations.amplitude.AmplitudeIntegration
import com.segment.analytics.android.integrations.intercom.IntercomIntegration
import java.net.HttpURLConnection
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.telemetry.Telemetry
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import io.intercom.android.sdk.Intercom
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.disposables.Disposable
import io.realm.Realm
import okhttp3.Response
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Implements both the app's CarbonTelemetryListener contract and the generic
 * Telemetry<SegmentEvent> contract. Many listener methods only map their arguments onto the
 * Segment-specific report methods. The class holds no fields, so every instance talks to the same
 * SDK singleton.
 */
class SegmentManager : CarbonTelemetryListener, Telemetry<SegmentEvent> {

    companion object {
        @JvmField
        val INSTANCE = SegmentManager()
    }

    /**
     * Runs the report in the background; a failed report is only logged.
     */
    private fun execute(completable: Completable): Disposable {
        // subscribeOn(io) moves the whole chain off the caller's thread, including the
        // Single.create emitters and the helper and Realm lookups inside them. The success
        // callback is empty. Any error reaching here is logged, including an OnPurposeException
        // from a failed property check, unless the chain already swallowed it with
        // onErrorResumeNext. The returned Disposable is the only handle a caller has to cancel a
        // report that has not run yet.
        return completable
            .subscribeOn(Schedulers.io())
            .subscribe({}, { error -> Logger.e("Telemetry", "execute: report failed", error) })
    }

    /**
     * Tracks on the caller's thread with no Rx wrapping; the error reports use this path, so they
     * are not deferred to the io scheduler.
     */
    private fun send(event: SegmentEvent) {
        sendEvent(event)
    }

    /**
     * Tracks the event when subscribed to.
     */
    internal fun sendAsync(event: SegmentEvent): Completable {
        // fromAction defers sendEvent until subscription, so the track call runs on whatever
        // scheduler execute or the caller chose. An exception thrown by the SDK becomes onError
        // instead of escaping to the code that built the chain.
        return Completable.fromAction { sendEvent(event) }
    }

    // Telemetry Service
    override fun initialize() {
        // The write key comes from a string resource. trackApplicationLifecycleEvents makes the
        // SDK record app lifecycle events by itself. The two use() calls register the Intercom and
        // Amplitude destinations, and connectionFactory swaps the SDK's HTTP endpoints for
        // BackendConnectionFactory.
        val builder = Analytics.Builder(
            CarbonApp.getContext(),
            ResourceHelper.getString(R.string.segment_key)
        )
            .trackApplicationLifecycleEvents()
            .use(IntercomIntegration.FACTORY)
            .use(AmplitudeIntegration.FACTORY)
            .connectionFactory(BackendConnectionFactory())

        // With the debug flag set, the queue flushes every second and whenever it holds one event,
        // so each event is uploaded almost as soon as it is tracked instead of waiting for a
        // larger batch.
        if (ResourceHelper.getBoolean(R.bool.segment_debug)) {
            builder.flushInterval(1, TimeUnit.SECONDS)
            builder.flushQueueSize(1)
        }
        // The SDK keeps a single global instance, and Analytics.with in getAnalytics returns
        // whatever is installed here; the SDK rejects a second setSingletonInstance, so this is
        // meant to run once per process and before anything calls getAnalytics.
        Analytics.setSingletonInstance(builder.build())
    }

    /**
     * Sends the analytics service's calls to the app's backend (the setting frame.base_url, else
     * the string resource frame_base_url), which serves its project settings and takes its batches.
     */
    private class BackendConnectionFactory : ConnectionFactory() {
        /**
         * Read once when the factory is built. The URLs below are plain string concatenation, so
         * the base has to end with a slash: a base ending in "/" plus "segment/import" gives a
         * proper path, while a base without it runs the two parts together.
         */
        private val baseUrl = System.getProperty("frame.base_url", ResourceHelper.getString(R.string.frame_base_url))

        /**
         * The SDK calls this to fetch integration settings for its write key; the key is placed
         * straight into the path segment after projects.
         */
        override fun projectSettings(writeKey: String): HttpURLConnection =
            openConnection("${baseUrl}segment/v1/projects/$writeKey/settings")

        /**
         * The SDK's apiHost argument is not used; every batch upload goes to the same import path
         * under baseUrl. The gzip header declares the body encoding the SDK writes, doOutput
         * allows a request body, and setChunkedStreamingMode(0) streams the body in chunks of the
         * default size, so no Content-Length has to be known in advance.
         */
        override fun upload(apiHost: String): HttpURLConnection =
            openConnection("${baseUrl}segment/import").apply {
                setRequestProperty("Content-Encoding", "gzip")
                doOutput = true
                setChunkedStreamingMode(0)
            }
    }

    /**
     * Converts a SegmentEvent into one SDK track call. The event's own map is copied into a fresh
     * Properties, so later changes to event.properties do not touch what was queued. For example,
     * properties {event_id=5, event_name=Expo} with action key K are tracked as {event_id=5,
     * event_name=Expo, action_key=K} under event.name.
     */
    override fun sendEvent(event: SegmentEvent) {
        Logger.d("Telemetry", "sendEvent() called with event:$event")

        // convert the event properties to Properties (expected format for the SDK)
        val properties: Properties = event.properties?.let {
            val props = Properties()
            props.putAll(it)
            props
        } ?: Properties()

        // Written after putAll, so an action_key entry already present in event.properties is
        // overwritten by event.actionKey.
        properties.put("action_key", event.actionKey)
        // Custom Options are built only when both integrations and context are present; otherwise
        // null is passed and the SDK applies its default options.
        val options = if (event.integrations != null && event.context != null) Options(
            event.integrations,
            event.context
        ) else null
        getAnalytics().track(event.name, properties, options)
    }

    /**
     * Uses the same property conversion as sendEvent but records a screen call, with
     * event.category as the screen category and event.name as the screen name.
     */
    override fun sendScreen(event: SegmentEvent) {
        Logger.d("Telemetry", "sendScreen() called with event:$event")

        val properties: Properties = event.properties?.let {
            val props = Properties()
            props.putAll(it)
            props
        } ?: Properties()

        properties.put("action_key", event.actionKey)
        val options = if (event.integrations != null && event.context != null) Options(
            event.integrations,
            event.context
        ) else null
        getAnalytics().screen(event.category, event.name, properties, options)
    }

    /**
     * Waits for app info to resolve, then identifies with a null user id and empty traits, which
     * updates the SDK's anonymous identity. If the app-info Single fails, no identify call is made
     * and the error propagates.
     */
    override fun identifyAnonymous(): Completable {
        return getAnonymousTraits()
            .flatMapCompletable { traits ->
                getAnalytics().identify(null, traits, null)
                Completable.complete()
            }
    }

    /**
     * A null profile completes at once. Otherwise the user id is sent as a string and the traits
     * carry only the profile's full name. identify is a synchronous SDK call inside
     * flatMapCompletable, so the returned Completable finishes once that call returns.
     */
    override fun completeProfile(profile: Profile?): Completable {
        if (profile == null) return Completable.complete()
        Logger.d("Telemetry", "identify() called with profile:$profile")
        return getUserTraits(profile)
            .flatMapCompletable { traits ->
                getAnalytics().identify(profile.userId.toString(), traits, null)
                Completable.complete()
            }
    }

    /**
     * Runs completeProfile through execute, so the identify happens on the io scheduler and a
     * failure is only logged.
     */
    override fun reportProfile(profile: Profile?): Disposable {
        return execute(completeProfile(profile))
    }

    /**
     * The order matters. The current profile is fetched and identified first, and only then is the
     * Logged In event built and tracked, so the SDK already holds the user id when the event is
     * queued. If identify fails, andThen never subscribes to the event Single and nothing is sent.
     */
    override fun logIn(providerType: String): Completable {
        return Single.fromCallable { fetchProfileForLogIn(this) }
            .flatMapCompletable { profile -> completeProfile(profile) }
            .andThen(Single.create<SegmentEvent> { emitter ->
                emitLoggedIn(this, providerType, emitter)
            })
            .flatMapCompletable { event -> sendAsync(event) }
    }

    /**
     * Same order as logIn, identify first and then the event, but it emits Signed Up with the
     * mapped provider name.
     */
    override fun signUp(providerType: String): Completable {
        return Single.fromCallable { fetchProfileForSignUp(this) }
            .flatMapCompletable { profile -> completeProfile(profile) }
            .andThen(Single.create<SegmentEvent> { emitter ->
                emitSignedUp(this, providerType, emitter)
            })
            .flatMapCompletable { event -> sendAsync(event) }
    }

    /**
     * Sends Logged Out with only the current event id; it does not reset the SDK identity.
     * Resetting is done separately by completeAll.
     */
    override fun logOut(): Completable {
        return Single.create<SegmentEvent> { emitter ->
            emitLoggedOut(this, emitter)
        }.flatMapCompletable { event -> sendAsync(event) }
    }

    /**
     * Clears the SDK's stored user id and traits through reset. fromCallable delays this until
     * subscription, so building the Completable alone changes nothing.
     */
    override fun completeAll(): Completable {
        Logger.d("Telemetry", "unIdentify() called")
        return Completable.fromCallable { resetAnalytics(this) }
    }

    /**
     * Any exception from the Intercom client is logged and not rethrown, so opening the messenger
     * never crashes the caller.
     */
    override fun displayMessenger() {
        try {
            Intercom.client().displayMessenger()
        } catch (e: Exception) {
            Logger.e("Telemetry", "Intercom.client().displayMessenger() failed", e)
        }
    }

    /**
     * Builds and sends synchronously through send, on the caller's thread. The only property is
     * reason, which holds the message as given.
     */
    override fun reportFrontendError(message: String) {
        val event = SegmentEvent(buildAppErrorKey("frontend"), "Frontend Error")
        val properties = linkedMapOf<String, Any?>().apply {
            put("reason", message)
        }
        event.properties = properties
        send(event)
    }

    /**
     * error_code is the response model's retCode turned into a string, and error_type is the
     * error's type as a string. Both errors share the same backend action key and event name as
     * reportResponseError.
     */
    override fun reportBackendError(
        error: com.zalviren.carbon.model.entity.Error,
        baseResponse: BaseResponseModel
    ) {
        val event =
            SegmentEvent(buildAppErrorKey("backend"), "Backend Error")
        val properties = linkedMapOf<String, Any?>().apply {
            put(
                "error_code",
                baseResponse.retCode.toString()
            )
            put("error_message", error.errorMessage)
            put("error_type", error.type.toString())
        }
        event.properties = properties
        send(event)
    }

    /**
     * Here error_code is the HTTP status as an Int, for example 503, not a string, and error_type
     * is always "0". error_message joins the request URL and the HTTP reason phrase.
     */
    override fun reportResponseError(response: Response) {
        val event =
            SegmentEvent(buildAppErrorKey("backend"), "Backend Error")
        val properties = linkedMapOf<String, Any?>().apply {
            put("error_code", response.code)
            put(
                "error_message",
                "requestUrl: " + response.request.url + " message: " + response.message
            )
            put("error_type", "0")
        }
        event.properties = properties
        send(event)
    }

    // Post Telemetry
    override fun reportPost(post: Post?): Disposable {
        // Disposable.disposed() returns an already-disposed handle, so callers get a non-null
        // Disposable whether or not anything was scheduled.
        if (post == null) return Disposable.disposed()
        return execute(trackPostViewAsync(post))
    }

    override fun reportPostClick(post: Post): Disposable {
        return execute(trackPostClickAsync(post))
    }

    // LiveStream Telemetry
    override fun reportLiveStream(
        liveStream: LiveStream?,
        referrer: TelemetryEventReferrer?
    ): Disposable {
        // A clicked live stream is reported as a feature click, so its properties carry
        // referrer_id and referrer (see buildComponentProperties).
        if (liveStream == null) return Disposable.disposed()
        return execute(trackLiveStreamClickAsync(liveStream, referrer))
    }

    /**
     * A view does not set isFeature, so no referrer keys are added. If component or event data is
     * missing, executeLiveStreamRelatedEvent swallows the check failure and the Completable just
     * completes.
     */
    override fun completeLiveStream(liveStream: LiveStream?): Completable {
        if (liveStream == null) return Completable.complete()
        return executeLiveStreamRelatedEvent(
            liveStream,
            SegmentEvent(buildEventViewKey("live_stream"), "LiveStream Viewed")
        )
    }

    override fun reportLiveStreamView(liveStream: LiveStream): Disposable {
        return execute(completeLiveStream(liveStream))
    }

    /**
     * Looks the live stream up in Realm on the io thread; an unknown id ends in an error that
     * execute logs.
     */
    override fun reportLiveStreamMessage(liveStreamId: Long): Disposable {
        return execute(trackLiveStreamMessageSentAsync(liveStreamId))
    }

    // WebItem Telemetry
    override fun reportWebItem(item: WebItem?): Disposable {
        if (item == null) return Disposable.disposed()
        return execute(trackWebItemViewAsync(item))
    }

    // Item Telemetry
    override fun reportItem(
        sessionId: Long?,
        itemId: Long?,
        item: Item?
    ): Disposable {
        // An Item target is sent as an internal-link click. Whether the session or the item action
        // key is used depends on sessionId (see emitItemInternalLinkClicked).
        if (item == null) return Disposable.disposed()
        return execute(trackInternalLinkClickAsync(sessionId, itemId, item))
    }

    override fun reportItemClick(item: Item?): Disposable {
        // Equivalent to a click with no referrer; the properties then name the item's own
        // component as referrer with type FEATURE.
        return reportItemFrom(item, null)
    }

    override fun reportItemFrom(item: Item?, referrer: TelemetryEventReferrer?): Disposable {
        if (item == null) return Disposable.disposed()
        // With a referrer, its id and type are recorded; without one, the item's component stands
        // in as the referrer.
        return execute(trackItemClickAsync(item, referrer))
    }

    override fun reportItemView(item: Item?): Disposable {
        if (item == null) return Disposable.disposed()
        return execute(trackItemViewAsync(item))
    }

    /**
     * The item content view has no property check, so it is sent even when the component or event
     * lookup yields nulls.
     */
    override fun reportItemContentView(item: Item): Disposable {
        return execute(trackItemContentViewAsync(item))
    }

    override fun reportItemMessage(itemId: Long): Disposable {
        return execute(trackItemMessageSentAsync(itemId))
    }

    // Video Room Telemetry
    override fun reportVideoRoom(
        sessionId: Long?,
        itemId: Long?,
        videoRoom: VideoRoom?
    ): Disposable {
        // VideoRoom overload of the internal-link report; its target component name comes from a
        // separate ComponentHelper lookup.
        if (videoRoom == null) return Disposable.disposed()
        return execute(trackInternalLinkClickAsync(sessionId, itemId, videoRoom))
    }

    override fun reportVideoRoomMessage(
        componentId: Long,
        videoRoomId: Long,
        videoRoomName: String
    ): Disposable {
        // Arguments pass straight through; the emitter uses videoRoomId as the id and componentId
        // for the component and event lookup.
        return execute(trackVideoRoomMessageAsync(componentId, videoRoomId, videoRoomName))
    }

    // Custom Tab Telemetry
    override fun reportCustomTab(
        sessionId: Long?,
        liveStreamId: Long?,
        customTab: CustomTab?
    ): Disposable {
        if (customTab == null) return Disposable.disposed()
        // liveStreamId matters only when sessionId is null or zero; in that case
        // emitCustomTabClicked looks the stream up in Realm.
        return execute(trackCustomTabClickAsync(sessionId, liveStreamId, customTab))
    }

    // Map Telemetry
    override fun reportMap(map: com.zalviren.carbon.model.entity.Map?): Disposable {
        if (map == null) return Disposable.disposed()
        return execute(trackMapViewAsync(map))
    }

    // Schedule a Meeting Telemetry
    override fun reportItemAction(item: Item?): Disposable {
        // An item action is reported as Meeting Scheduled, with the item's referred properties and
        // no check for missing values.
        if (item == null) return Disposable.disposed()
        return execute(trackMeetingScheduledAsync(item))
    }

    // Attachment Telemetry
    override fun reportAttachment(
        sessionId: Long?,
        itemId: Long?,
        item: Item
    ): Disposable {
        // Unlike internal links, an attachment click checks only the event and component keys, and
        // the chain does not swallow the error, so a failed check is logged by execute.
        return execute(trackAttachmentClickAsync(sessionId, itemId, item))
    }

    // Attendee Telemetry
    override fun reportAttendeeClick(eventId: Long, attendeeId: Long): Disposable {
        // No event is sent when the attendee cannot be found or belongs to the signed-in user (see
        // trackAttendeeClickAsync).
        return execute(trackAttendeeClickAsync(eventId, attendeeId))
    }

    // Profile Telemetry
    override fun reportProfileView(profile: Profile?): Disposable {
        // The nullable profile passes through unchecked; filterOtherProfiles drops null and the
        // signed-in user's own profile.
        return execute(trackProfileViewAsync(profile))
    }

    override fun reportContactAdded(profile: Profile): Disposable {
        // Contact Added records the profile's userId as id and the current event id; there is no
        // check for missing values.
        return execute(trackContactAddedAsync(profile))
    }

    // Conversation Telemetry
    override fun reportConversationReported(conversation: Conversation): Disposable {
        // The three conversation reports share buildConversationProperties; they differ only in
        // action key and event name.
        return execute(trackConversationReportedAsync(conversation))
    }

    override fun reportConversationStarted(conversation: Conversation): Disposable {
        return execute(trackConversationStartedAsync(conversation))
    }

    override fun reportConversationDeleted(conversation: Conversation): Disposable {
        return execute(trackConversationDeletedAsync(conversation))
    }

    override fun reportConversation(
        conversation: Conversation?,
        addedUserIds: Array<String>?
    ): Disposable {
        // Both arguments are required, since the added user ids replace the conversation's member
        // list in the users property.
        if (conversation == null || addedUserIds == null) return Disposable.disposed()
        return execute(trackConversationUserAddedAsync(conversation, addedUserIds))
    }

    // Announcement Telemetry
    override fun reportAnnouncementClick(announcement: Announcement): Disposable {
        return execute(trackAnnouncementClickAsync(announcement))
    }

    override fun reportAnnouncement(announcement: Announcement?): Disposable {
        if (announcement == null) return Disposable.disposed()
        return execute(trackAnnouncementViewAsync(announcement))
    }

    // Event Telemetry
    override fun reportId(eventId: Long?): Disposable {
        if (eventId == null) return Disposable.disposed()
        // Sends Event Uptime for the given id; an id unknown to EventHelper still sends, with null
        // event_id and event_name.
        return execute(trackEventUptimeAsync(eventId))
    }

    /**
     * RxJava 3 does not allow fromCallable to return null, so the possibly null event travels as
     * the single element of a list. A null argument falls back to the current event, and when both
     * are null firstOrNull yields null and the chain completes without sending.
     */
    override fun trackEventLeaveAsync(event: Event?): Completable {
        return Single.fromCallable { wrapEvent(event) }
            .flatMapCompletable { events ->
                events.firstOrNull()?.let { eventToLeave ->
                    Single.create<SegmentEvent> { emitter ->
                        emitEventLeft(this, eventToLeave, emitter)
                    }.flatMapCompletable { segmentEvent -> sendAsync(segmentEvent) }
                } ?: Completable.complete()
            }
    }

    override fun reportEventLeave(event: Event?): Disposable {
        return execute(trackEventLeaveAsync(event))
    }

    override fun reportEventJoin(eventId: Long?): Disposable {
        // A null or unknown id still sends Event Joined, with null event keys and gathering_type
        // 0.
        return execute(trackEventJoinedAsync(eventId))
    }

    override fun reportEventRefresh(event: Event?): Disposable {
        // A null event still sends Event Refreshed, with null event_id and event_name.
        return execute(trackEventRefreshedAsync(event))
    }

    // Session Telemetry
    override fun reportSessionClick(session: Session): Disposable {
        return reportSessionClickFrom(session, null)
    }

    override fun reportSessionClickFrom(session: Session, referrer: TelemetryEventReferrer?): Disposable {
        // A click records referrer keys: the given referrer, or else the session's own component
        // with type FEATURE.
        return execute(trackSessionClickedAsync(session, referrer))
    }

    override fun reportLiveStreamJoined(session: Session): Disposable {
        // Live Stream Joined uses the session's referred properties and has no check for missing
        // values.
        return execute(trackLiveStreamJoinedAsync(session))
    }

    override fun reportWatchOnDesktop(session: Session): Disposable {
        // Watch on Desktop checks the component keys, and the chain does not swallow that error,
        // so a session without a resolvable component is logged by execute.
        return execute(trackWatchOnDesktopClickAsync(session))
    }

    override fun reportVideoReplay(session: Session): Disposable {
        return execute(trackVideoReplayWatchedAsync(session))
    }

    override fun reportSessionView(session: Session?): Disposable {
        if (session == null) return Disposable.disposed()
        // A view carries no referrer keys; a missing component or event makes
        // executeSessionRelatedEvent complete silently.
        return execute(trackSessionViewedAsync(session))
    }

    override fun reportSession(
        sessionId: Long?,
        itemId: Long?,
        session: Session?
    ): Disposable {
        if (session == null) return Disposable.disposed()
        // Session overload of the internal-link report; target_type is always Session.
        return execute(trackInternalLinkClickAsync(sessionId, itemId, session))
    }

    override fun reportSessionAt(
        session: Session?,
        componentId: Long,
        referrer: TelemetryEventReferrer?
    ): Disposable {
        if (session == null) return Disposable.disposed()
        // Happening Now clicks branch on session.isMeeting; the componentId passed here, not the
        // session's own, is the one used for the component and event lookup.
        return execute(trackHappeningNowAsync(session, componentId, referrer))
    }

    override fun reportHappeningNow(session: Session, componentId: Long): Disposable {
        // With no referrer, default_calendar_view is the component's configured view instead of
        // "other".
        return reportSessionAt(session, componentId, null)
    }

    override fun reportLongId(
        sessionId: Long
    ): Disposable {
        // An unknown session id still sends Message Sent, with null ids, because this emitter runs
        // no property check.
        return execute(trackSessionMessageSentAsync(sessionId))
    }

    // Property Telemetry
    override fun reportProperty(
        sessionId: Long?,
        itemId: Long?,
        property: Property?
    ): Disposable {
        if (property == null) return Disposable.disposed()
        // A Property target is recorded as an external link, and only event and component keys are
        // checked.
        return execute(trackPropertyClickAsync(sessionId, itemId, property))
    }

    // Calendar Telemetry
    override fun reportIdCount(
        componentId: Long,
        calendarView: Int
    ): Disposable {
        // calendarView is turned into a view name by CalendarHelper before it is sent as
        // clicked_view.
        return execute(trackCalendarViewClickAsync(componentId, calendarView))
    }

    override fun reportCalendarNavigation(componentId: Long, calendarView: Int): Disposable {
        // Same property set as the calendar view click, but the view name goes under navigated_to.
        return execute(trackCalendarNavigationAsync(componentId, calendarView))
    }

    // Banner Telemetry
    override fun reportBannerClick(banner: Banner?): Disposable {
        // A null banner is passed on; emitBannerEvent turns it into an error, which
        // executeBannerRelatedEvent swallows, so nothing is sent or logged.
        return execute(trackBannerClickAsync(banner))
    }

    override fun reportBannerView(banner: Banner?): Disposable {
        return execute(trackBannerViewAsync(banner))
    }

    // Push Notification Telemetry
    override fun reportPushNotificationClick(
        event: Event?,
        notificationTitle: String?,
        notificationBody: String?,
        notificationType: Int?
    ): Disposable {
        // Every argument may be null; the event properties come from the given Event, and the
        // notification fields are sent as received.
        return execute(
            trackPushNotificationClickAsync(
                event,
                notificationTitle,
                notificationBody,
                notificationType
            )
        )
    }

    // System Telemetry
    override fun reportAppInstalled(): Disposable {
        // App Installed carries no properties beyond action_key.
        return execute(trackAppInstalledAsync())
    }

    override fun reportAppLanguageChange(): Disposable {
        return execute(trackAppLanguageChangeAsync())
    }

    override fun reportAnonymousIdentify(): Disposable {
        // Runs the anonymous identify in the background through execute; failures are only logged.
        return execute(identifyAnonymous())
    }

    override fun reportAppReferred(): Disposable {
        // App Referred carries only the current event id.
        return execute(trackAppReferredAsync())
    }

    // Global Search Telemetry
    override fun trackGlobalSearchAsync(query: String): Completable {
        // Returned to the caller rather than run through execute, so the caller chooses the
        // scheduler and receives the error when no current event is set, since this chain has no
        // onErrorResumeNext.
        return Single.create<SegmentEvent> { emitter ->
            emitGlobalSearchRequested(this, query, emitter)
        }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    // Stream Item Telemetry
    override fun reportStreamItem(item: StreamItem?, captionsLanguage: String?): Disposable {
        // A null captions language becomes an empty string before it reaches the full-screen
        // event.
        return execute(trackCaptionFullScreenEnabledAsync(item, captionsLanguage ?: ""))
    }

    override fun reportStreamWatching(item: StreamItem?): Disposable {
        // A stream item without a parent live stream, session or item gives an error that is not
        // swallowed, so execute logs it.
        return execute(trackStreamWatchingAsync(item))
    }

    override fun reportCaptionClick(
        item: StreamItem?,
        isCaptionOn: Boolean,
        captionsLanguage: String,
        isPortrait: Boolean,
        isButtonClick: Boolean
    ): Disposable {
        // The full-screen, click and language-update caption chains all swallow their build
        // errors, so an unresolvable stream item sends nothing and logs nothing.
        return execute(
            trackCaptionClickedAsync(
                item,
                isCaptionOn,
                captionsLanguage,
                isPortrait,
                isButtonClick
            )
        )
    }

    override fun reportCaptionLanguageUpdate(
        item: StreamItem?,
        isCaptionOn: Boolean,
        previousLanguage: String,
        currentLanguage: String,
        isPortrait: Boolean
    ): Disposable {
        // Passing the same previous and current language produces no event; the emitter signals an
        // error that the chain swallows.
        return execute(
            trackCaptionLanguageUpdatedAsync(
                item,
                isCaptionOn,
                previousLanguage,
                currentLanguage,
                isPortrait
            )
        )
    }

    // What's Up Telemetry
    override fun reportWhatsUp(whatsUpItem: WhatsUpItem?): Disposable {
        if (whatsUpItem == null) return Disposable.disposed()
        // Only the event keys are checked; the target keys depend on whatsUpType (see
        // buildWhatsUpProperties).
        return execute(trackWhatsUpAsync(whatsUpItem))
    }

    // Feature Telemetry
    override fun reportFeatureClick(componentId: Long): Disposable {
        // The component is loaded through ComponentHelper.getComponentSingle; if that Single
        // fails, the error reaches execute and is logged.
        return execute(trackComponentFeatureAsync(componentId))
    }

    // Social Account Telemetry
    override fun reportSocialAccount(socialAccount: SocialAccount?): Disposable {
        if (socialAccount == null) return Disposable.disposed()
        // The social account's typeId, as a string, is sent as its name.
        return execute(trackSocialAccountClickAsync(socialAccount))
    }

    override fun trackAccountDeletedAsync(): Completable {
        // Returned to the caller for subscription, like trackGlobalSearchAsync; Account Deleted
        // carries only the current event id.
        return Single.create<SegmentEvent> { emitter ->
            emitAccountDeleted(this, emitter)
        }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    // QR Telemetry
    override fun reportQrShare(
        attendeeId: Long?,
        eventId: Long?
    ): Disposable {
        // A null attendeeId, or one with no matching attendee item, completes without sending.
        return execute(trackQrShareAsync(attendeeId, eventId))
    }

    // Rating Telemetry
    override fun reportAppRating(
        eventId: Long?,
        isEnjoying: Boolean?,
        feedback: String?
    ): Disposable {
        // A null or non-positive eventId falls back to the current event's id (see emitAppRated).
        return execute(trackRateAppAsync(eventId, isEnjoying, feedback))
    }

    // CarbonTelemetryListener reports, mapped onto the Segment events above
    override fun reportEvent(event: Event?): Disposable {
        // An Event report from the listener is recorded as an Event Refreshed event.
        return execute(completeEvent(event))
    }

    override fun completeEvent(event: Event?): Completable {
        return trackEventRefreshedAsync(event)
    }

    override fun completeSync(): Completable {
        // completeSync, completeNow and reportAll all end in the same SDK flush.
        return completeAllEvents()
    }

    /**
     * The flush runs on whatever scheduler subscribes; reportAll and reportNow use execute, so
     * they flush from the io scheduler.
     */
    override fun completeAllEvents(): Completable {
        // Uploads everything queued so far instead of waiting for the next batch.
        return Completable.fromAction { getAnalytics().flush() }
    }

    override fun completeNow(): Completable {
        return completeAllEvents()
    }

    override fun completeLater(): Completable {
        // Completable.timer waits one second on the computation scheduler by default, then
        // subscribes to the flush.
        return Completable.timer(1, TimeUnit.SECONDS).andThen(completeAllEvents())
    }

    override fun reportAll(): Disposable {
        return execute(completeAllEvents())
    }

    override fun reportNow(): Disposable {
        return execute(completeNow())
    }

    override fun reportDefault(): Disposable {
        return execute(completeDefaultEvent())
    }

    override fun reportString(message: String?): Completable {
        // A non-blank message is treated as a global search query; null or blank completes without
        // tracking.
        return if (message.isNullOrBlank()) Completable.complete() else trackGlobalSearchAsync(message)
    }

    override fun completeString(str: String?): Completable? {
        // A non-blank string is treated as the log-in provider id and mapped through
        // mapProviderName; null or blank completes without identifying.
        return if (str.isNullOrBlank()) Completable.complete() else logIn(str)
    }

    override fun sendString(str: String?): Completable {
        // The same gate as completeString, but it runs the sign-up flow.
        return if (str.isNullOrBlank()) Completable.complete() else signUp(str)
    }

    override fun reportBanner(banner: Banner?): Disposable {
        // A banner report from the listener is recorded as a banner view.
        return reportBannerView(banner)
    }

    override fun reportItemSelect(item: Item?): Disposable {
        // Same path as reportItemClick, with no referrer.
        return reportItemClick(item)
    }

    override fun reportItemAlt(item: Item?): Disposable {
        if (item == null) return Disposable.disposed()
        // Recorded as an attachment click with no session and the item's own id as the source
        // item, so the item-click action key is chosen.
        return reportAttachment(null, item.id, item)
    }

    override fun reportItemPair(firstId: Long?, lastId: Long?, item: Item?): Disposable {
        if (item == null) return Disposable.disposed()
        // firstId and lastId become the source session id and source item id of an attachment
        // click.
        return reportAttachment(firstId, lastId, item)
    }

    override fun reportEventView(event: Event?): Disposable? {
        // Returns null instead of a disposed handle when the event is null; otherwise it sends the
        // uptime event for the event's id.
        if (event == null) return null
        return reportId(event.id)
    }

    override fun reportTargetId(id: Long): Disposable {
        // The id is taken as an event id and recorded as Event Joined.
        return reportEventJoin(id)
    }

    override fun reportEventDetail(item1: Event?, text1: String?, text2: String?, id2: Int?): Disposable {
        // The two strings and the number become the notification title, body and type of a
        // push-notification click.
        return reportPushNotificationClick(item1, text1, text2, id2)
    }

    override fun reportPostAction(post: Post?): Disposable {
        if (post == null) return Disposable.disposed()
        // A non-null post is recorded as Post Clicked.
        return reportPostClick(post)
    }

    override fun reportProfileAction(profile: Profile?): Disposable {
        if (profile == null) return Disposable.disposed()
        // A non-null profile is recorded as Contact Added.
        return reportContactAdded(profile)
    }

    override fun reportAnnouncementView(announcement: Announcement?): Disposable? {
        // A non-null announcement is recorded as an Announcement Clicked event, not a view, and
        // null returns null.
        if (announcement == null) return null
        return reportAnnouncementClick(announcement)
    }

    override fun reportTimedString(firstId: Long, lastId: Long, message: String?): Disposable {
        // firstId is the component id and lastId the video room id; a null message becomes an
        // empty room name.
        return reportVideoRoomMessage(firstId, lastId, message ?: "")
    }

    /**
     * A QR code was shared: the signed-in user's attendee of the event (firstId) is the one shared.
     */
    override fun reportPair(firstId: Long?, lastId: Long?): Disposable {
        // firstId is taken as the event id for both the own-attendee lookup and the event
        // properties. When the user has no attendee in that event, attendeeId is null and
        // trackQrShareAsync completes without sending.
        val attendeeId = firstId?.let { AttendeeHelper.getOwnAttendee(it)?.id }
        return reportQrShare(attendeeId, firstId)
    }

    override fun reportTwoIds(firstId: Long, lastId: Long): Disposable? {
        // firstId is the event id and lastId the attendee id of an attendee click.
        return reportAttendeeClick(firstId, lastId)
    }

    /**
     * The event's own web page was opened.
     */
    override fun reportSessionAll(): Disposable? {
        // Records Learn More Clicked with the current event's id and name, unchecked, so it is
        // sent even when no current event is set.
        val event = SegmentEvent(buildAppKey("learn_more"), "Learn More Clicked")
        event.properties = buildEventProperties(EventHelper.getCurrentEvent())
        return execute(sendAsync(event))
    }

    override fun reportFlag(id: Long?, flag: Boolean?, text: String?): Disposable {
        // Arguments map in order to event id, enjoying flag and feedback of an app rating.
        return reportAppRating(id, flag, text)
    }

    override fun reportSessionEnter(session: Session?): Disposable {
        if (session == null) return Disposable.disposed()
        // Session enter is recorded as Watch on Desktop Clicked.
        return reportWatchOnDesktop(session)
    }

    override fun reportSessionLeave(session: Session?): Disposable {
        if (session == null) return Disposable.disposed()
        // Session leave is recorded as Video Replay Watched.
        return reportVideoReplay(session)
    }

    override fun reportSessionExit(session: Session?): Disposable {
        if (session == null) return Disposable.disposed()
        // Both exit and open are recorded as a plain session click with no referrer.
        return reportSessionClick(session)
    }

    override fun reportSessionOpen(session: Session?): Disposable {
        if (session == null) return Disposable.disposed()
        return reportSessionClick(session)
    }

    override fun reportSessionFrom(session: Session?, referrer: TelemetryEventReferrer?): Disposable {
        if (session == null) return Disposable.disposed()
        // Keeps the given referrer, so the click records it instead of the FEATURE default.
        return reportSessionClickFrom(session, referrer)
    }

    override fun reportSessionTime(session: Session?, duration: Long): Disposable {
        return reportSessionAt(session, duration, null)
    }

    override fun reportLiveStreamJoin(session: Session?): Disposable {
        // Live stream join is recorded against the session, not a LiveStream entity.
        if (session == null) return Disposable.disposed()
        return reportLiveStreamJoined(session)
    }

    override fun reportLiveStreamStart(liveStream: LiveStream?): Disposable {
        if (liveStream == null) return Disposable.disposed()
        // Starting a live stream is recorded as a live stream view.
        return reportLiveStreamView(liveStream)
    }

    override fun reportConversationOpen(conversation: Conversation?): Disposable {
        if (conversation == null) return Disposable.disposed()
        // Opening a conversation is recorded as Conversation Reported, and closing one as
        // Conversation Deleted.
        return reportConversationReported(conversation)
    }

    override fun reportConversationClose(conversation: Conversation?): Disposable {
        if (conversation == null) return Disposable.disposed()
        return reportConversationDeleted(conversation)
    }

    override fun reportConversationAction(conversation: Conversation?): Disposable {
        if (conversation == null) return Disposable.disposed()
        // A conversation action is recorded as Conversation Started.
        return reportConversationStarted(conversation)
    }

    override fun reportStreamItemView(streamItem: StreamItem?): Disposable {
        // Delegates to the stream watching ping, which errors when the item has no parent.
        return reportStreamWatching(streamItem)
    }

    override fun reportStreamItemFlags(
        streamItem: StreamItem?,
        isNew: Boolean,
        machineName: String?,
        isStarred: Boolean,
        isPinned: Boolean
    ): Disposable? {
        // The flags are passed by position: isNew becomes the caption on/off state, isStarred the
        // portrait flag and isPinned the button-click flag. A null machineName becomes the empty
        // language string.
        return reportCaptionClick(streamItem, isNew, machineName ?: "", isStarred, isPinned)
    }

    override fun reportStreamItemDetail(
        streamItem: StreamItem?,
        flag1: Boolean,
        text1: String?,
        text2: String?,
        flag2: Boolean
    ): Disposable? {
        // flag1 is the caption state, text1 and text2 the previous and new languages (null becomes
        // ""), and flag2 the portrait flag.
        return reportCaptionLanguageUpdate(streamItem, flag1, text1 ?: "", text2 ?: "", flag2)
    }

    override fun reportEntryId(firstId: Long): Disposable? {
        // The id is taken as an item id for Message Sent.
        return reportItemMessage(firstId)
    }

    override fun reportLong(firstId: Long): Disposable {
        // The id is taken as a live stream id for Message Sent.
        return reportLiveStreamMessage(firstId)
    }

    override fun reportIdEvent(firstId: Long): Disposable {
        // The id is taken as a component id for Feature Clicked.
        return reportFeatureClick(firstId)
    }

    override fun reportIdIndex(id: Long, index: Int): Disposable {
        // id is the component id and index the calendar view passed to CalendarHelper.
        return reportCalendarNavigation(id, index)
    }

    override fun clear() {
        // Resets the SDK identity in the background; the Disposable from execute is not kept, so
        // this cannot be cancelled.
        execute(completeAll())
    }

    override fun handleError(error: com.zalviren.carbon.model.entity.Error?, type: BaseResponseModel?) {
        // Nothing is sent unless both the error and the response model are present; the report
        // then runs synchronously on the caller's thread.
        if (error != null && type != null) reportBackendError(error, type)
    }

    override fun handleResponse(call: Response?) {
        // A null response is ignored; otherwise the HTTP status and request URL are sent
        // synchronously.
        if (call != null) reportResponseError(call)
    }

    // Async Tracking
    fun trackPostViewAsync(post: Post): Completable {
        // Post Viewed runs no property check, so a post whose component cannot be found is still
        // sent, with null component and event keys.
        return Single.create<SegmentEvent> { emitter -> emitPostViewed(this, post, emitter) }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackPostClickAsync(post: Post): Completable {
        return Single.create<SegmentEvent> { emitter -> emitPostClicked(this, post, emitter) }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    /**
     * isFeature is true here, so referrer keys are always present: the given referrer, or else the
     * stream's component with type FEATURE.
     */
    fun trackLiveStreamClickAsync(
        liveStream: LiveStream,
        referrer: TelemetryEventReferrer?
    ): Completable {
        return executeLiveStreamRelatedEvent(
            liveStream,
            SegmentEvent(buildEventClickKey("live_stream"), "LiveStream Clicked"),
            true,
            referrer
        )
    }

    fun trackLiveStreamJoinedAsync(session: Session): Completable {
        return Single.create<SegmentEvent> { emitter -> emitLiveStreamJoined(this, session, emitter) }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackLiveStreamMessageSentAsync(liveStreamId: Long): Completable {
        // The emitter does the Realm lookup and errors when the id is unknown; that error is not
        // swallowed, so execute logs it.
        return Single.create<SegmentEvent> { emitter ->
            emitLiveStreamMessageSent(liveStreamId, this, emitter)
        }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackWebItemViewAsync(item: WebItem): Completable {
        return Single.create<SegmentEvent> { emitter -> emitWebItemViewed(this, item, emitter) }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    /**
     * onErrorResumeNext turns a failed target check into plain completion, so an unresolvable
     * target sends nothing and leaves nothing in the log.
     */
    fun trackInternalLinkClickAsync(sessionId: Long?, itemId: Long?, item: Item): Completable {
        return Single.create<SegmentEvent> { emitter ->
            emitItemInternalLinkClicked(sessionId, this, itemId, item, emitter)
        }
            .flatMapCompletable { event -> sendAsync(event) }
            .onErrorResumeNext { Completable.complete() }
    }

    /**
     * Session overload, with the same error swallowing as the Item version.
     */
    fun trackInternalLinkClickAsync(sessionId: Long?, itemId: Long?, session: Session): Completable {
        return Single.create<SegmentEvent> { emitter ->
            emitSessionInternalLinkClicked(sessionId, this, itemId, session, emitter)
        }
            .flatMapCompletable { event -> sendAsync(event) }
            .onErrorResumeNext { Completable.complete() }
    }

    /**
     * VideoRoom overload, with the same error swallowing.
     */
    fun trackInternalLinkClickAsync(
        sessionId: Long?,
        itemId: Long?,
        videoRoom: VideoRoom
    ): Completable {
        return Single.create<SegmentEvent> { emitter ->
            emitVideoRoomInternalLinkClicked(sessionId, this, itemId, videoRoom, emitter)
        }
            .flatMapCompletable { event -> sendAsync(event) }
            .onErrorResumeNext { Completable.complete() }
    }

    /**
     * A click passes isFeature true, so the referrer keys are filled in; a view leaves them out.
     */
    fun trackItemClickAsync(item: Item, referrer: TelemetryEventReferrer?): Completable {
        return executeItemRelatedEvent(
            item,
            SegmentEvent(buildEventClickKey("item"), "Item Clicked"),
            true,
            referrer
        )
    }

    fun trackItemViewAsync(item: Item): Completable {
        // The defaults give isFeature false and no referrer.
        return executeItemRelatedEvent(item, SegmentEvent(buildEventViewKey("item"), "Item Viewed"))
    }

    fun trackItemContentViewAsync(item: Item): Completable {
        // Item Content Viewed does not check for missing values, so it is sent even when lookups
        // return null.
        return Single.create<SegmentEvent> { emitter -> emitItemContentViewed(this, item, emitter) }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackItemMessageSentAsync(itemId: Long): Completable {
        // An unknown item id still sends Message Sent, with null id, name and component keys.
        return Single.create<SegmentEvent> { emitter -> emitItemMessageSent(itemId, this, emitter) }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackMeetingScheduledAsync(item: Item): Completable {
        return Single.create<SegmentEvent> { emitter -> emitMeetingScheduled(this, item, emitter) }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackAttachmentClickAsync(sessionId: Long?, itemId: Long?, item: Item): Completable {
        // This chain has no onErrorResumeNext, so a failed component check reaches execute and is
        // logged.
        return Single.create<SegmentEvent> { emitter ->
            emitAttachmentClicked(sessionId, this, itemId, item, emitter)
        }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackVideoRoomMessageAsync(
        componentId: Long,
        videoRoomId: Long,
        videoRoomName: String
    ): Completable {
        // The emitter takes the room id before the component id, the reverse of this method's
        // parameter order.
        return Single.create<SegmentEvent> { emitter ->
            emitVideoRoomMessageSent(this, videoRoomId, componentId, videoRoomName, emitter)
        }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackCustomTabClickAsync(
        sessionId: Long?,
        liveStreamId: Long?,
        customTab: CustomTab
    ): Completable {
        // The map is created when the Completable is built, not per subscription, so every
        // subscription to this same Completable starts from this one instance. The emitter either
        // replaces it or falls back to it when the live stream is not found.
        val properties: MutableMap<String, Any?> = linkedMapOf()
        return Single.create<SegmentEvent> { emitter ->
            emitCustomTabClicked(sessionId, properties, this, customTab, liveStreamId, emitter)
        }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackMapViewAsync(map: com.zalviren.carbon.model.entity.Map): Completable {
        // Map Viewed uses the map's own name and runs no property check.
        return Single.create<SegmentEvent> { emitter -> emitMapViewed(this, map, emitter) }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackAttendeeClickAsync(eventId: Long, attendeeId: Long): Completable {
        // Looks up the attendee, falling back to a mini attendee, and wraps the result in a list
        // because fromCallable may not return null. The following flatMap(Single.just) passes the
        // list through unchanged.
        return Single.fromCallable { listAttendeeOrEmpty(attendeeId, eventId) }
            .flatMap { attendees -> Single.just(attendees) }
            .flatMapCompletable { attendees ->
                val attendee = attendees.firstOrNull()
                // Skips attendees whose profile userId matches the signed-in user, so users
                // clicking their own entry are not recorded. For example, attendee profile userId
                // 42 while the current profile's userId is 42 leads to the else branch and nothing
                // is sent.
                if (attendee != null && attendee.profile.userId != fetchCurrentProfile().userId) {
                    Single.create<SegmentEvent> { emitter ->
                        emitAttendeeClicked(this, attendee, eventId, emitter)
                    }.flatMapCompletable { event -> sendAsync(event) }
                } else {
                    Completable.complete()
                }
            }
    }

    fun trackProfileViewAsync(profile: Profile?): Completable {
        // filterOtherProfiles yields a list of one element that is null for a null profile or the
        // user's own profile; firstOrNull then picks the branch.
        return Single.fromCallable { filterOtherProfiles(profile, this) }
            .flatMapCompletable { profiles ->
                profiles.firstOrNull()?.let { otherProfile ->
                    Single.create<SegmentEvent> { emitter ->
                        emitProfileViewed(this, otherProfile, emitter)
                    }.flatMapCompletable { event -> sendAsync(event) }
                } ?: Completable.complete()
            }
    }

    fun trackContactAddedAsync(profile: Profile): Completable {
        // Only the event id and the profile's name, userId and fixed type User are sent.
        return Single.create<SegmentEvent> { emitter -> emitContactAdded(this, profile, emitter) }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackConversationReportedAsync(conversation: Conversation): Completable {
        // Users and conversation_id come from buildConversationProperties using the conversation's
        // own member ids.
        return Single.create<SegmentEvent> { emitter ->
            emitConversationReported(this, conversation, emitter)
        }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackConversationStartedAsync(conversation: Conversation): Completable {
        // Same properties as a reported conversation, with a different action key and name.
        return Single.create<SegmentEvent> { emitter ->
            emitConversationStarted(this, conversation, emitter)
        }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackConversationDeletedAsync(conversation: Conversation): Completable {
        // Same properties again, under the delete action key.
        return Single.create<SegmentEvent> { emitter ->
            emitConversationDeleted(this, conversation, emitter)
        }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackConversationUserAddedAsync(
        conversation: Conversation,
        addedUserIds: Array<String>
    ): Completable {
        // Here the user list comes from the added ids instead of the conversation's members.
        return Single.create<SegmentEvent> { emitter ->
            emitConversationUserAdded(this, conversation, addedUserIds, emitter)
        }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackAnnouncementClickAsync(announcement: Announcement): Completable {
        // A click and a view of an announcement share one emitter and differ only in action key
        // and event name.
        return executeAnnouncementRelatedEvent(
            announcement,
            SegmentEvent(buildEventClickKey("announcement"), "Announcement Clicked")
        )
    }

    fun trackAnnouncementViewAsync(announcement: Announcement): Completable {
        // A missing component or event makes the shared chain complete without sending.
        return executeAnnouncementRelatedEvent(
            announcement,
            SegmentEvent(buildEventViewKey("announcement"), "Announcement Viewed")
        )
    }

    fun trackEventUptimeAsync(eventId: Long): Completable {
        // The event is resolved by id inside the emitter, so the lookup runs on the subscribing
        // thread.
        return Single.create<SegmentEvent> { emitter -> emitEventUptime(this, eventId, emitter) }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackEventJoinedAsync(eventId: Long?): Completable {
        // eventId may be null; the emitter then sends null event keys and gathering_type 0.
        return Single.create<SegmentEvent> { emitter -> emitEventJoined(this, eventId, emitter) }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackEventRefreshedAsync(event: Event?): Completable {
        // The Event is used as given, with no fallback to the current event.
        return Single.create<SegmentEvent> { emitter -> emitEventRefreshed(this, event, emitter) }
            .flatMapCompletable { segmentEvent -> sendAsync(segmentEvent) }
    }

    fun trackSessionClickedAsync(session: Session, referrer: TelemetryEventReferrer?): Completable {
        // isFeature true adds referrer keys; a missing component or event completes silently.
        return executeSessionRelatedEvent(
            session,
            SegmentEvent(buildEventClickKey("session"), "Session Clicked"),
            true,
            referrer
        )
    }

    fun trackSessionViewedAsync(session: Session): Completable {
        // View variant with no referrer keys.
        return executeSessionRelatedEvent(
            session,
            SegmentEvent(buildEventViewKey("session"), "Session Viewed")
        )
    }

    fun trackWatchOnDesktopClickAsync(session: Session): Completable {
        // The emitter checks component keys, and this chain lets that error through to the caller.
        return Single.create<SegmentEvent> { emitter ->
            emitWatchOnDesktopClicked(this, session, emitter)
        }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackVideoReplayWatchedAsync(session: Session): Completable {
        // No property check; the event is always emitted.
        return Single.create<SegmentEvent> { emitter ->
            emitVideoReplayWatched(this, session, emitter)
        }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackHappeningNowAsync(
        session: Session,
        componentId: Long,
        referrer: TelemetryEventReferrer?
    ): Completable {
        // Errors from the happening-now checks are not swallowed here, so they reach execute's
        // logger.
        return Single.create<SegmentEvent> { emitter ->
            emitHappeningNowClicked(session, this, componentId, referrer, emitter)
        }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackSessionMessageSentAsync(sessionId: Long): Completable {
        // An unknown session id still produces an event, with null values.
        return Single.create<SegmentEvent> { emitter ->
            emitSessionMessageSent(sessionId, this, emitter)
        }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackPropertyClickAsync(sessionId: Long?, itemId: Long?, property: Property): Completable {
        // The Property is sent as an external link target, with only the event and component keys
        // checked.
        return Single.create<SegmentEvent> { emitter ->
            emitExternalLinkClicked(sessionId, this, itemId, property, emitter)
        }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackCalendarViewClickAsync(componentId: Long, calendarView: Int): Completable {
        // Component and event are resolved from componentId alone; the event is sent even if
        // neither is found.
        return Single.create<SegmentEvent> { emitter ->
            emitCalendarViewClicked(this, componentId, calendarView, emitter)
        }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackCalendarNavigationAsync(componentId: Long, calendarView: Int): Completable {
        // Same lookups as the view click; only the target key differs.
        return Single.create<SegmentEvent> { emitter ->
            emitCalendarNavigated(this, componentId, calendarView, emitter)
        }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackBannerClickAsync(banner: Banner?): Completable {
        // Click and view of a banner share executeBannerRelatedEvent, which swallows a null banner
        // or a missing event.
        return executeBannerRelatedEvent(
            banner,
            SegmentEvent(buildEventClickKey("banner"), "Banner Clicked")
        )
    }

    fun trackBannerViewAsync(banner: Banner?): Completable {
        // View variant under the banner view action key.
        return executeBannerRelatedEvent(
            banner,
            SegmentEvent(buildEventViewKey("banner"), "Banner Viewed")
        )
    }

    fun trackPushNotificationClickAsync(
        event: Event?,
        notificationTitle: String?,
        notificationBody: String?,
        notificationType: Int?
    ): Completable {
        // The notification fields are sent even when all are null.
        return Single.create<SegmentEvent> { emitter ->
            emitPushNotificationClicked(
                this,
                event,
                notificationTitle,
                notificationBody,
                notificationType,
                emitter
            )
        }
            .flatMapCompletable { segmentEvent -> sendAsync(segmentEvent) }
    }

    fun trackAppInstalledAsync(): Completable {
        // The emitter always succeeds; there are no lookups.
        return Single.create<SegmentEvent> { emitter -> emitAppInstalled(this, emitter) }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackAppLanguageChangeAsync(): Completable {
        // Carries only the current event id.
        return Single.create<SegmentEvent> { emitter -> emitAppLanguageChanged(this, emitter) }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackAppReferredAsync(): Completable {
        // Carries only the current event id.
        return Single.create<SegmentEvent> { emitter -> emitAppReferred(this, emitter) }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackRateAppAsync(eventId: Long?, isEnjoying: Boolean?, feedback: String?): Completable {
        // Only the event id is checked for a fallback; isEnjoying and feedback may be null and are
        // sent as they are.
        return Single.create<SegmentEvent> { emitter ->
            emitAppRated(this, eventId, isEnjoying, feedback, emitter)
        }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackStreamWatchingAsync(item: StreamItem?): Completable {
        // Stream watching errors are not swallowed, so an item without a resolvable parent is
        // logged.
        return Single.create<SegmentEvent> { emitter -> emitStreamWatching(item, this, emitter) }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackCaptionClickedAsync(
        item: StreamItem?,
        isCaptionOn: Boolean,
        captionsLanguage: String,
        isPortrait: Boolean,
        isButtonClick: Boolean
    ): Completable {
        // Any build error, including a null item or one with no parent, is turned into completion
        // by onErrorResumeNext.
        return Single.create<SegmentEvent> { emitter ->
            emitCaptionClickedEvent(
                item,
                this,
                isCaptionOn,
                captionsLanguage,
                isPortrait,
                isButtonClick,
                emitter
            )
        }
            .flatMapCompletable { event -> sendAsync(event) }
            .onErrorResumeNext { Completable.complete() }
    }

    fun trackCaptionLanguageUpdatedAsync(
        item: StreamItem?,
        isCaptionOn: Boolean,
        previousLanguage: String,
        currentLanguage: String,
        isPortrait: Boolean
    ): Completable {
        // The emitter takes the two languages first; an equal pair or an unresolvable item ends in
        // an error that is swallowed.
        return Single.create<SegmentEvent> { emitter ->
            emitCaptionLanguageUpdated(
                previousLanguage,
                currentLanguage,
                item,
                this,
                isCaptionOn,
                isPortrait,
                emitter
            )
        }
            .flatMapCompletable { event -> sendAsync(event) }
            .onErrorResumeNext { Completable.complete() }
    }

    fun trackCaptionFullScreenEnabledAsync(item: StreamItem?, captionsLanguage: String): Completable {
        // Unresolvable items are swallowed here as well.
        return Single.create<SegmentEvent> { emitter ->
            emitCaptionFullScreenEnabled(item, this, captionsLanguage, emitter)
        }
            .flatMapCompletable { event -> sendAsync(event) }
            .onErrorResumeNext { Completable.complete() }
    }

    fun trackWhatsUpAsync(whatsUpItem: WhatsUpItem): Completable {
        // Only the event keys are checked, so a WhatsUpItem of an unknown type still sends with
        // the event keys alone.
        return Single.create<SegmentEvent> { emitter ->
            emitWhatsUpClicked(this, whatsUpItem, emitter)
        }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackComponentFeatureAsync(componentId: Long): Completable {
        // The component arrives asynchronously; executeComponentRelatedEvent builds the event once
        // the Single emits.
        return executeComponentRelatedEvent(ComponentHelper.getComponentSingle(componentId))
    }

    fun trackSocialAccountClickAsync(socialAccount: SocialAccount): Completable {
        // No property check; a missing component yields null component and event keys.
        return Single.create<SegmentEvent> { emitter ->
            emitSocialAccountClicked(this, socialAccount, emitter)
        }
            .flatMapCompletable { event -> sendAsync(event) }
    }

    fun trackQrShareAsync(attendeeId: Long?, eventId: Long?): Completable {
        // The attendee item is looked up for the given id together with the current profile's id;
        // a null result, carried as a one-element list, completes without sending.
        return Single.fromCallable { wrapQrAttendees(attendeeId, this) }
            .flatMapCompletable { attendees ->
                attendees.firstOrNull()?.let { attendee ->
                    val event = SegmentEvent(buildQrClickKey("share"), "QR Code Shared")
                    // The event properties are unchecked, so an unknown eventId still sends, with
                    // null event keys; id holds the attendee item's id, not the attendee id that
                    // was passed in.
                    event.properties = buildEventPropertiesById(eventId).apply {
                        put("type", "Attendee")
                        put("id", attendee.id)
                    }
                    sendAsync(event)
                } ?: Completable.complete()
            }
    }

    // Related Event Execution
    private fun executeAnnouncementRelatedEvent(
        announcement: Announcement,
        event: SegmentEvent
    ): Completable {
        // Shared by the announcement click and view; a failed component check is turned into
        // completion.
        return Single.create<SegmentEvent> { emitter ->
            emitAnnouncementEvent(announcement, event, emitter)
        }
            .flatMapCompletable { segmentEvent -> sendAsync(segmentEvent) }
            .onErrorResumeNext { Completable.complete() }
    }

    /**
     * Shared by the banner click and view; both a null banner and a missing event end silently.
     */
    private fun executeBannerRelatedEvent(banner: Banner?, event: SegmentEvent): Completable {
        return Single.create<SegmentEvent> { emitter ->
            emitBannerEvent(banner, event, emitter)
        }
            .flatMapCompletable { segmentEvent -> sendAsync(segmentEvent) }
            .onErrorResumeNext { Completable.complete() }
    }

    /**
     * The defaults make a view event; clicks pass isFeature true and an optional referrer.
     */
    private fun executeItemRelatedEvent(
        item: Item,
        event: SegmentEvent,
        isFeature: Boolean = false,
        referrer: TelemetryEventReferrer? = null
    ): Completable {
        return Single.create<SegmentEvent> { emitter ->
            emitItemEvent(item, isFeature, referrer, event, emitter)
        }
            .flatMapCompletable { segmentEvent -> sendAsync(segmentEvent) }
            .onErrorResumeNext { Completable.complete() }
    }

    /**
     * Passes this manager to the emitter, which uses it for the property helpers and the check.
     */
    private fun executeLiveStreamRelatedEvent(
        liveStream: LiveStream,
        event: SegmentEvent,
        isFeature: Boolean = false,
        referrer: TelemetryEventReferrer? = null
    ): Completable {
        return Single.create<SegmentEvent> { emitter ->
            emitLiveStreamEvent(this, liveStream, isFeature, referrer, event, emitter)
        }
            .flatMapCompletable { segmentEvent -> sendAsync(segmentEvent) }
            .onErrorResumeNext { Completable.complete() }
    }

    /**
     * Same shape as the item variant; failed checks complete silently.
     */
    private fun executeSessionRelatedEvent(
        session: Session,
        event: SegmentEvent,
        isFeature: Boolean = false,
        referrer: TelemetryEventReferrer? = null
    ): Completable {
        return Single.create<SegmentEvent> { emitter ->
            emitSessionEvent(session, isFeature, referrer, event, emitter)
        }
            .flatMapCompletable { segmentEvent -> sendAsync(segmentEvent) }
            .onErrorResumeNext { Completable.complete() }
    }

    /**
     * The Feature Clicked properties are set only when the component's event is found. Otherwise
     * the event is sent with no properties, and sendEvent adds just action_key.
     */
    private fun executeComponentRelatedEvent(single: Single<Component>): Completable {
        return single.flatMapCompletable { component ->
            val event = SegmentEvent(buildEventClickKey("component"), "Feature Clicked")
            val parentEvent = EventHelper.getEvent(component.eventId)
            if (parentEvent != null) {
                val properties = linkedMapOf<String, Any?>().apply {
                    put("type", "Component")
                    put("event_id", parentEvent.id)
                    put("event_name", parentEvent.name)
                    put("component_id", component.id)
                    put("component_name", component.name)
                    put("feature_type_id", component.featureTypeId)
                }
                event.properties = properties
            }
            sendAsync(event)
        }
    }

    // Helper Functions
    internal fun buildEventProperties(event: Event?): MutableMap<String, Any?> {
        // Both keys are always present, even when null, so the failIfMissing checks can test them.
        // A linked map keeps insertion order for callers that add more keys.
        return linkedMapOf<String, Any?>().apply {
            put("event_id", event?.id)
            put("event_name", event?.name)
        }
    }

    private fun buildEventPropertiesById(eventId: Long?): MutableMap<String, Any?> {
        // A null id skips the lookup, so both event keys are null and a later check fails.
        val event: Event? = eventId?.let { EventHelper.getEvent(it) }
        return buildEventProperties(event)
    }

    /**
     * Each builder adds its parts to ActionKeyBuilder in order. For example, with "session" this
     * one adds event, session, closed_caption and click.
     */
    private fun buildClosedCaptionClickKey(action: String): String {
        return ActionKeyBuilder().add("event").add(action)
            .add("closed_caption")
            .add("click").build()
    }

    /**
     * With "item" this adds event, item, closed_caption, full_screen and enable.
     */
    private fun buildClosedCaptionFullScreenKey(action: String): String {
        return ActionKeyBuilder().add("event").add(action)
            .add("closed_caption")
            .add("full_screen")
            .add("enable").build()
    }

    /**
     * With "live_stream" this adds event, live_stream, closed_caption, language and update.
     */
    private fun buildClosedCaptionLanguageKey(action: String): String {
        return ActionKeyBuilder().add("event").add(action)
            .add("closed_caption")
            .add("language")
            .add("update").build()
    }

    /**
     * Used for the stream watching ping; with "session" it adds event, session, watch and ping.
     */
    private fun buildWatchPingKey(action: String): String {
        return ActionKeyBuilder().add("event").add(action).add("watch")
            .add("ping").build()
    }

    /**
     * Two parts only, for example event then join or event then leave.
     */
    private fun buildEventKey(action: String): String {
        return ActionKeyBuilder().add("event").add(action).build()
    }

    /**
     * Adds event, the action and click, the same parts buildClickKey adds.
     */
    private fun buildEventClickKey(action: String): String {
        return ActionKeyBuilder().add("event").add(action).add("click")
            .build()
    }

    /**
     * Used for the happening-now keys, for example event, happening_now_session and click.
     */
    private fun buildClickKey(action: String): String {
        return ActionKeyBuilder().add("event").add(action).add("click").build()
    }

    /**
     * With "banner" this adds event, banner and view.
     */
    private fun buildEventViewKey(action: String): String {
        return ActionKeyBuilder().add("event").add(action).add("view").build()
    }

    /**
     * Builds an inner key from the action plus content, then uses that whole key as the middle
     * part of a view key: for "item" the parts are event, then the built item-content key, then
     * view.
     */
    private fun buildContentKey(action: String): String {
        return buildEventViewKey(ActionKeyBuilder().add(action).add("content").build())
    }

    /**
     * The item sits before the action here: for "attachment" the parts are event, item, attachment
     * and click.
     */
    private fun buildItemClickKey(action: String): String {
        return ActionKeyBuilder().add("event").add("item").add(action)
            .add("click").build()
    }

    /**
     * With "video_room" this adds event, video_room, chat_message and send.
     */
    private fun buildEventSendMessageKey(action: String): String {
        return ActionKeyBuilder().add("event").add(action)
            .add("chat_message").add("send").build()
    }

    /**
     * Internal so it is visible across the module; with "share" it adds event, attendee, qr and
     * share.
     */
    internal fun buildQrClickKey(action: String): String {
        return ActionKeyBuilder().add("event").add("attendee")
            .add("qr").add(action).build()
    }

    /**
     * With "global_search" this adds event, global_search and request.
     */
    private fun buildEventRequestKey(action: String): String {
        return ActionKeyBuilder().add("event").add(action).add("request")
            .build()
    }

    /**
     * The error events use this with "frontend" or "backend" after app and error.
     */
    private fun buildAppErrorKey(action: String): String {
        return ActionKeyBuilder().add("app").add("error").add(action).build()
    }

    /**
     * Used for install, rate, refer and learn_more.
     */
    private fun buildAppKey(action: String): String {
        return ActionKeyBuilder().add("app").add(action).build()
    }

    /**
     * Used for log_in, log_out, sign_up and delete.
     */
    private fun buildUserKey(action: String): String {
        return ActionKeyBuilder().add("user").add(action).build()
    }

    /**
     * With "internal_link" this adds event, session, internal_link and click.
     */
    private fun buildSessionClickKey(action: String): String {
        return ActionKeyBuilder().add("event").add("session").add(action)
            .add("click").build()
    }

    /**
     * Used only for the custom tab click from a live stream.
     */
    private fun buildLiveStreamClickKey(action: String): String {
        return ActionKeyBuilder().add("event").add("live_stream")
            .add(action).add("click").build()
    }

    /**
     * Adds event, agenda and calendar_view, then click or navigation.
     */
    private fun buildAgendaCalendarViewKey(action: String): String {
        return ActionKeyBuilder().add("event").add("agenda")
            .add("calendar_view").add(action).build()
    }

    // Internal Helper Functions
    private fun resetAnalytics(segmentManager: SegmentManager) {
        // Reset runs on the shared singleton, so it clears the identity for every user of the SDK
        // in this process.
        segmentManager.getAnalytics().reset()
    }

    private fun getAnalytics(): Analytics {
        // Called for every track, identify, reset and flush; it returns the singleton installed by
        // initialize.
        return Analytics.with(CarbonApp.getContext())
    }

    /**
     * Maps the authentication provider id to the provider name sent with
     * sign-up and log-in events; unknown providers map to an empty string.
     */
    private fun mapProviderName(providerType: String): String {
        // The match is exact and case-sensitive. For example, "password" maps to "email", while
        // "Password" or an unlisted id such as "phone" maps to "".
        return when (providerType) {
            "google.com" -> "google"
            "linkedin.com" -> "linkedin"
            "sso" -> "sso"
            "webex" -> "webex"
            "password" -> "email"
            else -> ""
        }
    }

    // Property checks
    private fun failIfMissingEventProperties(
        properties: MutableMap<String, Any?>,
        emitter: SingleEmitter<SegmentEvent>? = null
    ): Boolean {
        // Returns true for failure, so callers write an early return. The emitter is optional so
        // the method can also serve as a plain check without signalling anything.
        val isEventIdValid =
            properties["event_id"] != null &&
                    properties["event_name"] != null
        // Example: {event_id=7, event_name=null} fails, and the emitter receives one
        // OnPurposeException.
        if (!isEventIdValid) {
            emitter?.onError(OnPurposeException("Not sending Segment event since required properties are null."))
            return true
        }
        return false
    }

    private fun failIfMissingComponentProperties(
        properties: MutableMap<String, Any?>,
        emitter: SingleEmitter<SegmentEvent>? = null
    ): Boolean {
        // The inner check gets a null emitter, so the caller's emitter receives exactly one
        // onError from this level instead of two.
        if (failIfMissingEventProperties(properties, null)) {
            emitter?.onError(OnPurposeException("Not sending Segment event since required properties are null."))
            return true
        }
        // Both component keys must be non-null; this comes after the event check, so a missing
        // event always fails first.
        val isComponentIdValid = properties["component_id"] != null &&
                properties["component_name"] != null
        if (!isComponentIdValid) {
            emitter?.onError(OnPurposeException("Not sending Segment event since required properties are null."))
            return true
        }
        return false
    }

    private fun failIfMissingTargetProperties(
        properties: MutableMap<String, Any?>,
        emitter: SingleEmitter<SegmentEvent>?
    ): Boolean {
        // The checks are layered event, then component, then target. Each inner call gets a null
        // emitter, so only one error is signalled.
        if (failIfMissingComponentProperties(properties, null)) {
            emitter?.onError(OnPurposeException("Not sending Segment event since required properties are null."))
            return true
        }
        // Example: event and component keys present but target_component_name null returns true,
        // and the emitter gets one OnPurposeException.
        val isComponentIdValid = properties["target_component_id"] != null &&
                properties["target_component_name"] != null
        if (!isComponentIdValid) {
            emitter?.onError(OnPurposeException("Not sending Segment event since required properties are null."))
            return true
        }
        return false
    }

    private fun buildEventIdProperties(): MutableMap<String, Any?> {
        // mutableMapOf also keeps insertion order. Only event_id is set, so these maps never pass
        // failIfMissingEventProperties, and their emitters do not call it.
        return mutableMapOf("event_id" to EventHelper.getCurrentEvent()?.id)
    }

    private fun buildComponentProperties(
        targetId: Long?,
        component: Component?,
        event: Event?,
        isFeature: Boolean,
        referrer: TelemetryEventReferrer?
    ): MutableMap<String, Any?> {
        // id is added only for a non-null targetId, but the event and component keys are always
        // added, even as nulls, so the checks can inspect them.
        return linkedMapOf<String, Any?>().apply {
            if (targetId != null) {
                put("id", targetId)
            }
            put("event_id", event?.id)
            put("event_name", event?.name)
            put("component_id", component?.id)
            put("component_name", component?.name)
            put("feature_type_id", component?.featureTypeId)
            // Referrer
            if (isFeature) {
                if (referrer != null) {
                    put("referrer_id", referrer.id)
                    put("referrer", referrer.type)
                } else {
                    put("referrer_id", component?.id)
                    put("referrer", "FEATURE")
                }
            }
        }
    }

    private fun buildReferrerEventProperties(
        targetId: Long?,
        event: Event?,
        isFeature: Boolean,
        referrer: TelemetryEventReferrer?
    ): MutableMap<String, Any?> {
        // Used for meeting happening-now events, which have no component keys; referrer keys need
        // both isFeature and a non-null referrer.
        return linkedMapOf<String, Any?>().apply {
            if (targetId != null) {
                put("id", targetId)
            }
            put("event_id", event?.id)
            put("event_name", event?.name)
            // Referrer
            if (isFeature && referrer != null) {
                put("referrer_id", referrer.id)
                put("referrer", referrer.type)
            }
        }
    }

    private fun buildReferredProperties(
        targetId: Long? = null,
        targetComponentId: Long? = null,
        isFeature: Boolean = false,
        referrer: TelemetryEventReferrer? = null
    ): MutableMap<String, Any?> {
        // The component comes from its id and the event from the component's eventId. When the
        // component is unknown, both are null, so every component and event key is null and the
        // component check fails.
        val component = targetComponentId?.let { ComponentHelper.getComponent(it) }
        return buildComponentProperties(
            targetId,
            component,
            component?.let { EventHelper.getEvent(it.eventId) },
            isFeature,
            referrer
        )
    }

    private fun buildSessionTargetProperties(
        sessionId: Long?,
        itemId: Long?,
        session: Session
    ): MutableMap<String, Any?> {
        // Starts from the properties of the session or item the link was clicked in, then adds the
        // target session's keys on top.
        return buildSessionOrItemProperties(sessionId, itemId).apply {
            put("target_component_id", session.componentId)
            put(
                "target_component_name",
                session.component?.name
            )
            put("target_id", session.id)
            put("target_name", session.name)
            put("target_type", "Session")
        }
    }

    private fun buildItemTargetProperties(
        sessionId: Long?,
        itemId: Long?,
        item: Item
    ): MutableMap<String, Any?> {
        // target_type is Session when the item's component typeId is 2, and Item otherwise,
        // including when the item has no component.
        return buildSessionOrItemProperties(sessionId, itemId).apply {
            put("target_component_id", item.componentId)
            put(
                "target_component_name",
                item.component?.name
            )
            put("target_id", item.id)
            put("target_name", item.name)
            put(
                "target_type",
                if (item.component?.typeId == 2) {
                    "Session"
                } else {
                    "Item"
                }
            )
        }
    }

    private fun buildVideoRoomTargetProperties(
        sessionId: Long?,
        itemId: Long?,
        videoRoom: VideoRoom
    ): MutableMap<String, Any?> {
        // The video room's component is looked up by id here, because its name is not read from
        // the room itself.
        val properties = buildSessionOrItemProperties(sessionId, itemId)
        val component: Component? = ComponentHelper.getComponent(videoRoom.componentId)
        return properties.apply {
            put("target_component_id", videoRoom.componentId)
            put("target_component_name", component?.name)
            put("target_id", videoRoom.id)
            put("target_name", videoRoom.name)
            put("target_type", "VideoRoom")
        }
    }

    private fun buildPropertyTargetProperties(
        sessionId: Long?,
        itemId: Long?,
        property: Property
    ): MutableMap<String, Any?> {
        // No target_component keys are added, so callers check only event and component keys, not
        // target keys.
        return buildSessionOrItemProperties(sessionId, itemId).apply {
            put("target_id", property.id)
            put("target_name", property.name)
            put("target_type", "Property")
        }
    }

    /**
     * Properties of the session or item the link was clicked from.
     */
    private fun buildSessionOrItemProperties(
        sessionId: Long?,
        itemId: Long?
    ): MutableMap<String, Any?> {
        // A positive sessionId wins over itemId. For example, sessionId 0 and itemId 9 give item
        // 9's properties with type Item. Null, zero or negative ids, or an id whose lookup fails,
        // give an empty linked map.
        return when {
            // The session's own id and componentId feed the referred properties, with no referrer.
            sessionId != null && sessionId > 0 -> {
                val session = SessionHelper.getSession(sessionId)
                session?.let {
                    buildReferredProperties(
                        it.id,
                        it.componentId,
                        false,
                        null
                    ).apply {
                        put("name", it.name)
                        put("type", "Session")
                    }
                }
            }
            // Reached only when no positive sessionId was given.
            itemId != null && itemId > 0 -> {
                val item = ListItemHelper.getItem(itemId)
                item?.let {
                    buildReferredProperties(
                        it.id,
                        it.componentId,
                        false,
                        null
                    ).apply {
                        put("name", it.name)
                        put("type", "Item")
                    }
                }
            }
            else -> linkedMapOf()
        } ?: linkedMapOf()
    }

    private fun getGatheringTypeId(gatheringType: String?): Int {
        // "event" maps to 1 and "community" to 2; null or any other value maps to 0.
        return when (gatheringType) {
            "event" -> 1
            "community" -> 2
            else -> 0
        }
    }

    private fun listAttendeeOrEmpty(
        attendeeId: Long,
        eventId: Long
    ): List<Attendee> {
        // The full attendee is preferred. Otherwise a mini attendee, when found, is copied into a
        // new Attendee carrying the given event id and the mini attendee's profile.
        val attendee: Attendee? = AttendeeHelper.findById(attendeeId) ?: run {
            val miniAttendee = AttendeeHelper.getMiniAttendee(attendeeId)
            miniAttendee?.let {
                Attendee(attendeeId).apply {
                    this.eventId = eventId
                    profile = miniAttendee.profile
                }
            }
        }
        // A list of zero or one element lets the result pass through fromCallable, which cannot
        // return null.
        return attendee?.let(::listOf) ?: java.util.ArrayList()
    }

    private fun fetchCurrentProfile(): Profile {
        // Each caller runs on the subscribing thread, so SessionManager is read there.
        return SessionManager.getCurrentProfile()
    }

    private fun getUserTraits(profile: Profile): Single<Traits> {
        // Adds only the full name to fresh traits, once app info has resolved.
        return getAnonymousTraits().flatMap { traits ->
            Single.just(traits.putName(profile.fullName))
        }
    }

    private fun getAnonymousTraits(): Single<Traits> {
        // The app info is awaited but not used; each call yields a new, empty Traits.
        return CarbonAppInfoHelper.getAppInfo().flatMap { _ -> Single.just(Traits()) }
    }

    private fun buildConversationProperties(
        conv: Conversation,
        userIds: Array<String>? = null
    ): MutableMap<String, Any?> {
        // Starts from the current event id, then adds users and conversation_id.
        return buildEventIdProperties().apply {
            /* Users */
            val users: MutableList<Any?> = java.util.ArrayList()
            val profile = fetchCurrentProfile()
            // The given ids are parsed with toLongOrNull, so non-numeric strings become null and
            // are skipped. Without ids, the conversation's member list is used.
            val memberIds: List<Long?> = userIds?.map { it.toLongOrNull() } ?: conv.memberIds
            memberIds.forEach { userId ->
                if (userId != null) {
                    // The signed-in user is left out. Example: ids ["12", "abc", "34"] with
                    // current userId 34 list only user 12.
                    if (userId != profile.userId) {
                        // Each user entry is its own Properties map holding the id and the name
                        // from UserHelper, which may be null.
                        val user = Properties().apply {
                            put("id", userId)
                            val selectedUser = UserHelper.getUser(userId)
                            put(
                                "name",
                                selectedUser?.profile?.fullName
                            )
                        }
                        users.add(user)
                    }
                }
            }
            put("users", users)
            /* Conversation */
            put("conversation_id", conv.id)
        }
    }

    private fun buildWhatsUpProperties(whatsUp: WhatsUpItem): MutableMap<String, Any?> {
        // The event keys always come from the current event; the target keys depend on
        // whatsUpType.
        return linkedMapOf<String, Any?>().apply {
            /* Event */
            val event = EventHelper.getCurrentEvent()
            put("event_id", event?.id)
            put("event_name", event?.name)
            /* Target */
            when (whatsUp.whatsUpType) {
                // Each branch casts with as?, so an object that does not match its type value puts
                // only null target values and the fixed target_type. Types other than 1 to 4 add
                // no target keys.
                1 -> {
                    val session = whatsUp as? Session
                    put("target_component_id", session?.component?.id)
                    put(
                        "target_component_name",
                        session?.component?.name
                    )
                    put("target_id", session?.id)
                    put("target_name", session?.name)
                    put("target_type", "Session")
                }
                // The attendee's name comes from its profile's full name.
                2 -> {
                    val attendee = whatsUp as? Attendee
                    put(
                        "target_component_id",
                        attendee?.component?.id
                    )
                    put(
                        "target_component_name",
                        attendee?.component?.name
                    )
                    put("target_id", attendee?.id)
                    put(
                        "target_name",
                        attendee?.profile?.fullName
                    )
                    put(
                        "target_type",
                        "Attendee"
                    )
                }
                // The announcement's title is used as its target name.
                3 -> {
                    val announcement = whatsUp as? Announcement
                    put(
                        "target_component_id",
                        announcement?.component?.id
                    )
                    put(
                        "target_component_name",
                        announcement?.component?.name
                    )
                    put("target_id", announcement?.id)
                    put(
                        "target_name",
                        announcement?.title
                    )
                    put(
                        "target_type",
                        "Announcement"
                    )
                }
                // An item target uses the item's own name.
                4 -> {
                    val item = whatsUp as? Item
                    put("target_component_id", item?.component?.id)
                    put(
                        "target_component_name",
                        item?.component?.name
                    )
                    put("target_id", item?.id)
                    put("target_name", item?.name)
                    put("target_type", "Item")
                }
            }
        }
    }

    private fun fetchProfileForLogIn(segmentManager: SegmentManager): Profile {
        // Log-in and sign-up both read the current profile; the split only separates the two
        // flows.
        return segmentManager.fetchCurrentProfile()
    }

    private fun fetchProfileForSignUp(segmentManager: SegmentManager): Profile {
        return segmentManager.fetchCurrentProfile()
    }

    private fun filterOtherProfiles(
        profile: Profile?,
        segmentManager: SegmentManager
    ): List<Profile?> {
        // Keeps the profile only when its userId differs from the current user's, so a null result
        // means nothing should be sent.
        val profileVal = profile
            ?.takeIf { it.userId != segmentManager.fetchCurrentProfile().userId }
        return listOf(profileVal)
    }

    private fun wrapEvent(event: Event?): List<Event?> {
        // Falls back to the current event when none is given; the list may hold a null.
        return listOf(event ?: EventHelper.getCurrentEvent())
    }

    private fun wrapQrAttendees(
        attendeeIdVal: Long?,
        segmentManager: SegmentManager
    ): List<Attendee?> {
        // A null id skips the lookup; the current profile's id is passed along with the attendee
        // id.
        val attendee = attendeeIdVal?.let {
            AttendeeHelper.getAttendeeItem(it, segmentManager.fetchCurrentProfile().id)
        }
        return listOf(attendee)
    }

    // Emitters
    private fun emitSessionEvent(
        session: Session,
        isFeature: Boolean,
        referrer: TelemetryEventReferrer?,
        eventToSend: SegmentEvent,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // The return inside apply is a non-local return from emitSessionEvent, so a failed check,
        // which has already signalled onError, ends the method before onSuccess can also run.
        buildReferredProperties(session.id, session.componentId, isFeature, referrer).apply {
            if (failIfMissingComponentProperties(this, emitter)) return
            put("type", "Session")
            put("name", session.name)
            eventToSend.properties = this
            emitter.onSuccess(eventToSend)
        }
    }

    private fun emitItemEvent(
        item: Item,
        isFeature: Boolean,
        referrer: TelemetryEventReferrer?,
        eventToSend: SegmentEvent,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // Same pattern as the session emitter: check first, then add type and name and succeed.
        buildReferredProperties(item.id, item.componentId, isFeature, referrer).apply {
            if (failIfMissingComponentProperties(this, emitter)) return
            put("type", "Item")
            put("name", item.name)
            eventToSend.properties = this
            emitter.onSuccess(eventToSend)
        }
    }

    private fun emitAnnouncementEvent(
        announcement: Announcement,
        eventToSend: SegmentEvent,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // No referrer for announcements; the title becomes the name after the component check
        // passes.
        buildReferredProperties(
            announcement.id,
            announcement.componentId,
            false,
            null
        ).apply {
            if (failIfMissingComponentProperties(this, emitter)) return
            put("type", "Announcement")
            put("name", announcement.title)
            eventToSend.properties = this
            emitter.onSuccess(eventToSend)
        }
    }

    private fun emitBannerEvent(
        banner: Banner?,
        eventToSend: SegmentEvent,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // A null banner goes to the elvis branch and signals a NullPointerException error. A
        // non-null banner makes let return the map, so the elvis never fires, and a failed check
        // returns from the whole method.
        banner?.let {
            buildEventPropertiesById(it.eventId).apply {
                if (failIfMissingEventProperties(this, emitter)) return
                put("id", banner.id)
                put("name", banner.name)
                put("type", "Banner")
                eventToSend.properties = this
                emitter.onSuccess(eventToSend)
            }
        } ?: emitter.onError(NullPointerException("Banner is null"))
    }

    private fun emitAppInstalled(segmentManager: SegmentManager, emitter: SingleEmitter<SegmentEvent>) {
        // The only emitter with no properties at all.
        emitter.onSuccess(SegmentEvent(segmentManager.buildAppKey("install"), "App Installed"))
    }

    private fun emitAppRated(
        segmentManager: SegmentManager,
        eventId: Long?,
        isEnjoying: Boolean?,
        feedback: String?,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        val event = SegmentEvent(segmentManager.buildAppKey("rate"), "App Rated")
        val properties = linkedMapOf<String, Any?>()
        // Only positive ids are used as given. Example: eventId 0 or null takes the current
        // event's id, which may itself be null; eventId 15 is kept.
        if (eventId != null && eventId > 0L) {
            properties["event_id"] = eventId
        } else {
            properties["event_id"] = EventHelper.getCurrentEvent()?.id
        }
        properties["is_enjoying"] = isEnjoying
        properties["feedback"] = feedback
        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitAppLanguageChanged(
        segmentManager: SegmentManager,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // The language event adds app, language and change directly instead of going through a key
        // helper.
        val event = SegmentEvent(
            ActionKeyBuilder().add("app").add("language").add("change").build(),
            "App Language Changed"
        )
        val properties = segmentManager.buildEventIdProperties()
        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitAppReferred(segmentManager: SegmentManager, emitter: SingleEmitter<SegmentEvent>) {
        val event = SegmentEvent(segmentManager.buildAppKey("refer"), "App Referred")
        val properties = segmentManager.buildEventIdProperties()
        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitConversationDeleted(
        segmentManager: SegmentManager,
        conv: Conversation,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // The member list comes from the conversation itself.
        val event = SegmentEvent(
            ActionKeyBuilder().add("conversation").add("delete").build(),
            "Conversation Deleted"
        )
        val properties = segmentManager.buildConversationProperties(conv, null)
        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitPushNotificationClicked(
        segmentManager: SegmentManager,
        event: Event?,
        notificationTitle: String?,
        notificationBody: String?,
        notificationType: Int?,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        val eventToSend = SegmentEvent(
            ActionKeyBuilder().add("push_notification").add("click").build(),
            "Push Notification Clicked"
        )

        // Event keys come from the given Event, which may be null, followed by the three
        // notification fields.
        val properties = segmentManager.buildEventProperties(event).apply {
            put("notification_title", notificationTitle)
            put("notification_body", notificationBody)
            put("notification_type", notificationType)
        }
        eventToSend.properties = properties
        emitter.onSuccess(eventToSend)
    }

    private fun emitConversationStarted(
        segmentManager: SegmentManager,
        conv: Conversation,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        val event = SegmentEvent(
            ActionKeyBuilder().add("conversation").add("start").build(),
            "Conversation Started"
        )
        val properties = segmentManager.buildConversationProperties(conv, null)
        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitGlobalSearchRequested(
        manager: SegmentManager,
        query: String,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // The current event must have both an id and a name, or the event is not sent. The query
        // is cut to its first 1024 characters, so a 2000-character query sends only the first
        // 1024.
        val event = SegmentEvent(manager.buildEventRequestKey("global_search"), "Global Search Requested")

        val properties = manager.buildEventProperties(EventHelper.getCurrentEvent())
        // Fail if no event Id/name is present
        if (manager.failIfMissingEventProperties(properties, emitter)) return
        // Property Details
        properties["search_key"] = query.take(1024)

        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitConversationUserAdded(
        segmentManager: SegmentManager,
        conv: Conversation,
        userIds: Array<String>,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        val event = SegmentEvent(
            ActionKeyBuilder().add("conversation").add("user").add("add").build(),
            "Conversation User Added"
        )

        // The added ids replace the conversation's member list in the users property.
        val properties = segmentManager.buildConversationProperties(conv, userIds)

        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitConversationReported(
        manager: SegmentManager,
        conv: Conversation,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // Properties are the same as for started and deleted conversations.
        val event = SegmentEvent(
            ActionKeyBuilder().add("conversation").add("report").add("click").build(),
            "Conversation Reported"
        )
        val properties = manager.buildConversationProperties(conv, null)
        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitLoggedIn(
        manager: SegmentManager,
        providerType: String,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // The only property is the mapped provider; for example, "google.com" becomes provider
        // google.
        val event = SegmentEvent(manager.buildUserKey("log_in"), "Logged In")
        val properties = mutableMapOf<String, Any?>(
            "provider" to manager.mapProviderName(providerType)
        )
        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitLoggedOut(
        segmentManager: SegmentManager,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // Carries only the current event id.
        val event = SegmentEvent(segmentManager.buildUserKey("log_out"), "Logged Out")
        val properties = segmentManager.buildEventIdProperties()
        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitSignedUp(
        segmentManager: SegmentManager,
        providerType: String,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // Same single property as log-in.
        val event = SegmentEvent(segmentManager.buildUserKey("sign_up"), "Signed Up")
        val properties = mutableMapOf<String, Any?>(
            "provider" to segmentManager.mapProviderName(providerType)
        )
        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitAccountDeleted(
        segmentManager: SegmentManager,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // Carries only the current event id.
        val event = SegmentEvent(segmentManager.buildUserKey("delete"), "Account Deleted")
        val properties = segmentManager.buildEventIdProperties()
        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitEventLeft(
        segmentManager: SegmentManager,
        event: Event,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // The Event here is never null; trackEventLeaveAsync has already chosen the given or the
        // current event.
        val eventToSend = SegmentEvent(segmentManager.buildEventKey("leave"), "Event Left")
        val properties = segmentManager.buildEventProperties(event).apply {
            put("type", "Event")
        }
        eventToSend.properties = properties
        emitter.onSuccess(eventToSend)
    }

    private fun emitEventJoined(
        manager: SegmentManager,
        eventId: Long?,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        val eventToSend = SegmentEvent(manager.buildEventKey("join"), "Event Joined")
        // A null id skips the lookup; gathering_type is then 0, since a null gatheringType maps to
        // 0.
        val event = eventId?.let { EventHelper.getEvent(it) }
        val properties = manager.buildEventProperties(event)
        properties["type"] = "Event"
        properties["gathering_type"] = manager.getGatheringTypeId(event?.gatheringType)
        eventToSend.properties = properties
        emitter.onSuccess(eventToSend)
    }

    private fun emitEventUptime(
        manager: SegmentManager,
        eventId: Long,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        val eventToSend = SegmentEvent(manager.buildEventKey("uptime"), "Event Uptime")
        // A missing event gives null event keys but still sends.
        val properties = manager.buildEventPropertiesById(eventId)
        properties["type"] = "Event"
        eventToSend.properties = properties
        emitter.onSuccess(eventToSend)
    }

    private fun emitCalendarViewClicked(
        segmentManager: SegmentManager,
        componentId: Long,
        calendarView: Int,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // The component is resolved twice, once inside buildReferredProperties and again here.
        // gathering_type is added only when both component and event exist, and
        // default_calendar_view only when the component exists.
        val event = SegmentEvent(segmentManager.buildAgendaCalendarViewKey("click"), "Calendar View Clicked")

        /* Component & Event*/
        val properties =
            segmentManager.buildReferredProperties(null, componentId, false, null)

        // Neither key is checked, so an unknown component still sends, with null event and
        // component keys.
        ComponentHelper.getComponent(componentId)?.let { component ->
            EventHelper.getEvent(component.eventId)?.let {
                properties["gathering_type"] = segmentManager.getGatheringTypeId(it.gatheringType)
            }
            properties["default_calendar_view"] = component.defaultCalendarView
        }

        /* Target */
        properties["clicked_view"] = CalendarHelper.getCalendarViewName(calendarView)

        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitCalendarNavigated(
        manager: SegmentManager,
        componentId: Long,
        calendarView: Int,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // Same property steps as the view click; the target key is navigated_to.
        val event = SegmentEvent(manager.buildAgendaCalendarViewKey("navigation"), "Calendar Navigated")

        /* Component & Event*/
        val properties =
            manager.buildReferredProperties(null, componentId, false, null)

        ComponentHelper.getComponent(componentId)?.let { component ->
            EventHelper.getEvent(component.eventId)?.let {
                properties["gathering_type"] = manager.getGatheringTypeId(it.gatheringType)
            }
            properties["default_calendar_view"] = component.defaultCalendarView
        }

        /* Target */
        properties["navigated_to"] = CalendarHelper.getCalendarViewName(calendarView)

        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitContactAdded(
        segmentManager: SegmentManager,
        profile: Profile,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // The id is the profile's userId, not the profile id.
        val event = SegmentEvent(
            ActionKeyBuilder().add("connection").add("contact").add("add").build(),
            "Contact Added"
        )
        val property = segmentManager.buildEventIdProperties().apply {
            put("name", profile.fullName)
            put("type", "User")
            put("id", profile.userId)
        }
        event.properties = property
        emitter.onSuccess(event)
    }

    private fun emitProfileViewed(
        segmentManager: SegmentManager,
        profile: Profile,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // Same keys as a contact add, under the profile view key.
        val event = SegmentEvent(
            ActionKeyBuilder().add("profile").add("view").build(),
            "Profile Viewed"
        )
        val properties = segmentManager.buildEventIdProperties().apply {
            put("id", profile.userId)
            put("name", profile.fullName)
            put("type", "User")
        }
        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitItemContentViewed(
        segmentManager: SegmentManager,
        item: Item,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // The content key nests the item-content key inside a view key; the properties are not
        // checked.
        val event = SegmentEvent(segmentManager.buildContentKey("item"), "Item Content Viewed")
        // Item Details
        segmentManager.buildReferredProperties(
            item.id,
            item.componentId,
            false,
            null
        ).apply {
            put("type", "Item")
            put("name", item.name)
            event.properties = this
            emitter.onSuccess(event)
        }
    }

    private fun emitMeetingScheduled(
        segmentManager: SegmentManager,
        item: Item,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // The item key puts schedule_meeting after event and item.
        val event = SegmentEvent(segmentManager.buildItemClickKey("schedule_meeting"), "Meeting Scheduled")
        segmentManager.buildReferredProperties(
            item.id,
            item.componentId,
            false,
            null
        ).apply {
            put("type", "Item")
            put("name", item.name)
            event.properties = this
            emitter.onSuccess(event)
        }
    }

    private fun emitWebItemViewed(
        segmentManager: SegmentManager,
        item: WebItem,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // The web item has no name of its own here, so name copies component_name, which is null
        // when the component is unknown.
        val event = SegmentEvent(segmentManager.buildEventViewKey("web_item"), "Web Item Viewed")
        val properties = segmentManager.buildReferredProperties(item.id, item.componentId, false, null)
        properties["type"] = "WebItem"
        properties["name"] = properties["component_name"]
        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitItemInternalLinkClicked(
        sessionId: Long?,
        segmentManager: SegmentManager,
        itemId: Long?,
        item: Item,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // Any non-null, non-zero sessionId selects the session-click key; otherwise the item-click
        // key is used. Both share the display name Internal Link Clicked.
        val eventToSend = if (sessionId != null && sessionId != 0L) {
            // Clicked from a session
            SegmentEvent(segmentManager.buildSessionClickKey("internal_link"), "Internal Link Clicked")
        } else {
            // Clicked from an item
            SegmentEvent(segmentManager.buildItemClickKey("internal_link"), "Internal Link Clicked")
        }

        // Set Common properties
        val properties = segmentManager.buildItemTargetProperties(sessionId, itemId, item)
        // Fail if no target component Id/name is present
        if (segmentManager.failIfMissingTargetProperties(properties, emitter)) return

        eventToSend.properties = properties
        emitter.onSuccess(eventToSend)
    }

    private fun emitAttachmentClicked(
        sessionId: Long?,
        segmentManager: SegmentManager,
        itemId: Long?,
        item: Item,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // Like internal links, but only component keys are checked, so an attachment with a null
        // target component can still be sent.
        val eventToSend = if (sessionId != null && sessionId != 0L) {
            // Clicked from a session
            SegmentEvent(segmentManager.buildSessionClickKey("attachment"), "Attachment Clicked")
        } else {
            // Clicked from an item
            SegmentEvent(
                segmentManager.buildItemClickKey("attachment"),
                "Attachment Clicked"
            )
        }

        // Set Common properties
        val properties = segmentManager.buildItemTargetProperties(sessionId, itemId, item)
        // Fail if no component Id/name is present
        if (segmentManager.failIfMissingComponentProperties(properties, emitter)) return

        eventToSend.properties = properties
        emitter.onSuccess(eventToSend)
    }

    private fun emitHappeningNowClicked(
        inputObject: Session,
        segmentManager: SegmentManager,
        componentId: Long,
        referrer: TelemetryEventReferrer?,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // targetId is assigned exactly once in each branch, which lets it be a val. A meeting's id
        // goes through MeetingHelper.toMeetingId, while a session uses its own id.
        val targetId: Long
        val eventToSend: SegmentEvent = when {
            inputObject.isMeeting -> {
                targetId = MeetingHelper.toMeetingId(inputObject.id)
                SegmentEvent(
                    segmentManager.buildClickKey("happening_now_meeting"),
                    "Happening Now Clicked - Meeting"
                )
            }
            else -> {
                targetId = inputObject.id
                SegmentEvent(
                    segmentManager.buildClickKey("happening_now_session"),
                    "Happening Now Clicked - Session"
                )
            }
        }

        // Stays empty when the component or its event is missing, so the later check fails and
        // signals an error.
        var properties: MutableMap<String, Any?> = linkedMapOf()

        /* Component & Event*/
        val component = ComponentHelper.getComponent(componentId)
        // The component comes from the componentId argument, not from the session.
        if (component != null) {
            EventHelper.getEvent(component.eventId)?.let {
                // Meetings get only event and referrer keys, with the referrer defaulting to
                // (componentId, FEATURE). Sessions get component keys, and
                // buildComponentProperties supplies the same default when referrer is null.
                properties = if (inputObject.isMeeting) {
                    segmentManager.buildReferrerEventProperties(
                        targetId,
                        it,
                        true,
                        referrer ?: TelemetryEventReferrer(componentId, "FEATURE")
                    )
                } else {
                    segmentManager.buildComponentProperties(
                        targetId,
                        component,
                        it,
                        true,
                        referrer
                    )
                }
                // Set only when the event was found.
                properties["gathering_type"] =
                    segmentManager.getGatheringTypeId(it.gatheringType)
            }
            // Any referrer turns this into "other"; without one, the component's default view is
            // recorded. It is set whenever the component exists, even if the event lookup failed.
            properties["default_calendar_view"] =
                if (referrer != null) "other" else component.defaultCalendarView
        }

        // Fail if no event Id/name is present  OR Fail if no component Id/name is present
        if (if (inputObject.isMeeting)
                segmentManager.failIfMissingEventProperties(properties, emitter)
            else
                segmentManager.failIfMissingComponentProperties(properties, emitter)
        ) return

        // The name is added only after a check passes, so a failed event is never half-filled.
        properties["name"] = inputObject.name

        eventToSend.properties = properties
        emitter.onSuccess(eventToSend)
    }

    private fun emitLiveStreamEvent(
        manager: SegmentManager,
        liveStream: LiveStream,
        isFeature: Boolean,
        referrer: TelemetryEventReferrer?,
        eventToSend: SegmentEvent,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // The component check here is done before type and name are added.
        val properties = manager.buildReferredProperties(
            liveStream.id,
            liveStream.componentId,
            isFeature,
            referrer
        )
        // Fail if no component Id/name is present
        if (manager.failIfMissingComponentProperties(
                properties,
                emitter
            )
        ) return

        // A live stream has no name of its own here, so component_name is used, which the check
        // has already shown to be non-null.
        properties["type"] = "LiveStream"
        properties["name"] = properties["component_name"]
        eventToSend.properties = properties
        emitter.onSuccess(eventToSend)
    }

    /**
     * Post Viewed runs no check; name mirrors component_name, which is null when the lookup fails.
     */
    private fun emitPostViewed(manager: SegmentManager, post: Post, emitter: SingleEmitter<SegmentEvent>) {
        val event = SegmentEvent(manager.buildEventViewKey("post"), "Post Viewed")
        val properties =
            manager.buildReferredProperties(post.id, post.componentId, false, null)
        properties["type"] = "Post"
        properties["name"] = properties["component_name"]

        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitPostClicked(
        manager: SegmentManager,
        post: Post,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // Same properties as Post Viewed, under the post click key.
        val event = SegmentEvent(
            manager.buildEventClickKey("post"),
            "Post Clicked"
        )
        val properties = manager.buildReferredProperties(
            post.id,
            post.componentId,
            false,
            null
        )
        properties["type"] = "Post"
        properties["name"] = properties["component_name"]
        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitMapViewed(
        manager: SegmentManager,
        map: com.zalviren.carbon.model.entity.Map,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // Map Viewed uses the map's own name rather than the component name.
        val event = SegmentEvent(manager.buildEventViewKey("map"), "Map Viewed")
        val properties = manager.buildReferredProperties(
            map.id, map.componentId, false, null
        )
        properties["type"] = "Map"
        properties["name"] = map.name
        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitStreamWatching(
        item: StreamItem?,
        manager: SegmentManager,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // These start as null and are filled by the branch below; any still null makes the event
        // fail.
        var componentId: Long? = null
        var id: Long? = null
        var name: String? = null
        var type: String? = null
        var keyName: String? = null

        if (item != null) {
            val liveStream = item.parentLiveStream
            val session = item.parentSession
            val streamingItem = item.parentItem
            // The parents are tried in order: live stream, then session, then item. A live
            // stream's name falls back to "", so for that branch the name can never be what fails
            // the check.
            when {
                liveStream != null -> {
                    keyName = "live_stream"
                    id = liveStream.id
                    componentId = liveStream.componentId
                    name = liveStream.component?.name ?: ""
                    type = "LiveStream"
                }
                session != null -> {
                    keyName = "session"
                    id = session.id
                    componentId = session.componentId
                    name = session.name
                    type = "Session"
                }
                streamingItem != null -> {
                    keyName = "item"
                    id = streamingItem.id
                    componentId = streamingItem.componentId
                    name = streamingItem.name
                    type = "Item"
                }
            }

            // Example: a stream item whose only parent is a session with a null name fails here
            // and signals a NullPointerException error.
            if (!(keyName != null && id != null && componentId != null && type != null && name != null)) {
                emitter.onError(NullPointerException("Couldn't create Segment Event for track stream watching"))
                return
            } else {
                // The ping key uses the branch's keyName, for example event, session, watch and
                // ping.
                val event = SegmentEvent(manager.buildWatchPingKey(keyName), "Stream Watching")
                manager.buildReferredProperties(id, componentId, false, null).apply {
                    put("type", type)
                    put("name", name)
                    event.properties = this
                    emitter.onSuccess(event)
                }
            }
        } else emitter.onError(NullPointerException("Couldn't create Segment Event for track stream watching"))
    }

    /**
     * Resolves the parent exactly as emitStreamWatching does, and also picks a readable eventName
     * for the display name.
     */
    private fun emitCaptionClickedEvent(
        item: StreamItem?,
        manager: SegmentManager,
        isStarted: Boolean,
        captionsLanguage: String,
        isPortrait: Boolean,
        isButtonClick: Boolean,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        var componentId: Long? = null
        var id: Long? = null
        var name: String? = null
        var type: String? = null
        var keyName: String? = null
        var eventName: String? = null

        // A null item skips the whole block and goes to the final error.
        if (item != null) {
            val liveStream = item.parentLiveStream
            val session = item.parentSession
            val streamingItem = item.parentItem
            when {
                liveStream != null -> {
                    keyName = "live_stream"
                    eventName = "Live Stream"
                    id = liveStream.id
                    componentId = liveStream.componentId
                    name = liveStream.component?.name ?: ""
                    type = "LiveStream"
                }
                session != null -> {
                    keyName = "session"
                    eventName = "Session"
                    id = session.id
                    componentId = session.componentId
                    name = session.name
                    type = "Session"
                }
                streamingItem != null -> {
                    keyName = "item"
                    eventName = "Item"
                    id = streamingItem.id
                    componentId = streamingItem.componentId
                    name = streamingItem.name
                    type = "Item"
                }
            }

            // Every resolved value except eventName must be non-null; eventName is set in each
            // branch that sets keyName.
            if (!(keyName != null && id != null && componentId != null && type != null && name != null)) {
                emitter.onError(NullPointerException("Couldn't create Segment Event for track captions button click"))
                return
            } else {
                // The display name is formatted from eventName; for example, a session parent
                // gives Session Closed Captions Clicked.
                val event = SegmentEvent(
                    manager.buildClosedCaptionClickKey(keyName),
                    String.format("%1\$s Closed Captions Clicked", eventName)
                )
                manager.buildReferredProperties(id, componentId, false, null).apply {
                    put("type", type)
                    put("name", name)
                    // provider_type is read from the stream item; the booleans become readable
                    // labels: enabled or disabled, portrait or landscape, button or toggle.
                    put("provider_type", item.providerTypeOfStream)
                    put("state", if (isStarted) "enabled" else "disabled")
                    put("language", captionsLanguage)
                    put("view_mode", if (isPortrait) "portrait" else "landscape")
                    put("source", if (isButtonClick) "button" else "toggle")

                    event.properties = this
                    emitter.onSuccess(event)
                }
            }
        } else emitter.onError(NullPointerException("Couldn't create Segment Event for track captions button click"))
    }

    private fun emitCaptionLanguageUpdated(
        previousLanguage: String,
        currentLanguage: String,
        item: StreamItem?,
        manager: SegmentManager,
        isStarted: Boolean,
        isPortrait: Boolean,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // An unchanged language is signalled as an error so no event is sent; the calling chain
        // swallows it.
        if (previousLanguage == currentLanguage) {
            emitter.onError(NullPointerException("Language keys are same, therefore we will not fire caption language update event"))
            return
        } else if (item != null) {
            val liveStream = item.parentLiveStream
            val session = item.parentSession
            val streamingItem = item.parentItem

            // Declared inside the item branch, but resolved by the same live stream, session, item
            // order as the other caption emitters.
            var componentId: Long? = null
            var id: Long? = null
            var name: String? = null
            var keyName: String? = null
            var type: String? = null
            var eventName: String? = null

            when {
                liveStream != null -> {
                    keyName = "live_stream"
                    eventName = "Live Stream"
                    id = liveStream.id
                    componentId = liveStream.componentId
                    name = liveStream.component?.name ?: ""
                    type = "LiveStream"
                }
                session != null -> {
                    keyName = "session"
                    eventName = "Session"
                    id = session.id
                    componentId = session.componentId
                    name = session.name
                    type = "Session"
                }
                streamingItem != null -> {
                    keyName = "item"
                    eventName = "Item"
                    id = streamingItem.id
                    componentId = streamingItem.componentId
                    name = streamingItem.name
                    type = "Item"
                }
            }

            // Same null rule as the click emitter; the error message names the language update.
            if (!(keyName != null && id != null && componentId != null && type != null && name != null)) {
                emitter.onError(NullPointerException("Couldn't create Segment Event for track captions language update"))
                return
            } else {
                // Example: an item parent gives Item Closed Captions Language Updated.
                val event = SegmentEvent(
                    manager.buildClosedCaptionLanguageKey(keyName),
                    String.format("%1\$s Closed Captions Language Updated", eventName)
                )

                manager.buildReferredProperties(id, componentId, false, null).apply {
                    put("type", type)
                    put("name", name)
                    // Both languages are sent as given; they differ, because equal values returned
                    // earlier.
                    put("provider_type", item.providerTypeOfStream)
                    put("state", if (isStarted) "enabled" else "disabled")
                    put("prev_language", previousLanguage)
                    put("new_language", currentLanguage)
                    put("view_mode", if (isPortrait) "portrait" else "landscape")

                    event.properties = this
                    emitter.onSuccess(event)
                }
            }
        } else emitter.onError(NullPointerException("Couldn't create Segment Event for track captions language update"))
    }

    /**
     * Resolves the parent like the other caption emitters and records only the language besides
     * type, name and provider.
     */
    private fun emitCaptionFullScreenEnabled(
        item: StreamItem?,
        manager: SegmentManager,
        captionsLanguage: String,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        var componentId: Long? = null
        var id: Long? = null
        var name: String? = null
        var keyName: String? = null
        var type: String? = null
        var eventName: String? = null

        if (item != null) {
            val liveStream = item.parentLiveStream
            val session = item.parentSession
            val streamingItem = item.parentItem
            when {
                liveStream != null -> {
                    keyName = "live_stream"
                    eventName = "Live Stream"
                    id = liveStream.id
                    componentId = liveStream.componentId
                    name = liveStream.component?.name ?: ""
                    type = "LiveStream"
                }
                session != null -> {
                    keyName = "session"
                    eventName = "Session"
                    id = session.id
                    componentId = session.componentId
                    name = session.name
                    type = "Session"
                }
                streamingItem != null -> {
                    keyName = "item"
                    eventName = "Item"
                    id = streamingItem.id
                    componentId = streamingItem.componentId
                    name = streamingItem.name
                    type = "Item"
                }
            }

            // Any unresolved value ends in an error that the caller swallows.
            if (!(keyName != null && id != null && componentId != null && type != null && name != null)) {
                emitter.onError(NullPointerException("Couldn't create Segment Event for track caption full screen enable"))
                return
            } else {
                // Example: a live stream parent gives Live Stream Closed Caption Full Screen
                // Enabled.
                val event = SegmentEvent(
                    manager.buildClosedCaptionFullScreenKey(keyName),
                    String.format("%1\$s Closed Caption Full Screen Enabled", eventName)
                )

                manager.buildReferredProperties(id, componentId, false, null).apply {
                    put("type", type)
                    put("name", name)
                    put("provider_type", item.providerTypeOfStream)
                    put("language", captionsLanguage)

                    event.properties = this
                    emitter.onSuccess(event)
                }
            }
        } else emitter.onError(NullPointerException("Couldn't create Segment Event for track caption full screen enable"))
    }

    private fun emitLiveStreamJoined(
        manager: SegmentManager,
        session: Session,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // Live Stream Joined runs no check, so it is sent even when component lookups fail.
        val event = SegmentEvent(
            ActionKeyBuilder().add("event").add("session")
                .add("watch_live")
                .add("click")
                .build(),
            "Live Stream Joined"
        )

        val properties =
            manager.buildReferredProperties(session.id, session.componentId, false, null)
        properties["type"] = "Session"
        properties["name"] = session.name

        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitWatchOnDesktopClicked(
        manager: SegmentManager,
        session: Session,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // Unlike Live Stream Joined, this emitter checks the component keys before adding type and
        // name.
        val event = SegmentEvent(
            ActionKeyBuilder().add("event").add("session")
                .add("watch_on_desktop")
                .add("click")
                .build(),
            "Watch on Desktop Clicked"
        )

        val properties =
            manager.buildReferredProperties(session.id, session.componentId, false, null)
        // Fail if no component Id/name is present
        if (manager.failIfMissingComponentProperties(
                properties,
                emitter
            )
        ) return

        properties["type"] = "Session"
        properties["name"] = session.name

        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitVideoReplayWatched(
        manager: SegmentManager,
        session: Session,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // Video Replay Watched does not check its properties.
        val event = SegmentEvent(
            ActionKeyBuilder().add("event").add("session")
                .add("watch_replay").add("click").build(),
            "Video Replay Watched"
        )

        val properties =
            manager.buildReferredProperties(session.id, session.componentId, false, null)
        properties["type"] = "Session"
        properties["name"] = session.name

        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitSessionInternalLinkClicked(
        sessionId: Long?,
        segmentManager: SegmentManager,
        itemId: Long?,
        session: Session,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // Same key choice as the item variant: a non-null, non-zero sessionId means the link was
        // clicked from a session.
        val eventToSend = if (sessionId != null && sessionId != 0L) {
            // Clicked from a session
            SegmentEvent(segmentManager.buildSessionClickKey("internal_link"), "Internal Link Clicked")
        } else {
            // Clicked from an item
            SegmentEvent(segmentManager.buildItemClickKey("internal_link"), "Internal Link Clicked")
        }

        // Set Common properties
        val properties = segmentManager.buildSessionTargetProperties(sessionId, itemId, session)
        // Fail if no target component Id/name is present
        if (segmentManager.failIfMissingTargetProperties(properties, emitter)) return

        eventToSend.properties = properties
        emitter.onSuccess(eventToSend)
    }

    private fun emitVideoRoomInternalLinkClicked(
        sessionId: Long?,
        segmentManager: SegmentManager,
        itemId: Long?,
        videoRoom: VideoRoom,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // Unlike the other link emitters, this one requires a positive sessionId for the session
        // key, so a negative id selects the item-click key.
        val eventToSend = if (sessionId != null && sessionId > 0L) {
            // Clicked from a session
            SegmentEvent(segmentManager.buildSessionClickKey("internal_link"), "Internal Link Clicked")
        } else {
            // Clicked from an item
            SegmentEvent(
                segmentManager.buildItemClickKey("internal_link"),
                "Internal Link Clicked"
            )
        }

        // Set Common properties
        val properties = segmentManager.buildVideoRoomTargetProperties(
            sessionId, itemId,
            videoRoom
        )
        // Fail if no target component Id/name is present
        if (segmentManager.failIfMissingTargetProperties(properties, emitter)) return

        eventToSend.properties = properties
        emitter.onSuccess(eventToSend)
    }

    private fun emitExternalLinkClicked(
        sessionId: Long?,
        segmentManager: SegmentManager,
        itemId: Long?,
        property: Property,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // A Property target lacks target_component keys, so only event and component keys are
        // checked.
        val eventToSend = if (sessionId != null && sessionId != 0L) {
            // Clicked from a session
            SegmentEvent(segmentManager.buildSessionClickKey("external_link"), "External Link Clicked")
        } else {
            // Clicked from an item
            SegmentEvent(
                segmentManager.buildItemClickKey("external_link"),
                "External Link Clicked"
            )
        }

        // Set Common properties
        val properties = segmentManager.buildPropertyTargetProperties(
            sessionId, itemId,
            property
        )
        // Fail if no component Id/name is present
        if (segmentManager.failIfMissingComponentProperties(properties, emitter)) return

        eventToSend.properties = properties
        emitter.onSuccess(eventToSend)
    }

    private fun emitCustomTabClicked(
        sessionId: Long?,
        initialProperties: MutableMap<String, Any?>,
        segmentManager: SegmentManager,
        customTab: CustomTab,
        liveStreamId: Long?,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // properties starts as the map passed in and is replaced in whichever branch finds its
        // source.
        var properties = initialProperties
        // A non-null, non-zero sessionId selects the session branch. A session that cannot be
        // found still yields a map, with null id, component, event and name values.
        val eventToSend = if (sessionId != null && sessionId != 0L) {
            // Clicked from a session
            val session: Session? = SessionHelper.getSession(sessionId)
            properties =
                segmentManager.buildReferredProperties(
                    session?.id,
                    session?.componentId,
                    false,
                    null
                )
                    .apply {
                        put("name", session?.name)
                    }
            properties["type"] = "Session"
            SegmentEvent(segmentManager.buildSessionClickKey("custom_tab"), "Custom Tab Clicked")
        } else {
            // Clicked from a live stream
            Realm.getDefaultInstance().use { realm ->
                RealmInteractorImpl.findById(realm, LiveStream::class.java, liveStreamId!!)?.let {
                    // The live stream branch needs a non-null liveStreamId; the !! would throw,
                    // and Single.create turns that into an error. Realm use closes the instance
                    // after the lookup, and an unknown stream leaves the initial empty map in
                    // place.
                    properties = segmentManager.buildReferredProperties(
                        it.id, it.componentId,
                        false, null
                    )
                }
            }
            // name copies component_name, which is null when the stream was not found.
            properties["type"] = "LiveStream"
            properties["name"] = properties["component_name"]
            SegmentEvent(segmentManager.buildLiveStreamClickKey("custom_tab"), "Custom Tab Clicked")
        }
        // The tab's name and URL are nested as one map under custom_tab.
        properties["custom_tab"] = hashMapOf<String, Any?>().apply {
            put("name", customTab.name)
            put("url", customTab.url)
        }
        eventToSend.properties = properties
        emitter.onSuccess(eventToSend)
    }

    private fun emitEventRefreshed(
        manager: SegmentManager,
        event: Event?,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // Set Analytics Event Details
        val eventToSend = SegmentEvent(manager.buildEventKey("hard_refresh"), "Event Refreshed")
        // The event may be null, in which case event_id and event_name are sent as null.
        val properties = manager.buildEventProperties(event).apply {
            put("type", "Event")
        }

        eventToSend.properties = properties
        emitter.onSuccess(eventToSend)
    }

    private fun emitSocialAccountClicked(
        segmentManager: SegmentManager,
        socialAccount: SocialAccount,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // Set Analytics Event Details
        val event =
            SegmentEvent(segmentManager.buildEventClickKey("social_account"), "Social Account Clicked")

        /* Component & Event & Social Account*/
        val properties = segmentManager.buildReferredProperties(
            socialAccount.id,
            socialAccount.componentId, false, null
        )
            .apply {
                // There is no account name here, so the numeric typeId is sent as the name string.
                put("type", "SocialAccount")
                put("name", socialAccount.typeId.toString())
            }

        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitWhatsUpClicked(
        manager: SegmentManager,
        whatsUp: WhatsUpItem,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // Set Analytics Event Details
        val event =
            SegmentEvent(manager.buildEventClickKey("whats_up"), "Whats Up Clicked")

        /* Build all Properties */
        val properties = manager.buildWhatsUpProperties(whatsUp)

        // Fail if no event Id/name is present
        if (manager.failIfMissingEventProperties(properties, emitter)) return

        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitAttendeeClicked(
        segmentManager: SegmentManager,
        attendee: Attendee,
        eventId: Long,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // Set Analytics Event Details
        val event = SegmentEvent(
            segmentManager.buildEventClickKey("attendee"),
            "Attendee Clicked"
        )

        /* Component & Event & Attendee */
        val properties = segmentManager.buildReferredProperties(
            attendee.id,
            AttendeeHelper.getAttendeeComponent(eventId)?.id, false, null
        )
            .apply {
                put("type", "Attendee")
                put("name", attendee.profile.fullName)
            }

        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitVideoRoomMessageSent(
        segmentManager: SegmentManager,
        videoRoomId: Long,
        componentId: Long,
        videoRoomName: String,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // componentId is passed straight in, and the event comes from that component.
        val event = SegmentEvent(
            segmentManager.buildEventSendMessageKey("video_room"),
            "Message Sent"
        )
        val properties = segmentManager.buildReferredProperties(
            videoRoomId,
            componentId,
            false,
            null
        )
            .apply {
                put("type", "VideoRoom")
                put("name", videoRoomName)
            }
        event.properties = properties
        emitter.onSuccess(event)
    }

    private fun emitLiveStreamMessageSent(
        liveStreamId: Long,
        segmentManager: SegmentManager,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // The Realm instance stays open while the properties are built and the emitter is called,
        // and use closes it afterwards. An unknown id signals a NullPointerException error, which
        // is not swallowed.
        Realm.getDefaultInstance().use { realm ->
            RealmInteractorImpl.findById(
                realm,
                LiveStream::class.java,
                liveStreamId
            )?.let { liveStream ->
                val event = SegmentEvent(
                    segmentManager.buildEventSendMessageKey("live_stream"),
                    "Message Sent"
                )
                segmentManager.buildReferredProperties(
                    liveStream.id,
                    liveStream.componentId,
                    false,
                    null
                ).apply {
                    put("type", "LiveStream")
                    put("name", liveStream.component?.name)
                    event.properties = this
                    emitter.onSuccess(event)
                }
            } ?: emitter.onError(NullPointerException("LiveStream not found"))
        }
    }

    private fun emitItemMessageSent(
        itemId: Long,
        segmentManager: SegmentManager,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // A missing item leaves id, component keys and name null, but the event is still sent.
        val item = ListItemHelper.getItem(itemId)
        val event = SegmentEvent(
            segmentManager.buildEventSendMessageKey("item"),
            "Message Sent"
        )
        segmentManager.buildReferredProperties(
            item?.id,
            item?.componentId,
            false,
            null
        )
            .apply {
                put("type", "Item")
                put("name", item?.name)
                event.properties = this
                emitter.onSuccess(event)
            }
    }

    private fun emitSessionMessageSent(
        sessionIdVal: Long,
        segmentManager: SegmentManager,
        emitter: SingleEmitter<SegmentEvent>
    ) {
        // Same as the item variant: an unknown session still sends, with null values.
        val session = SessionHelper.getSession(sessionIdVal)
        val event = SegmentEvent(
            segmentManager.buildEventSendMessageKey("session"),
            "Message Sent"
        )
        segmentManager.buildReferredProperties(
            session?.id,
            session?.componentId,
            false,
            null
        )
            .apply {
                put(
                    "type",
                    "Session"
                )
                put("name", session?.name)
                event.properties = this
                emitter.onSuccess(event)
            }
    }
}
