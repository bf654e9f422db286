/*
 * Shows the people in a video room at the moment the list opened. The attendees come from the
 * Builder. onViewCreated sets the count in the title and hands a copy of the list to the
 * presenter, which displays it. Injection uses the subcomponent the Builder passes in. If there is
 * none, initVariables builds one and keeps it for later calls.
 */
package com.zalviren.carbon.view.videochat.videoroom.participants

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zalviren.carbon.R
import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.dagger.controller.home.videochat.VideoChatModule
import com.zalviren.carbon.dagger.controller.home.videochat.VideoChatSubComponent
import com.zalviren.carbon.model.entity.AttendeeItem
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListFragment
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListFragment_MembersInjector
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.BaseAttendeeAdapter
import com.drarerex.frame.provider.helper.ResourceHelper
import javax.inject.Inject

/**
 * The people in a video room when the list was opened, as attendee rows.
 */
class VideoRoomParticipantListFragment :
    BaseAttendeeListFragment<AttendeeItem, BaseAttendeeAdapter<AttendeeItem>, VideoRoomParticipantListView, VideoRoomParticipantListPresenter>(),
    VideoRoomParticipantListView {

    /**
     * Has to be assigned before onViewCreated writes the title. Otherwise that write throws
     * UninitializedPropertyAccessException.
     */
    lateinit var textTitle: TextView

    @Inject
    lateinit var presenterVideoRoomParticipantList: VideoRoomParticipantListPresenter

    /**
     * Set by Builder.build. When it is null, initVariables creates a subcomponent and stores it
     * here.
     */
    private var subComponent: VideoChatSubComponent? = null

    override fun getLayoutResId(): Int = R.layout.fragment_video_room_participant_list

    override fun getMvpView(): VideoRoomParticipantListView = this

    override fun createPresenter(): VideoRoomParticipantListPresenter = presenterVideoRoomParticipantList

    /**
     * The adapter shares the base's attendees list and click listeners.
     */
    override fun createAdapter(): BaseAttendeeAdapter<AttendeeItem> =
        BaseAttendeeAdapter(null, attendees, itemClickListener, addClickListener)

    override fun initVariables() {
        super.initVariables()
        // A stored or passed-in subcomponent is reused, so repeated calls do not build a new one.
        val component = subComponent
            ?: HomeActivity.getHomeControllerComponent().plus(VideoChatModule()).also { subComponent = it }
        component.inject(this)
        // The row taps of the attendee base report through telemetry, which the video chat
        // component does not supply.
        BaseAttendeeListFragment_MembersInjector.injectTelemetryListener(this, CarbonApp.getInstance().getAppComponent().telemetryListener())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The plural form and the number shown both come from attendees.size. For example, 1 picks
        // the singular form and 3 the plural.
        textTitle.text = ResourceHelper.getQuantityString(R.plurals.video_room_participant_count, attendees.size, attendees.size)
        // The presenter gets its own list, so clearing it there leaves attendees untouched.
        presenterVideoRoomParticipantList.setParticipants(ArrayList(attendees))
    }

    class Builder : BaseAttendeeListFragment.Builder<AttendeeItem, Builder, VideoRoomParticipantListFragment>() {

        private var subComponent: VideoChatSubComponent? = null

        override fun getFragmentClass(): Class<VideoRoomParticipantListFragment> = VideoRoomParticipantListFragment::class.java

        fun setSubComponent(subComponent: VideoChatSubComponent?): Builder {
            this.subComponent = subComponent
            return this
        }

        /**
         * Adds the subcomponent after the base has built the fragment and applied its own
         * settings.
         */
        override fun build(): VideoRoomParticipantListFragment {
            val fragment = super.build()
            fragment.subComponent = subComponent
            return fragment
        }
    }
}
