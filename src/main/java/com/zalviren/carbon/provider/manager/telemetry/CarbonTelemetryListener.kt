/*
 * Declares the app's analytics reporting surface on top of FrameTelemetryListener, with one method
 * per screen, entity or user action that takes the model objects involved plus optional entry,
 * referrer or component ids. A Disposable result is only a subscription handle, so the caller can
 * cancel a report but cannot chain or await it. A Completable result leaves subscription, ordering
 * and error handling to the caller. handleError, handleResponse and reportBackendError return
 * nothing and take network outcomes rather than user actions.
 */
package com.zalviren.carbon.provider.manager.telemetry

import com.zalviren.carbon.model.base.StreamItem
import com.zalviren.carbon.model.base.WhatsUpItem
import com.zalviren.carbon.model.chatkit.Conversation
import com.zalviren.carbon.model.entity.Announcement
import com.zalviren.carbon.model.entity.Banner
import com.zalviren.carbon.model.entity.CustomTab
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.LiveStream
import com.zalviren.carbon.model.entity.Map
import com.zalviren.carbon.model.entity.Post
import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.model.entity.Property
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.entity.SocialAccount
import com.zalviren.carbon.model.entity.VideoRoom
import com.zalviren.carbon.model.entity.WebItem
import com.zalviren.carbon.model.response.BaseResponseModel
import com.drarerex.frame.provider.manager.telemetry.FrameTelemetryListener
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import okhttp3.Response

interface CarbonTelemetryListener : FrameTelemetryListener {
    fun completeProfile(profile: Profile?): Completable
    fun reportEvent(event: Event?): Disposable
    fun completeEvent(event: Event?): Completable
    /**
     * Shares the entryId, referrerId, entity parameter order with reportCustomTab and reportItem;
     * all three arguments are nullable, so an implementation must accept any of them missing.
     */
    fun reportSession(entryId: Long?, referrerId: Long?, session: Session?): Disposable
    fun completeSync(): Completable
    /**
     * Returns a nullable handle, so callers must null-check it before adding it to a
     * CompositeDisposable or disposing it; the same applies to every method here declared with
     * Disposable? or Completable?.
     */
    fun reportSessionView(session: Session?): Disposable?
    
    // Default events (wrapper methods for null events)
    fun reportDefaultEvent(): Disposable { return reportEvent(null) }
    /**
     * Both defaults pass null and nothing else, so what a default event sends is decided entirely
     * by how the implementing reportEvent or completeEvent treats a null Event.
     */
    fun completeDefaultEvent(): Completable { return completeEvent(null) }
    
    /**
     * Despite the report prefix this returns a Completable, so the caller owns its subscription
     * and error handling, as with sendString.
     */
    fun reportString(message: String?): Completable
    fun reportCustomTab(entryId: Long?, referrerId: Long?, tab: CustomTab?): Disposable
    fun reportBanner(banner: Banner?): Disposable
    fun reportBannerView(banner: Banner?): Disposable
    fun reportItem(entryId: Long?, referrerId: Long?, item: Item?): Disposable
    
    fun reportAll(): Disposable
    fun reportNow(): Disposable
    fun reportDefault(): Disposable
    fun completeAll(): Completable
    fun completeNow(): Completable
    fun completeLater(): Completable
    
    fun reportPost(post: Post?): Disposable
    fun reportItemView(item: Item?): Disposable
    fun reportItemSelect(item: Item?): Disposable
    fun reportItemClick(item: Item?): Disposable
    fun reportLiveStream(liveStream: LiveStream?, referrer: TelemetryEventReferrer?): Disposable
    /**
     * The entity import makes the bare name Map mean the entity type throughout this file, hiding
     * kotlin.collections.Map; the fully qualified type here names that same entity explicitly.
     */
    fun reportMap(map: com.zalviren.carbon.model.entity.Map?): Disposable
    
