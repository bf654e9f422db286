/*
 * Presents the linked video room list. When a room is chosen, it starts VideoChatNestActivity for
 * that room. It also tracks ban notifications: each received VideoRoomBanNotificationEvent makes
 * the view store the current time. On resume, the view hands that time back to notifyIfBanned. The
 * alert is shown or not purely on what VideoChatInteractor.isRecent returns.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList

import androidx.compose.runtime.internal.StabilityInferred
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.VideoRoom
import com.zalviren.carbon.model.event.VideoRoomBanNotificationEvent
import com.zalviren.carbon.provider.network.interactor.videochat.VideoChatInteractor
import com.zalviren.carbon.view.videochat.VideoChatNestActivity
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl

@StabilityInferred(parameters = 0)
class LinkedVideoRoomListPresenterImpl(
    private val videoChatInteractor: VideoChatInteractor,
) : BaseListFragmentPresenterImpl<VideoRoom, LinkedVideoRoomListView>(),
    LinkedVideoRoomListPresenter {

    /**
     * Starts the video chat screen as a "videoRoom" chat for the view's eventId, requesting a
     * fresh fetch, launched from the view's base activity.
     */
    override fun openVideoRoom(videoRoom: VideoRoom) {
        VideoChatNestActivity.Builder()
            .setEventId(view.eventId)
            .setVideoRoom(videoRoom)
            .setChatType("videoRoom")
            .setShouldFetchAgain(true)
            .start(view.baseActivity)
    }

    // Shows the ban alert when the interactor's check passes for the given time
    override fun notifyIfBanned(elapsedMillis: Long) {
        if (videoChatInteractor.isRecent(elapsedMillis)) {
            view.showAlert(
                R.string.video_room_ban_title, R.string.video_room_ban_message
            )
        }
    }

    /**
     * Guava EventBus invokes this for each posted VideoRoomBanNotificationEvent while this
     * presenter is registered on the bus.
     */
    @Subscribe
    protected fun handleBanNotificationEvent(videoRoomBanNotificationEvent: VideoRoomBanNotificationEvent) {
        Logger.debug(
            logTag, "handleBanNotificationEvent() called with: " +
                    "videoRoomBanNotificationEvent = [$videoRoomBanNotificationEvent]"
        )

        // Remember when the ban notification arrived; it is checked again on resume
        view.recordPauseTime()
    }

}
