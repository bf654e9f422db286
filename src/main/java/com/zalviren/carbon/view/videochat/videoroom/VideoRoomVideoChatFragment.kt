/*
 * Hosts a video-room chat session: it joins the room when the event, chat and room ids are
 * present, builds the grid with the moderator ids, and swaps in chat or participant toolbars. The
 * Builder copies its settings onto the fragment, and createVariables registers each of them with a
 * setter. The presenter reports back through onVideoRoomLoaded and onObserverStopped. Toolbar
 * switching is a round trip: a click asks the presenter to stop an observer of a given type, and
 * the toolbar is shown only when that type comes back. The subcomponent is cached so that
 * injection and the participants toolbar share one instance.
 */
package com.zalviren.carbon.view.videochat.videoroom

import android.view.View
import android.widget.ImageView
import butterknife.BindView
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.videochat.VideoChatModule
import com.zalviren.carbon.dagger.controller.home.videochat.VideoChatSubComponent
import com.zalviren.carbon.model.entity.AttendeeItem
import com.zalviren.carbon.model.entity.VideoRoom
import com.zalviren.carbon.model.entity.VideoRoomParticipant
import com.zalviren.carbon.view.event.groupchat.GroupChatToolbarFragment
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.videochat.base.BaseVideoChatFragment
import com.zalviren.carbon.view.videochat.base.grid.BaseVideoChatGridFragment
import com.zalviren.carbon.view.videochat.videoroom.grid.VideoRoomVideoChatGridFragment
import com.zalviren.carbon.view.videochat.videoroom.participants.VideoRoomParticipantListToolbarFragment
import com.drarerex.frame.model.VariableHolder
import javax.inject.Inject

