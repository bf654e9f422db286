/*
 * Holds at most one Firestore ListenerRegistration, which subclasses store through
 * setListenerRegistration. startObserver runs the subclass's observeFromTimestamp with the current
 * ChatHelper timestamp inside a Completable tracked with addDisposable. removeObserver detaches
 * the registration for "all" or "chat". Stopping runs view to presenter to view to presenter:
 * requestStopObserver calls the view's stopVideoChatObserver, which calls back removeObserver.
 * forwardMeetingConfiguration passes the configuration to the view, which builds the grid.
 */
package com.zalviren.carbon.view.videochat.base

import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.zalviren.carbon.provider.helper.ChatHelper
import com.google.firebase.firestore.ListenerRegistration
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.FrameCompletableObserver
import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl
import io.reactivex.rxjava3.core.Completable

abstract class BaseVideoChatPresenterImpl<T : BaseVideoChatFragmentView?> : BaseFragmentPresenterImpl<T>(), BaseVideoChatPresenter<T> {

    /**
     * A single slot; null means nothing is being observed.
     */
    private var listenerRegistration: ListenerRegistration? = null

    @Synchronized
    override fun removeObserver(videoChatObserverType: String) {
        Logger.d(logTag, "removeListenerRegistration() called with: videoChatObserverType = $videoChatObserverType")
        // "all" and "chat" both remove the one registration; any other type is ignored.
        if ("all" == videoChatObserverType) {
            removeListenerRegistration()
        } else if ("chat" == videoChatObserverType) {
            removeListenerRegistration()
        }
    }

    protected fun removeListenerRegistration() {
        // Guarded and nulled afterwards, so repeated calls are no-ops.
        if (listenerRegistration != null) {
            listenerRegistration!!.remove()
            listenerRegistration = null
        }
    }

    protected fun setListenerRegistration(listenerRegistration: ListenerRegistration?) {
        this.listenerRegistration = listenerRegistration
    }

    override fun requestStopObserver(videoChatObserverType: String) {
        // view!! throws if the view has already been detached.
        view!!.stopVideoChatObserver(videoChatObserverType)
    }

    override fun startObserver(videoChatObserverType: String) {
        // fromCallable runs onComputation when subscribed; no subscribeOn is applied here, so it
        // runs on the subscribing thread.
        addDisposable(Completable.fromCallable { onComputation(videoChatObserverType) }
                .subscribeWith(FrameCompletableObserver()))
    }

    private fun onComputation(videoChatObserverType: String) {
        // Taken at call time, so observation starts from the moment the observer is started.
        val timestampSeconds = ChatHelper.getCurrentTimestamp()
        if ("all" == videoChatObserverType) {
            observeFromTimestamp(timestampSeconds)
        } else if ("chat" == videoChatObserverType) {
            observeFromTimestamp(timestampSeconds)
        }
    }

    abstract fun observeFromTimestamp(timestamp: Long)
    open fun onVisibilityChanged(isVisible: Boolean) {
        // Either visibility value drops the registration; only overrides can restart observation.
        removeObserver("all")
        Logger.d(logTag, "onVisibilityChanged() called with: isVisible = $isVisible")
    }

    open fun forwardMeetingConfiguration(meetingSessionConfiguration: MeetingSessionConfiguration) {
        view!!.onMeetingConfigured(meetingSessionConfiguration)
    }
}
