package com.zalviren.carbon.view.videochat.videoroom.grid

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.TextureRenderView
import com.zalviren.carbon.provider.network.interactor.videochat.VideoChatInteractor
import com.zalviren.carbon.view.videochat.base.grid.BaseVideoChatGridPresenterImpl

/**
 * The call session of an event video room. People join a room with the camera off and turn it on
 * themselves.
 */
class VideoRoomVideoChatGridPresenterImpl(videoChatInteractor: VideoChatInteractor) :
    BaseVideoChatGridPresenterImpl<TextureRenderView>(videoChatInteractor), VideoRoomVideoChatGridPresenter
