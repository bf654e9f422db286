/*
 * Shows one call participant's video tile and keeps its layout in step with call events. A Builder
 * creates the fragment and fills in the EGL factory, audio-video facade, participant, attendee id
 * and layout resource. onViewCreated finds the cell and tile layout and installs a
 * VideoChatCallback on the participant. That callback forwards pause, resume, mute, size and
 * add/remove events to the layout, and onViewCreated then binds the participant. When the layout
 * reports a view ready, the render view is initialised and bound to the tile id. onDestroyView
 * detaches the callback and unbinds the tile.
 */
package com.zalviren.carbon.view.videochat.base.grid.tile

import android.os.Bundle
import android.view.View
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoFacade
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglVideoRenderView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.base.TileOwner
import com.zalviren.carbon.model.entity.VideoChatParticipant
import com.zalviren.carbon.view.videochat.base.grid.delegation.VideoChatCallback
import com.zalviren.carbon.view.videochat.base.grid.tile.layout.VideoChatTileLayoutView
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.ViewUtils
import com.drarerex.frame.view.fragment.BaseFragment

/**
 * T is the render view type that onVideoViewReadyForVideo casts the ready view to before binding
 * it.
 */
abstract class BaseVideoChatTileFragment<T : EglVideoRenderView>
    : BaseFragment<BaseVideoChatTileFragmentView, BaseVideoChatTilePresenter>(),
        BaseVideoChatTileFragmentView,
        TileOwner {

    /**
     * Set only by Builder.build; every use goes through a safe call, so while one is null the step
     * that needs it is skipped.
     */
    protected var eglCoreFactory: EglCoreFactory? = null
    protected var audioVideo: AudioVideoFacade? = null
    protected var participant: VideoChatParticipant? = null

    /** The callback this tile set on the participant; null while no view exists. */
    private var tileCallback: VideoChatCallback? = null

    /** The call attendee id of the user himself; empty when not given. */
    protected var currentAttendeeId: String = ""

    /**
     * Assigned in onViewCreated; the pause, resume, state, mute and size methods use them
     * unchecked, so calling them before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var videoCell: View
    lateinit var videoChatTileLayout: VideoChatTileLayoutView

    /**
     * Default layout, overwritten by the Builder's value in build.
     */
    private var layoutResId = R.layout.e1

    /**
     * Pauses the video tile.
     */
    private fun pauseTile() {
        videoChatTileLayout.pause()
    }

    /**
     * Resumes the video tile.
     */
    private fun resumeTile() {
        videoChatTileLayout.resume()
    }

    /**
     * Initialized state of video tile
     * @param state: VideoTileState - initial tile state
     */
    @Synchronized
    private fun setTileState(state: VideoTileState) {
        videoChatTileLayout.applyTileState(state)
    }

    /**
     * Removes video tile from view
     */
    @Synchronized
    private fun removeVideoTile() {
        videoChatTileLayout.removeVideo()
    }

    /**
     * Sets the video paused state
     * @param isPaused: Boolean - whether the video is paused
     */
    @Synchronized
    protected fun setVideoPaused(isPaused: Boolean) {
        videoChatTileLayout.setPaused(isPaused)
    }

    /**
     * Sets the muted state
     * @param isMuted: Boolean - whether the participant is muted
     */
    @Synchronized
    protected fun setMuted(isMuted: Boolean) {
        videoChatTileLayout.showMuted(isMuted)
    }

    /**
     * Updates size of cell
     */
    @Synchronized
    protected fun postCellSizeUpdate() {
        // With no participant nothing is resized; the cell size is read inside the posted block,
        // so it is the participant's value when the block runs on the view's queue.
        participant?.let { safeParticipant ->
            videoCell.post {
                ViewUtils.setViewSize(videoCell, safeParticipant.cellWidth, safeParticipant.cellHeight)
                videoCell.invalidate()
            }
        }
    }

    /**
     * Sets size of video content size
     * @param width: Int - width
     * @param height: Int - height
     */
    @Synchronized
    protected fun setVideoStreamSize(width: Int, height: Int): Boolean {
        // Returns the layout's own result unchanged.
        return videoChatTileLayout.setVideoContentSize(width, height)
    }

    /**
     * Updates size of video
     * When participant.videoChatCallback.onVideoSizeChanged is called, update size
     * @param tileState : VideoTileState - source of video size information
     */
    protected fun updateVideoSize(tileState: VideoTileState? = participant?.tileState): Boolean {
        // Uses the same monitor as the @Synchronized methods; it is reentrant, so the nested
        // setVideoStreamSize call does not block.
        synchronized(this) {
            return tileState?.run {
                setVideoStreamSize(videoStreamContentWidth, videoStreamContentHeight)
                true
            } ?: false
        }
    }

    override fun onResume() {
        super.onResume()
        videoChatTileLayout.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        videoCell = view.findViewById<View>(R.id.F0)
        videoChatTileLayout = view.findViewById<VideoChatTileLayoutView>(R.id.Na)
        // Registers this fragment as the layout's TileOwner, the interface whose
        // onVideoViewReadyForVideo is implemented below.
        videoChatTileLayout.setTileOwner(this)

        /**
         * Sets callbacks
         */
        participant?.videoChatCallback = object : VideoChatCallback {

            override fun onVideoPausedChanged(isPaused: Boolean) {
                super.onVideoPausedChanged(isPaused)
                setVideoPaused(isPaused)
            }

            override fun onAudioUnmuted() {
                super.onAudioUnmuted()
                Logger.debug(logTag, "onUnMute() called attendeeId: ${participant?.attendeeId}")
                setMuted(false)
            }

            override fun onVideoPaused() {
                super.onVideoPaused()
                pauseTile()
            }

            override fun onVideoSizeChanged() {
                super.onVideoSizeChanged()
                updateVideoSize()
            }

            override fun onAudioMuted() {
                super.onAudioMuted()
                Logger.debug(logTag, "onMute() called attendeeId: ${participant?.attendeeId}")
                setMuted(true)
            }

            override fun onVideoResumed() {
                super.onVideoResumed()
                resumeTile()
            }

            override fun onVideoRemoved() {
                super.onVideoRemoved()
                Logger.debug(logTag, "onVideoRemoved() called")
                removeVideoTile()
            }

            override fun onVideoAdded() {
                super.onVideoAdded()
                Logger.debug(logTag, "onVideoAdded() called")
                // Applies the participant's current tile state, and does nothing if there is none
                // yet.
                participant?.tileState?.run { setTileState(this) }
            }
        }.also { tileCallback = it }

        // Runs after the callback is installed, and sizes the cell and hands the participant to
        // the layout.
        bindParticipant()
    }

    /**
     * Updates cell size and binds participant to the tile layout
     */
    @Synchronized
    protected fun bindParticipant() {
        postCellSizeUpdate()

        // The layout receives a participant only when one was given to the builder.
        participant?.run {
            videoChatTileLayout.setParticipant(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaches this tile's callback so the participant no longer refers to the destroyed view.
        participant?.run {
            // The identity check resets the callback only if the participant still holds this
            // tile's one, leaving a callback installed by another tile in place. The empty
            // replacement makes later events no-ops for this destroyed view.
            if (videoChatCallback === tileCallback) videoChatCallback = object : VideoChatCallback {}
        }
        tileCallback = null

        // Unbinds the participant's tile id only when both a tile state and a facade are present.
        participant?.tileState?.run {
            audioVideo?.unbindVideoView(tileId)
        }
    }

    override fun onVideoViewReadyForVideo(videoView: View, tileId: Int) {
        Logger.info(logTag, "binding video of participant: $participant")
        (videoView as? T)?.run renderView@{
            eglCoreFactory?.run {
                init(this)
                audioVideo?.bindVideoView(this@renderView, tileId)
            }
        }
    }

    override fun getMvpView(): BaseVideoChatTileFragmentView = this

    /**
     * Each fragment instance creates its own presenter.
     */
    override fun createPresenter(): BaseVideoChatTilePresenter = BaseVideoChatTilePresenterImpl()

    override fun getLayoutResId() = layoutResId

    /**
     * Subclasses supply the concrete fragment through CoreBuilder, and each setter returns the
     * builder for chaining.
     */
    abstract class Builder<RenderViewT : EglVideoRenderView, FragmentT : BaseVideoChatTileFragment<RenderViewT>>
        : BaseFragment.CoreBuilder<Builder<RenderViewT, FragmentT>, FragmentT>() {

        /**
         * build reads all three, so leaving any of them unset makes build throw
         * UninitializedPropertyAccessException.
         */
        private lateinit var eglCoreFactory: EglCoreFactory
        private lateinit var audioVideo: AudioVideoFacade
        private lateinit var participant: VideoChatParticipant

        /**
         * Defaults used when setLayoutResId or setCurrentAttendeeId is not called.
         */
        private var layoutResId = R.layout.e1
        private var currentAttendeeId = ""

        fun setEglCoreFactory(eglCoreFactory: EglCoreFactory): Builder<RenderViewT, FragmentT> {
            this.eglCoreFactory = eglCoreFactory
            return this
        }

        fun setAudioVideo(audioVideo: AudioVideoFacade): Builder<RenderViewT, FragmentT> {
            this.audioVideo = audioVideo
            return this
        }

        fun setParticipant(participant: VideoChatParticipant): Builder<RenderViewT, FragmentT> {
            this.participant = participant
            return this
        }

        fun setCurrentAttendeeId(currentAttendeeId: String): Builder<RenderViewT, FragmentT> {
            this.currentAttendeeId = currentAttendeeId
            return this
        }

        fun setLayoutResId(layoutResId: Int): Builder<RenderViewT, FragmentT> {
            this.layoutResId = layoutResId
            return this
        }

        override fun build(): FragmentT {
            // Configured on the base builder before super.build() creates the fragment.
            setLoaded(true)
            useAnimation = false
            // Throws NullPointerException if the base builder returns null.
            val frag = super.build()!!

            // Copies the builder's values into the fragment's fields, where onViewCreated and the
            // binding calls read them.
            frag.layoutResId = layoutResId
            frag.eglCoreFactory = eglCoreFactory
            frag.audioVideo = audioVideo
            frag.participant = participant
            frag.currentAttendeeId = currentAttendeeId

            return frag
        }
    }
}
