package com.zalviren.carbon.view.home.pages.events.videoroomlist

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.VideoRoom
import com.zalviren.carbon.model.event.VideoRoomBanNotificationEvent
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.provider.network.interactor.videochat.VideoChatInteractor
import com.zalviren.carbon.view.videochat.VideoChatNestActivity
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Loads the video rooms of a video room component, opens a room in the video chat screen and
 * tells the user, on return to the list, when they were removed from a room meanwhile.
 */
class VideoRoomListPresenterImpl(
    private val eventInteractor: EventInteractor,
    private val videoChatInteractor: VideoChatInteractor
) : BaseListFragmentPresenterImpl<VideoRoom, VideoRoomListView>(), VideoRoomListPresenter {

    /**
     * Opens the room with the list's event id; the video chat screen fetches the room again so it
     * joins with the current participants.
     */
    override fun openVideoRoom(videoRoom: VideoRoom) {
        VideoChatNestActivity.Builder()
            .setEventId(view.getEventId())
            .setVideoRoom(videoRoom)
            .setChatType("videoRoom")
            .setShouldFetchAgain(true)
            .start(view.baseActivity)
    }

    /**
     * Receives the time a removal (ban) notice arrived while the user was away, 0 for none. A
     * recent one is shown as an alert.
     */
    override fun removeVideoRoom(videoRoomId: Long) {
        if (videoRoomId > 0 && videoChatInteractor.isRecent(videoRoomId)) {
            view.showAlert(R.string.video_room_ban_title, R.string.video_room_ban_message)
        }
    }

    /**
     * Fetches the rooms of the component (second id) of the event, in their order value. An empty
     * result shows the empty state of the list.
     */
    override fun joinVideoRoom(eventId: Long, videoRoomId: Long) {
        Logger.debug(logTag, "joinVideoRoom() called with: eventId = [$eventId], componentId = [$videoRoomId]")
        clearListOperationsDisposable()
        addListOperationsDisposable(
            eventInteractor.fetchVideoRooms(eventId, videoRoomId)
                .map { rooms -> ArrayList(rooms.sortedBy { it.orderValue }) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WorkerDisposableSingleObserver<ArrayList<VideoRoom>>(view, true) {
                    override fun onSuccess(rooms: ArrayList<VideoRoom>) {
                        super.onSuccess(rooms)
                        view.setItems(rooms)
                        if (rooms.isEmpty()) {
                            view.showEmptyState()
                        } else {
                            view.refreshRooms()
                        }
                    }
                })
        )
    }

    /**
     * After a room was inserted or moved, the visible rows follow the search text again.
     */
    override fun retryLoad() {
        view.reapplyFilter()
    }

    /**
     * Only the arrival time is kept; the alert waits for the user to come back to the list.
     */
    @Subscribe
    fun handleBanNotificationEvent(videoRoomBanNotificationEvent: VideoRoomBanNotificationEvent) {
        Logger.debug(logTag, "handleBanNotificationEvent() called with: event = [$videoRoomBanNotificationEvent]")
        view.hideEmptyState()
    }
}
