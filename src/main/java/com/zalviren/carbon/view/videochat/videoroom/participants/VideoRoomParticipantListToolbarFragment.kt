/*
 * Shows the room's participant list in a toolbar screen over the call. The Builder carries an
 * optional subcomponent, the attendees and an optional event id onto the fragment. onViewCreated
 * passes them, with this fragment's view type, to a VideoRoomParticipantListFragment shown in the
 * content container.
 */
package com.zalviren.carbon.view.videochat.videoroom.participants

import android.os.Bundle
import android.view.View
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.videochat.VideoChatSubComponent
import com.zalviren.carbon.model.entity.AttendeeItem
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.SimpleToolbarFragment

/**
 * Toolbar screen over a video room call that lists the people in the room.
 */
class VideoRoomParticipantListToolbarFragment : SimpleToolbarFragment() {

    /**
     * Passed on to the list for injection. When it is null, the list builds its own.
     */
    private var subComponent: VideoChatSubComponent? = null
    /**
     * Passed to the list as the same list object. The list gives its presenter a separate copy.
     */
    private var attendees = ArrayList<AttendeeItem>()
    /**
     * When null, the list is built without an event id.
     */
    private var eventId: Long? = null

    override fun getLayoutResId(): Int = R.layout.simple_toolbar_fragment

    override fun getDefaultViewState(): Int = 1

    override fun getTitle(): String = ResourceHelper.getStringById(R.string.video_room_participants_title)

    override fun getNavigationIconRes(): Int {
        // The close description is set as a side effect each time the base asks for the icon.
        toolbar.setNavigationContentDescription(R.string.close)
        return R.drawable.ic_close_black_24px
    }

    /**
     * The close icon leaves the list and goes back to the call.
     */
    override fun onMeetingProposed() {
        // The base handling runs first, then goBack returns to the call.
        super.onMeetingProposed()
        goBack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val builder = VideoRoomParticipantListFragment.Builder()
            .setSubComponent(subComponent)
            .setViewType(viewType)
            .setAttendees(attendees)
        // The event id is set on the list only when one was given.
        eventId?.let { builder.setEventId(it) }
        // Every onViewCreated shows a new list fragment in the content container.
        showFragment(R.id.simple_content_fragment, builder.build())
    }

    class Builder : BaseFragment.CoreBuilder<Builder, VideoRoomParticipantListToolbarFragment>() {

        private var subComponent: VideoChatSubComponent? = null
        private var attendees = ArrayList<AttendeeItem>()
        private var eventId: Long? = null

        override fun getFragmentClass(): Class<VideoRoomParticipantListToolbarFragment> =
            VideoRoomParticipantListToolbarFragment::class.java

        fun setSubComponent(subComponent: VideoChatSubComponent?): Builder {
            this.subComponent = subComponent
            return this
        }

        fun setAttendees(attendees: ArrayList<AttendeeItem>): Builder {
            this.attendees = attendees
            return this
        }

        fun setEventId(eventId: Long?): Builder {
            this.eventId = eventId
            return this
        }

        /**
         * All three values are assigned by reference after the base build.
         */
        override fun build(): VideoRoomParticipantListToolbarFragment {
            val fragment = super.build()
            fragment.subComponent = subComponent
            fragment.attendees = attendees
            fragment.eventId = eventId
            return fragment
        }
    }
}
