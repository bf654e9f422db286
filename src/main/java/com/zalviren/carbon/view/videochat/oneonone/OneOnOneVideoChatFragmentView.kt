package com.zalviren.carbon.view.videochat.oneonone

import com.zalviren.carbon.view.videochat.base.BaseVideoChatFragmentView

/**
 * A video call between the members of a conversation.
 */
interface OneOnOneVideoChatFragmentView : BaseVideoChatFragmentView
