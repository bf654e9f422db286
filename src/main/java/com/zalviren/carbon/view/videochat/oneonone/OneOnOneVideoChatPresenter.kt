package com.zalviren.carbon.view.videochat.oneonone

import com.zalviren.carbon.view.videochat.base.BaseVideoChatPresenter

interface OneOnOneVideoChatPresenter : BaseVideoChatPresenter<OneOnOneVideoChatFragmentView> {

    /**
     * Joins the video chat requested in the conversation, and watches the conversation for new
     * messages meanwhile.
     */
    fun joinVideoChat(videoChatId: Long, conversationId: String)
}