    fun reportEventView(event: Event?): Disposable?
    fun reportLiveStreamStart(liveStream: LiveStream?): Disposable
    /**
     * A null Completable gives the caller nothing to subscribe to, so it must be checked before
     * being chained with andThen or merged.
     */
    fun completeLiveStream(liveStream: LiveStream?): Completable?
    fun reportPostAction(post: Post?): Disposable
    fun reportItemAction(item: Item?): Disposable
    fun reportItemPair(firstId: Long?, lastId: Long?, item: Item?): Disposable
    fun reportProfile(profile: com.zalviren.carbon.model.entity.Profile?): Disposable
    fun reportProfileView(profile: com.zalviren.carbon.model.entity.Profile?): Disposable?
    fun reportProfileAction(profile: com.zalviren.carbon.model.entity.Profile?): Disposable
    fun reportWebItem(webItem: WebItem?): Disposable
    fun reportWhatsUp(whatsUpItem: WhatsUpItem?): Disposable
    fun reportAnnouncement(announcement: com.zalviren.carbon.model.entity.Announcement?): Disposable
    fun reportAnnouncementView(announcement: com.zalviren.carbon.model.entity.Announcement?): Disposable?
    fun reportId(id: Long?): Disposable
    /**
     * Both ids are non-null Long, unlike reportPair, so a Kotlin caller holding a nullable id must
     * resolve it first; only the message may be null.
     */
    fun reportTimedString(firstId: Long, lastId: Long, message: String?): Disposable
    fun reportPair(firstId: Long?, lastId: Long?): Disposable
    fun reportSessionAll(): Disposable?
    fun reportFlag(id: Long?, flag: Boolean?, text: String?): Disposable
    fun reportSessionEnter(session: Session?): Disposable
    fun reportSessionLeave(session: Session?): Disposable
    fun reportSessionExit(session: Session?): Disposable
    fun reportConversationOpen(conversation: com.zalviren.carbon.model.chatkit.Conversation?): Disposable
    /**
     * The recipient array itself may be null, but any array passed must hold non-null Strings.
     */
    fun reportConversation(conversation: com.zalviren.carbon.model.chatkit.Conversation?, recipientIds: Array<String>?): Disposable
    fun reportConversationClose(conversation: com.zalviren.carbon.model.chatkit.Conversation?): Disposable
    fun reportStreamItem(streamItem: StreamItem?, videoId: String?): Disposable?
    fun reportStreamItemView(streamItem: StreamItem?): Disposable
    /**
     * Only streamItem and machineName may be null; the three Boolean flags are non-null parameters
     * and always carry a value.
     */
    fun reportStreamItemFlags(streamItem: StreamItem?, isNew: Boolean, machineName: String?, isStarred: Boolean, isPinned: Boolean): Disposable?
    fun reportStreamItemDetail(streamItem: StreamItem?, flag1: Boolean, text1: String?, text2: String?, flag2: Boolean): Disposable?
    fun reportConversationAction(conversation: com.zalviren.carbon.model.chatkit.Conversation?): Disposable
    fun reportEventDetail(item1: Event?, text1: String?, text2: String?, id2: Int?): Disposable
    fun reportSocialAccount(socialAccount: SocialAccount?): Disposable
    fun reportSessionTime(session: Session?, duration: Long): Disposable
    fun reportVideoRoom(firstId: Long?, secondId: Long?, videoRoom: VideoRoom?): Disposable
    fun reportSessionAt(session: Session?, duration: Long, referrer: TelemetryEventReferrer?): Disposable
    fun reportSessionOpen(session: Session?): Disposable
    fun reportSessionFrom(session: Session?, referrer: TelemetryEventReferrer?): Disposable
    fun reportItemFrom(item: Item?, referrer: TelemetryEventReferrer?): Disposable
    fun reportTwoIds(firstId: Long, lastId: Long): Disposable?
    fun reportProperty(firstId: Long?, lastId: Long?, property: Property?): Disposable
    
    fun completeString(str: String?): Completable?
    fun reportIdCount(id: Long, count: Int): Disposable
    fun reportLongId(firstId: Long): Disposable
    fun reportEntryId(firstId: Long): Disposable?
    fun reportLong(firstId: Long): Disposable
    fun reportIdEvent(firstId: Long): Disposable
    fun reportTargetId(id: Long): Disposable
    fun reportIdIndex(id: Long, index: Int): Disposable
    
    fun clear()
    /**
     * Error is fully qualified because, with no import for it, a bare Error would resolve to
     * kotlin.Error, the alias of java.lang.Error; reportBackendError does the same.
     */
    fun handleError(error: com.zalviren.carbon.model.entity.Error?, type: BaseResponseModel?)
    /**
     * Receives the raw OkHttp Response, possibly null; OkHttp lets a response body be read only
     * once, so an implementation and other code cannot both consume it.
     */
    fun handleResponse(call: Response?)
    fun sendString(str: String?): Completable

