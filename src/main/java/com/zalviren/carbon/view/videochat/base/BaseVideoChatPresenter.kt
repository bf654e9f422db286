/*
 * Declares the presenter operations the video-chat fragment calls to start, stop and remove
 * observers named by type strings such as "chat".
 */
package com.zalviren.carbon.view.videochat.base

import com.drarerex.frame.view.fragment.BaseFragmentPresenter

interface BaseVideoChatPresenter<T : BaseVideoChatFragmentView?> : BaseFragmentPresenter<T> {
    fun removeObserver(videoChatObserverType: String)
    fun requestStopObserver(videoChatObserverType: String)
    fun startObserver(videoChatObserverType: String)
}
