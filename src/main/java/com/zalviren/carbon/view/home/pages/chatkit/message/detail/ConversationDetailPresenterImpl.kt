/*
 * Drives the conversation detail screen. loadConversation opens two live ChatStore streams, one
 * for the conversation and one for the user's mute flag, and pushes each update to the view on the
 * main thread. Each conversation update maps the other members to stored connections through a
 * Realm instance that is opened and closed for that update. Blocking, muting and adding members
 * write through ChatStore, and blocking then removes the connection with the partner. Each
 * subscription is registered with addDisposable.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.detail

import com.zalviren.carbon.R
import com.zalviren.carbon.model.chatkit.Conversation
import com.zalviren.carbon.model.entity.Connection
import com.zalviren.carbon.provider.helper.ConnectionHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor
import com.zalviren.carbon.view.home.pages.chatkit.ChatStore
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.FrameCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.realm.Realm

/**
 * Loads a conversation's members and the user's settings for it from the chat store, and
 * changes them: notifications, blocking, new members.
 */
class ConversationDetailPresenterImpl(private val connectionInteractor: ConnectionInteractor) :
    BaseToolbarFragmentPresenterImpl<ConversationDetailView>(), ConversationDetailPresenter {

    /**
     * Read from the session on each access, so it follows the signed-in user; with no user it
     * falls back to -1.
     */
    private val currentUserId: Long
        get() = SessionManager.getCurrentUser()?.id ?: -1L

    override fun loadConversation(conversationId: String) {
        // Loading stays visible until the first conversation arrives in onNext, which switches to
        // content.
        view?.showLoading()
        addDisposable(ChatStore.observeConversation(conversationId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<Conversation>() {
                override fun onNext(conversation: Conversation) {
                    // The view can detach between emission and delivery; the update is then
                    // dropped.
                    val currentView = view ?: return
                    currentView.setConversation(conversation)
                    // Blocking applies to a conversation with one other person.
                    currentView.setBlockActionVisible(conversation.memberIds.size == 2)
                    // Runs on the main thread, because observeOn comes before the subscriber, so
                    // the Realm reads in findConnections happen there too.
                    currentView.fillParticipantList(findConnections(conversation))
                    currentView.showContent()
                }

                override fun onError(e: Throwable) {
                    Logger.e(logTag, "loadConversation: ", e)
                    // An error ends the stream; the screen shows the default error and nothing
                    // resubscribes.
                    view?.showErrorDefault()
                }

                override fun onComplete() {
                    Logger.d(logTag, "loadConversation: completed")
                }
            }))

        // distinctUntilChanged makes the switch update only on a change: true, true, false gives
        // two updates.
        addDisposable(ChatStore.observeMuted(conversationId, currentUserId)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<Boolean>() {
                override fun onNext(muted: Boolean) {
                    view?.updateConversationMute(muted)
                }

                override fun onError(e: Throwable) {
                    // Only logged, so the switch keeps its last value.
                    Logger.e(logTag, "loadConversation: muted", e)
                }

                override fun onComplete() {
                    Logger.d(logTag, "loadConversation: muted completed")
                }
            }))
    }

    /**
     * Unmanaged copies of the user's connections with the other members.
     */
    private fun findConnections(conversation: Conversation): ArrayList<Connection> {
        val result = ArrayList<Connection>()
        // use closes the Realm after the loop, which is why each connection is copied: managed
        // objects are invalid once their Realm is closed.
        Realm.getDefaultInstance().use { realm ->
            for (memberId in conversation.memberIds) {
                if (memberId == currentUserId) continue
                // Members without a stored connection are left out, so the list can be shorter
                // than the member count minus one.
                val connection = ConnectionHelper.getConnection(realm, memberId) ?: continue
                RealmInteractorImpl.copyFromRealm(realm, connection)?.let { result.add(it) }
            }
        }
        return result
    }

    /**
     * Hides the conversation from the user and removes the connection with the other member, then
     * leaves the conversation.
     */
    override fun blockConversation(conversation: Conversation) {
        // The first member who is not the user. With memberIds [5, 9] and user 5, the partner is
        // 9; with no other member, nothing is removed.
        val partnerId = conversation.memberIds.firstOrNull { it != currentUserId }
        val removeConnection = if (partnerId != null) {
            // onErrorComplete keeps a failed removal from failing the block, so the screen still
            // closes.
            connectionInteractor.removeConnection(partnerId).onErrorComplete()
        } else {
            Completable.complete()
        }
        // andThen subscribes to the removal only after the block state is written; if setState
        // fails, the connection is kept and onComplete does not run.
        addDisposable(ChatStore.setState(conversation.id, currentUserId, "block")
            .andThen(removeConnection)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
                override fun onComplete() {
                    super.onComplete()
                    // The observer may finish after the view is gone; the snackbar and finish are
                    // then skipped.
                    val currentView = this@ConversationDetailPresenterImpl.view ?: return
                    currentView.showSnackbarRes(R.string.conversation_blocked)
                    currentView.baseActivity?.finishSelf()
                }
            }))
    }

    override fun setConversationMuted(conversationId: String, muted: Boolean) {
        // Not observed on the main thread and nothing reports back to the view; the switch relies
        // on the observeMuted stream instead.
        addDisposable(ChatStore.setState(conversationId, currentUserId, if (muted) "mute" else "unmute")
            .subscribeWith(FrameCompletableObserver()))
    }

    override fun addParticipants(conversation: Conversation, participantIds: Array<String>) {
        // Ids that are not numbers and people who are already members are dropped: ["7", "x", "5"]
        // with members [5] gives [7].
        val memberIds = participantIds.mapNotNull { it.toLongOrNull() }
            .filter { !conversation.memberIds.contains(it) }
        // Nothing left to add means no store call and no loading state.
        if (memberIds.isEmpty()) return
        addDisposable(ChatStore.addMembers(conversation.id, memberIds)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(WorkerDisposableCompletableObserver(view, true)))
    }
}