    /**
     * Sends every report still queued.
     */
    fun completeAllEvents(): Completable
    fun reportBannerClick(banner: Banner?): Disposable
    fun reportItemAlt(item: Item?): Disposable
    fun reportLiveStreamJoin(session: Session?): Disposable

    // Reports named after what happened, as the Segment implementation sends them
    fun reportPostClick(post: Post): Disposable
    fun reportLiveStreamView(liveStream: LiveStream): Disposable
    fun reportLiveStreamMessage(liveStreamId: Long): Disposable
    fun reportItemContentView(item: Item): Disposable
    fun reportItemMessage(itemId: Long): Disposable
    fun reportVideoRoomMessage(componentId: Long, videoRoomId: Long, videoRoomName: String): Disposable
    fun reportAttachment(sessionId: Long?, itemId: Long?, item: Item): Disposable
    fun reportAttendeeClick(eventId: Long, attendeeId: Long): Disposable
    fun reportContactAdded(profile: Profile): Disposable
    fun reportConversationReported(conversation: com.zalviren.carbon.model.chatkit.Conversation): Disposable
    fun reportConversationStarted(conversation: com.zalviren.carbon.model.chatkit.Conversation): Disposable
    fun reportConversationDeleted(conversation: com.zalviren.carbon.model.chatkit.Conversation): Disposable
    fun reportAnnouncementClick(announcement: com.zalviren.carbon.model.entity.Announcement): Disposable
    /**
     * Completable counterpart of reportEventLeave: the caller decides when it runs and can
     * sequence further work after it completes, which the Disposable form does not allow.
     */
    fun trackEventLeaveAsync(event: Event?): Completable
    fun reportEventLeave(event: Event?): Disposable
    fun reportEventJoin(eventId: Long?): Disposable
    fun reportEventRefresh(event: Event?): Disposable
    fun reportSessionClick(session: Session): Disposable
    fun reportSessionClickFrom(session: Session, referrer: TelemetryEventReferrer?): Disposable
    fun reportLiveStreamJoined(session: Session): Disposable
    fun reportWatchOnDesktop(session: Session): Disposable
    fun reportVideoReplay(session: Session): Disposable
    fun reportHappeningNow(session: Session, componentId: Long): Disposable
    fun reportCalendarNavigation(componentId: Long, calendarView: Int): Disposable
    /**
     * Every argument is nullable, including the Int notification type, so an implementation must
     * handle a click reported with no event or text.
     */
    fun reportPushNotificationClick(event: Event?, notificationTitle: String?, notificationBody: String?, notificationType: Int?): Disposable
    fun reportAppInstalled(): Disposable
    fun reportAppLanguageChange(): Disposable
    fun reportAnonymousIdentify(): Disposable
    fun reportAppReferred(): Disposable
    fun trackGlobalSearchAsync(query: String): Completable
    fun reportStreamWatching(item: StreamItem?): Disposable
    /**
     * The stream item may be null but captionsLanguage may not, so the caller must supply a
     * language string even when captions are off.
     */
    fun reportCaptionClick(item: StreamItem?, isCaptionOn: Boolean, captionsLanguage: String, isPortrait: Boolean, isButtonClick: Boolean): Disposable
    /**
     * Carries both the previous and the current language, so one event records the change; neither
     * may be null.
     */
    fun reportCaptionLanguageUpdate(item: StreamItem?, isCaptionOn: Boolean, previousLanguage: String, currentLanguage: String, isPortrait: Boolean): Disposable
    fun reportFeatureClick(componentId: Long): Disposable
    fun trackAccountDeletedAsync(): Completable
    fun reportQrShare(attendeeId: Long?, eventId: Long?): Disposable
    fun reportAppRating(eventId: Long?, isEnjoying: Boolean?, feedback: String?): Disposable
    /**
     * Non-null counterpart of handleError with the same argument types; it returns nothing, so the
     * caller can neither cancel nor observe it.
     */
    fun reportBackendError(error: com.zalviren.carbon.model.entity.Error, baseResponse: BaseResponseModel)
}
