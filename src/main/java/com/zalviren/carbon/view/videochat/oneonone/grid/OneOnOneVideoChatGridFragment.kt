/*
 * Sets up the one-on-one video chat grid: the presenter it drives, one tile fragment per
 * participant, and the settings-result launchers for audio and camera. Dependencies are injected
 * in initVariables through a VideoChatModule subcomponent, so presenterOneOnOneVideoChatGrid is
 * filled before createPresenter hands it to the base class.
 */
package com.zalviren.carbon.view.videochat.oneonone.grid

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.TextureRenderView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.videochat.VideoChatModule
import com.zalviren.carbon.model.entity.VideoChatParticipant
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.videochat.base.grid.BaseVideoChatGridFragment
import com.zalviren.carbon.view.videochat.common.tile.CommonTileFragment
import com.drarerex.frame.provider.helper.Logger
import javax.inject.Inject

class OneOnOneVideoChatGridFragment : BaseVideoChatGridFragment<TextureRenderView>() {

    @Inject
    lateinit var presenterOneOnOneVideoChatGrid: OneOnOneVideoChatGridPresenter

    /**
     * The result callback asks for the audio permission again, and videoPermissionLauncher does
     * the same for the camera; both are created as fields, when the fragment is constructed.
     */
    private val audioPermissionLauncher =
        createSettingsActivityResultLauncher(this) { this.requestAudioPermission() }

    private val videoPermissionLauncher =
        createSettingsActivityResultLauncher(this) { this.requestCameraPermission() }

    override fun getAudioSettingsLauncher() = audioPermissionLauncher

    override fun getCameraSettingsLauncher() = videoPermissionLauncher

    @Synchronized
    override fun buildTileFragment(participant: VideoChatParticipant): CommonTileFragment {
        Logger.debug(logTag, "TileFragmentCallback::buildFragment(participant: $participant)")

        return CommonTileFragment.Builder()
            .setLayoutId(R.layout.e1)
            .setParticipant(participant)
            .setAudioVideo(presenter.getAudioVideo())
            .setCurrentAttendeeId(presenter.getCurrentAttendeeId())
            .build()
    }

    override fun createPresenter() = presenterOneOnOneVideoChatGrid

    override fun initVariables() {
        // The base setup runs first, and the injection comes after it.
        super.initVariables()

        HomeActivity.getHomeControllerComponent()
            .plus(VideoChatModule())
            .inject(this)
    }

    class Builder : BaseVideoChatGridFragment.Builder<OneOnOneVideoChatGridFragment>() {
        override fun getFragmentClass() = OneOnOneVideoChatGridFragment::class.java
    }

}
