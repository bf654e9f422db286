package com.zalviren.carbon.view.videochat.oneonone.grid

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.TextureRenderView
import com.zalviren.carbon.provider.network.interactor.videochat.VideoChatInteractor
import com.zalviren.carbon.view.videochat.base.grid.BaseVideoChatGridPresenterImpl

/**
 * The call session of a video chat from a conversation. Such a call is a video call, so the
 * camera is asked for as soon as the call is joined.
 */
class OneOnOneVideoChatGridPresenterImpl(videoChatInteractor: VideoChatInteractor) :
    BaseVideoChatGridPresenterImpl<TextureRenderView>(videoChatInteractor), OneOnOneVideoChatGridPresenter {

    override fun onAudioPermissionGranted() {
        super.onAudioPermissionGranted()
        startVideo()
    }
}