class VideoRoomVideoChatFragment :
    BaseVideoChatFragment<VideoRoomVideoChatFragmentView, VideoRoomVideoChatPresenter>(),
    VideoRoomVideoChatFragmentView {

    @Inject
    lateinit var presenterVideoRoomVideoChat: VideoRoomVideoChatPresenter

    private var cachedSubComponent: VideoChatSubComponent? = null

    @BindView(R.id.btn_participants)
    lateinit var imageButtonParticipants: ImageView

    private var eventId: Long? = null

    private var roomId: Long? = null

    private var chatId: Long? = null
    
    private var videoRoomName: String = ""

    private var moderatorIds = longArrayOf()

    private var moderatorUserIds = longArrayOf()

    private var host = false

    // Created on first use and reused afterwards
    private val subComponent: VideoChatSubComponent?
        get() {
            // The first read builds the subcomponent, and later reads return the cached one, so
            // injection and showParticipantsToolbar use the same graph.
            if (cachedSubComponent == null) {
                cachedSubComponent = HomeActivity.getHomeControllerComponent()
                    .plus(VideoChatModule())
            }

            return cachedSubComponent
        }

    /**
     * Participants with no user are dropped. Both id and userId take user.userId, and profileId
     * becomes null when profileId is not numeric, so a profileId of "abc" yields null.
     */
    private fun buildAttendeeItems() = arrayListOf<AttendeeItem>().also { result ->
        uniqueParticipants.mapNotNull { it.user }.map { user ->
            VideoRoomParticipant().also {
                it.id = user.userId.toLong()
                it.userId = user.userId.toLong()
                it.profileId = user.profileId.toLongOrNull()
                it.pictureUrl = user.profilePicture
            }
        }.forEach(result::add)
    }

    override fun createPresenter() = presenterVideoRoomVideoChat

    /**
     * The attendee list is rebuilt from uniqueParticipants on every update, not patched.
     */
    override fun onParticipantListUpdated() = presenter.updateParticipants(buildAttendeeItems())

    override fun getEventId() = eventId

    override fun getRoomId() = roomId

    /**
     * The fragment starts in view state 1.
     */
    override fun getDefaultViewState() = 1

    override fun initVariables() {
        super.initVariables()

        subComponent?.inject(this)
    }

    /**
     * The grid gets the moderator arrays held at this call. A later onVideoRoomLoaded changes the
     * fields but not a grid that has already been built.
     */
    override fun createGridFragment(meetingConfiguration: MeetingSessionConfiguration): BaseVideoChatGridFragment<*> =
        VideoRoomVideoChatGridFragment.Builder()
            .setModeratorIds(moderatorIds)
            .setModeratorUserIds(moderatorUserIds)
            .setMeetingConfiguration(meetingConfiguration)
            .setListener(this)
            .build()

    override fun onSessionConnected() {
        super.onSessionConnected()

        textTitle.text = videoRoomName
    }

    /**
     * Each holder pairs a field's current value with a setter that casts the stored value back, so
     * each cast must match the type of its field.
     */
    override fun createVariables() = super.createVariables().apply {
        add(VariableHolder(this@VideoRoomVideoChatFragment.eventId) {
            eventId = it as Long
        })

        add(VariableHolder(this@VideoRoomVideoChatFragment.roomId) {
            roomId = it as Long
        })

        add(VariableHolder(this@VideoRoomVideoChatFragment.videoRoomName) {
            videoRoomName = it as String
        })

        add(VariableHolder(this@VideoRoomVideoChatFragment.chatId) {
            chatId = it as Long
        })

        add(VariableHolder(this@VideoRoomVideoChatFragment.moderatorIds) {
            moderatorIds = it as LongArray
        })

        add(VariableHolder(this@VideoRoomVideoChatFragment.moderatorUserIds) {
            moderatorUserIds = it as LongArray
        })

        add(VariableHolder(this@VideoRoomVideoChatFragment.host) {
            host = it as Boolean
        })
    }

    override fun getMvpView() = this

    /**
     * The participants button stays hidden until the primary listeners are set up.
     */
    override fun setupPrimaryClickListeners() {
        super.setupPrimaryClickListeners()

        imageButtonParticipants.visibility = View.VISIBLE
        imageButtonParticipants.setOnClickListener(::onParticipantsClicked)
    }

    /**
     * A null or empty moderator list keeps the previous arrays. A moderator with no userId is
     * skipped only in the user-id array, so three moderators, one of them with no userId, give ids
     * of size 3 and user ids of size 2.
     */
    override fun onVideoRoomLoaded(videoRoom: VideoRoom) {
        if (!videoRoom.moderators.isNullOrEmpty()) {
            val localModeratorIds = mutableListOf<Long>()
            val localModeratorUserIds = mutableListOf<Long>()
            for (moderator in videoRoom.moderators) {
                localModeratorIds.add(moderator.id)
                moderator.userId?.toLong()?.let(localModeratorUserIds::add)
            }

            moderatorIds = localModeratorIds.toLongArray()
            moderatorUserIds = localModeratorUserIds.toLongArray()
        }
    }

    override fun initViews() {
        // The room is joined only when all three ids are set, and host is false unless the Builder
        // set it.
        val eventId = eventId ?: return
        val chatId = chatId ?: return
        val roomId = roomId ?: return

        presenter.joinRoom(
            eventId,
            chatId,
            roomId,
            host
        )
    }

    /**
     * The toolbar is not opened here. The presenter stops the "participants" observer, and
     * onObserverStopped then shows the toolbar.
     */
    private fun onParticipantsClicked(v: View) = presenter.requestStopObserver("participants")

    override fun onObserverStopped(videoChatObserverType: String) {
        // Any other observer type is ignored.
        when (videoChatObserverType) {
            "chat" -> showChatToolbar()
            "participants" -> showParticipantsToolbar()
        }
    }

    private fun showChatToolbar() {
        // Without chatId or roomId no chat toolbar is shown. The room id is passed as the
        // after-id, and the room name as the search query.
        val chatId = chatId ?: return
        val roomId = roomId ?: return

        showToolbarFragment(
            GroupChatToolbarFragment.Builder()
                .setComponentId(chatId)
                .setAfterId(roomId)
                .setSearchQuery(videoRoomName)
                .build()
        )
    }

    /**
     * eventId may be null here, and the attendees are a fresh snapshot of the current
     * participants.
     */
    private fun showParticipantsToolbar() = showToolbarFragment(
        VideoRoomParticipantListToolbarFragment.Builder()
            .setSubComponent(subComponent)
            .setViewType(viewType)
            .setAttendees(buildAttendeeItems())
            .setEventId(eventId)
            .build()
    )

    /**
     * Unset ids stay null, and initViews then skips joining the room.
     */
    class Builder : BaseVideoChatFragment.Builder<VideoRoomVideoChatFragment>() {
        override fun getFragmentClass() = VideoRoomVideoChatFragment::class.java

        private var roomId: Long? = null
        private var chatId: Long? = null
        private var eventId: Long? = null
        private var moderatorIds = longArrayOf()
        private var moderatorUserIds = longArrayOf()
        private var videoRoomName: String = ""
        private var host = false

        // The `!!` throws if the base builder returns null. The fields are copied after the base
        // build.
        override fun build() = super.build()!!.also {
            it.roomId = roomId
            it.videoRoomName = videoRoomName
            it.moderatorIds = moderatorIds
            it.moderatorUserIds = moderatorUserIds
            it.chatId = chatId
            it.eventId = eventId
            it.host = host
        }

        fun setRoomId(roomId: Long) = apply { this.roomId = roomId }

        fun setVideoRoomName(videoRoomName: String) = apply { this.videoRoomName = videoRoomName }

        fun setChatId(chatId: Long) = apply { this.chatId = chatId }

        fun setEventId(eventId: Long) = apply { this.eventId = eventId }

        // A null argument becomes an empty array, so the fragment never holds null moderator
        // arrays.
        fun setModeratorIds(moderatorIds: LongArray?) =
            apply { this.moderatorIds = moderatorIds ?: longArrayOf() }

        fun setModeratorUserIds(moderatorUserIds: LongArray?) =
            apply { this.moderatorUserIds = moderatorUserIds ?: longArrayOf() }

        fun setHost(host: Boolean) = apply { this.host = host }
    }

}
