/*
 * Grid presenter contract for event video rooms, fixed to TextureRenderView tiles.
 */
package com.zalviren.carbon.view.videochat.videoroom.grid

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.TextureRenderView
import com.zalviren.carbon.view.videochat.base.grid.BaseVideoChatGridPresenter

interface VideoRoomVideoChatGridPresenter : BaseVideoChatGridPresenter<TextureRenderView>
