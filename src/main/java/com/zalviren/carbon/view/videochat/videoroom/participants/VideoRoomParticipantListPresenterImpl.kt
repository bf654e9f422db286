package com.zalviren.carbon.view.videochat.videoroom.participants

import com.zalviren.carbon.model.entity.AttendeeItem
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListPresenterImpl
import com.drarerex.frame.provider.helper.Logger

/**
 * The people in a video room. The list is the snapshot taken when it was opened; connecting and
 * messaging work as in the event's attendee list.
 */
class VideoRoomParticipantListPresenterImpl(connectionInteractor: ConnectionInteractor, attendeeInteractor: AttendeeInteractor) :
    BaseAttendeeListPresenterImpl<AttendeeItem, VideoRoomParticipantListView>(null, attendeeInteractor, connectionInteractor),
    VideoRoomParticipantListPresenter {

    private val participants = ArrayList<AttendeeItem>()

    override fun setParticipants(participants: ArrayList<AttendeeItem>) {
        this.participants.clear()
        this.participants.addAll(participants)
        showParticipants()
    }

    private fun showParticipants() {
        val currentView = view ?: return
        currentView.setItems(ArrayList(participants))
        if (participants.isEmpty()) currentView.showEmptyState() else currentView.showContent()
    }

    /**
     * The participants come with the screen; there is no component to load them from.
     */
    override fun loadAttendees(componentId: Long) {
        Logger.debug(tag, "loadAttendees() called with: componentId = [$componentId]")
        showParticipants()
    }

    override fun refresh() {
        super.refresh()
        showParticipants()
    }
}
