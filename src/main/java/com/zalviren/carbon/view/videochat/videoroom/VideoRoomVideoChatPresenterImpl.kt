/*
 * Joins an event video room. joinRoom stores the event, chat and room ids, then starts the
 * configuration fetch and the "chat" observer. For a host it also starts the room fetch. The two
 * fetches run side by side, so onVideoRoomLoaded and the forwarded configuration can arrive in
 * either order. observeFromTimestamp builds the group chat path from the stored ids.
 * updateParticipants keeps a copy of the grid's latest participant report.
 */
package com.zalviren.carbon.view.videochat.videoroom

import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.zalviren.carbon.model.entity.AttendeeItem
import com.zalviren.carbon.model.response.VideoRoomResponse
import com.zalviren.carbon.provider.helper.AttendeeHelper
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.provider.network.interactor.videochat.VideoChatInteractor
import com.zalviren.carbon.view.event.groupchat.GroupChatPresenterImpl
import com.zalviren.carbon.view.home.pages.chatkit.ChatStore
import com.zalviren.carbon.view.videochat.base.BaseVideoChatPresenterImpl
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.FrameSingleObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * Joins an event's video room. A room opened again from its list is fetched again first, so its
 * moderators are current. The chat button shows a mark when the room's group chat gets a message.
 */
class VideoRoomVideoChatPresenterImpl(
    private val videoChatInteractor: VideoChatInteractor,
    private val eventInteractor: EventInteractor,
) : BaseVideoChatPresenterImpl<VideoRoomVideoChatFragmentView>(), VideoRoomVideoChatPresenter {

    /**
     * Stays 0 until joinRoom runs. observeFromTimestamp does nothing while it is 0 or below.
     */
    private var eventId = 0L
    private var componentId = 0L
    private var roomId = 0L

    /** The people in the room, one per user, as last reported by the grid. */
    private val participants = ArrayList<AttendeeItem>()

    override fun joinRoom(eventId: Long, chatId: Long, roomId: Long, host: Boolean) {
        Logger.d(logTag, "joinRoom() called with: eventId = [$eventId], chatId = [$chatId], roomId = [$roomId], host = [$host]")
        this.eventId = eventId
        // The chat id is stored as the component id that roomPathOf takes.
        this.componentId = chatId
        this.roomId = roomId

        // If videoRoom in the response is null, it is dropped and the view gets no call.
        if (host) {
            addDisposable(eventInteractor.fetchVideoRoom(eventId, chatId, roomId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : FrameSingleObserver<VideoRoomResponse>() {
                    override fun onSuccess(response: VideoRoomResponse) {
                        super.onSuccess(response)
                        response.videoRoom?.let { view?.onVideoRoomLoaded(it) }
                    }
                }))
        }

        // This fetch is not chained after the host fetch, so both run at the same time.
        addDisposable(videoChatInteractor.getVideoRoomVideoChatConfiguration(eventId, chatId, roomId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : WorkerDisposableSingleObserver<MeetingSessionConfiguration>(view, true) {
                override fun onSuccess(configuration: MeetingSessionConfiguration) {
                    super.onSuccess(configuration)
                    forwardMeetingConfiguration(configuration)
                }
            }))
        startObserver("chat")
    }

    override fun updateParticipants(participants: ArrayList<AttendeeItem>) {
        Logger.d(logTag, "updateParticipants() called with: ${participants.size} participants")
        // Clearing before adding means only the latest report is kept. Elements are copied into
        // this list, so later changes to the caller's list do not show here.
        this.participants.clear()
        this.participants.addAll(participants)
    }

    /**
     * Watches the room's group chat for messages of the others newer than the timestamp
     * (seconds).
     */
    override fun observeFromTimestamp(timestamp: Long) {
        // Guards the path build until joinRoom has set a positive event id.
        if (eventId <= 0L) return
        val roomPath = GroupChatPresenterImpl.roomPathOf(eventId, componentId, null, null, null, roomId)
        // Null when AttendeeHelper has no own attendee for the event.
        val ownAttendeeId = AttendeeHelper.getOwnAttendee(eventId)?.id
        removeListenerRegistration()
        // Messages are filtered on "attendeeId" against the own attendee id. The timestamp goes
        // from seconds to milliseconds, e.g. 1234 becomes 1234000.
        setListenerRegistration(ChatStore.addNewDocumentListener("$roomPath/messages", timestamp * 1000L, "attendeeId", ownAttendeeId) {
            view?.updateObserverVisibility("chat", true)
        })
    }
}
