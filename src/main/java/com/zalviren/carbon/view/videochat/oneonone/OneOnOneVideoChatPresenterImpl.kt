/*
 * Joins a conversation's call and watches that conversation for new messages. joinVideoChat stores
 * the conversation id and fetches the meeting configuration for the chat id. The configuration is
 * forwarded on the main thread, and the "chat" observer starts right away without waiting for that
 * fetch. observeFromTimestamp reads the stored id to set up the message listener that raises the
 * chat mark.
 */
package com.zalviren.carbon.view.videochat.oneonone

import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.network.interactor.videochat.VideoChatInteractor
import com.zalviren.carbon.view.home.pages.chatkit.ChatStore
import com.zalviren.carbon.view.videochat.base.BaseVideoChatPresenterImpl
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * Joins a conversation's video chat; the chat button shows a mark when a message arrives in the
 * conversation during the call.
 */
class OneOnOneVideoChatPresenterImpl(private val videoChatInteractor: VideoChatInteractor) :
    BaseVideoChatPresenterImpl<OneOnOneVideoChatFragmentView>(), OneOnOneVideoChatPresenter {

    /**
     * Null until joinVideoChat runs. While it is null, observeFromTimestamp registers nothing.
     */
    private var conversationId: String? = null

    override fun joinVideoChat(videoChatId: Long, conversationId: String) {
        Logger.d(logTag, "joinVideoChat() called with: videoChatId = [$videoChatId], conversationId = [$conversationId]")
        this.conversationId = conversationId
        // The subscription goes to the base through addDisposable.
        addDisposable(videoChatInteractor.getVideoChatConfiguration(videoChatId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : WorkerDisposableSingleObserver<MeetingSessionConfiguration>(view, true) {
                override fun onSuccess(configuration: MeetingSessionConfiguration) {
                    super.onSuccess(configuration)
                    forwardMeetingConfiguration(configuration)
                }
            }))
        startObserver("chat")
    }

    /**
     * Watches the conversation for messages of the others newer than the timestamp (seconds).
     */
    override fun observeFromTimestamp(timestamp: Long) {
        val id = conversationId ?: return
        // The old listener is removed first, so repeated calls leave a single listener.
        removeListenerRegistration()
        // The timestamp goes from seconds to milliseconds, e.g. 1234 becomes 1234000. The sender
        // id is null when getCurrentUser returns null.
        setListenerRegistration(ChatStore.addNewDocumentListener(
            ChatStore.messagesPath(id), timestamp * 1000L, "senderId", SessionManager.getCurrentUser()?.id
        ) {
            // A matching message only makes the mark visible. Its content is not read.
            view?.updateObserverVisibility("chat", true)
        })
    }
}
