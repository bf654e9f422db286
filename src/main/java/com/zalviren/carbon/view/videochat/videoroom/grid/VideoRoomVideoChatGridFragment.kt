/*
 * Lays out an event room's call grid. initVariables injects the presenter. buildTileFragment
 * builds one CommonTileFragment per participant, using the presenter's audio-video object and
 * current attendee id. onAdapterUpdated moves the moderators, identified by the user ids the
 * Builder supplies, to the end of the list before the base lays it out. Two launchers are handed
 * to the base for the microphone and camera permission flows.
 */
package com.zalviren.carbon.view.videochat.videoroom.grid

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.TextureRenderView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.videochat.VideoChatModule
import com.zalviren.carbon.model.entity.VideoChatParticipant
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.videochat.base.grid.BaseVideoChatGridFragment
import com.zalviren.carbon.view.videochat.common.tile.CommonTileFragment
import com.drarerex.frame.provider.helper.Logger
import javax.inject.Inject

/**
 * The grid of an event video room. The room's moderators come first in the grid.
 */
class VideoRoomVideoChatGridFragment : BaseVideoChatGridFragment<TextureRenderView>() {

    /**
     * initVariables fills this field. buildTileFragment reads getAudioVideo from it, so a tile
     * built before injection throws.
     */
    @Inject
    lateinit var presenterVideoRoomVideoChatGrid: VideoRoomVideoChatGridPresenter

    private var moderatorIds = longArrayOf()
    /**
     * Each participant's user id, parsed as Long, is checked against this array. When the array is
     * empty, nobody is treated as a moderator.
     */
    private var moderatorUserIds = longArrayOf()

    /**
     * Each launcher is created as a field initializer, and its callback calls the matching
     * permission request again. The base gets them through getAudioSettingsLauncher and
     * getCameraSettingsLauncher.
     */
    private val audioPermissionLauncher =
        createSettingsActivityResultLauncher(this) { this.requestAudioPermission() }

    private val videoPermissionLauncher =
        createSettingsActivityResultLauncher(this) { this.requestCameraPermission() }

    override fun getAudioSettingsLauncher() = audioPermissionLauncher

    override fun getCameraSettingsLauncher() = videoPermissionLauncher

    override fun createPresenter(): VideoRoomVideoChatGridPresenter = presenterVideoRoomVideoChatGrid

    override fun initVariables() {
        super.initVariables()
        HomeActivity.getHomeControllerComponent()
            .plus(VideoChatModule())
            .inject(this)
    }

    @Synchronized
    override fun buildTileFragment(participant: VideoChatParticipant): CommonTileFragment {
        Logger.debug(logTag, "TileFragmentCallback::buildFragment(participant: $participant)")
        // The current attendee id lets CommonTileFragment mark the user's own tile as local.
        return CommonTileFragment.Builder()
            .setLayoutId(R.layout.e1)
            .setParticipant(participant)
            .setAudioVideo(presenterVideoRoomVideoChatGrid.getAudioVideo())
            .setCurrentAttendeeId(presenterVideoRoomVideoChatGrid.getCurrentAttendeeId())
            .build()
    }

    /**
     * A user id that is null or not numeric never counts as a moderator. For example, with [7], a
     * "7" matches while "abc" and null do not.
     */
    private fun isModerator(participant: VideoChatParticipant): Boolean =
        participant.user?.userId?.toLongOrNull()?.let { moderatorUserIds.contains(it) } == true

    /**
     * Moderators are placed before the other participants; the order is otherwise kept.
     */
    override fun onAdapterUpdated(participantList: ArrayList<VideoChatParticipant>, scrollToTop: Boolean) {
        // The base lays the list out from its end, so the moderators go last here.
        val ordered = ArrayList(participantList.filter { !isModerator(it) } + participantList.filter { isModerator(it) })
        // Both filters keep their relative order. With moderator user id 7, the list [A "3", B
        // "7", C null] becomes [A, C, B].
        super.onAdapterUpdated(ordered, scrollToTop)
    }

    class Builder : BaseVideoChatGridFragment.Builder<VideoRoomVideoChatGridFragment>() {

        private var moderatorIds = longArrayOf()
        private var moderatorUserIds = longArrayOf()

        override fun getFragmentClass(): Class<VideoRoomVideoChatGridFragment> = VideoRoomVideoChatGridFragment::class.java

        fun setModeratorIds(moderatorIds: LongArray): Builder {
            this.moderatorIds = moderatorIds
            return this
        }

        fun setModeratorUserIds(moderatorUserIds: LongArray): Builder {
            this.moderatorUserIds = moderatorUserIds
            return this
        }

        /**
         * The arrays are assigned by reference, not copied.
         */
        override fun build(): VideoRoomVideoChatGridFragment {
            val fragment = super.build()
            fragment.moderatorIds = moderatorIds
            fragment.moderatorUserIds = moderatorUserIds
            return fragment
        }
    }
}
