/*
 * Turns the store's conversation, read-time and message streams into the chat tab's rows, and
 * opens conversations on request. loadConversations combines the user's conversations with their
 * read times. For each such pair it subscribes anew to every conversation's messages, builds one
 * ConversationDialog per conversation and sorts the rows by newest message. Opening, whether from
 * the member picker or from an event, goes through findOrCreateConversation and then the view's
 * openConversation.
 */
package com.zalviren.carbon.view.home.pages.chatkit.conversation

import com.zalviren.carbon.model.chatkit.Conversation
import com.zalviren.carbon.model.chatkit.Message
import com.zalviren.carbon.model.event.OpenChatForParticipantIdEvent
import com.zalviren.carbon.provider.helper.ChatHelper
import com.zalviren.carbon.provider.helper.ConnectionHelper
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor
import com.zalviren.carbon.view.home.pages.chatkit.ChatStore
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.FrameSingleObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.realm.Realm

/**
 * Keeps the chat tab's list in step with the chat store, and opens conversations: new ones picked
 * on the member screen and the ones other screens ask for (OpenChatForParticipantIdEvent).
 */
class ConversationListToolbarPresenterImpl(private val connectionInteractor: ConnectionInteractor) :
    BaseToolbarFragmentPresenterImpl<ConversationListToolbarView>(), ConversationListToolbarPresenter {

    /**
     * Read anew on each access; yields -1 when the session has no current user.
     */
    private val currentUserId: Long
        get() = SessionManager.getCurrentUser()?.id ?: -1L

    override fun loadConversations() {
        // Captured once, so the subscription keeps following this user even if the session changes
        // later.
        val userId = currentUserId
        // switchMap drops the previous per-conversation message subscriptions whenever the
        // conversations or read times change, so marking one conversation read resubscribes the
        // messages of all of them.
        addDisposable(
            Observable.combineLatest(ChatStore.observeConversations(userId), ChatStore.observeReadTimes(userId)) { conversations, readTimes ->
                Pair(conversations, readTimes)
            }.switchMap { (conversations, readTimes) -> toDialogs(conversations, readTimes, userId) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<ConversationDialog>>() {
                    override fun onNext(dialogs: List<ConversationDialog>) {
                        view?.showConversations(dialogs)
                    }

                    // An error ends the whole stream with no retry; only a new loadConversations
                    // call restarts it.
                    override fun onError(e: Throwable) {
                        Logger.e(logTag, "loadConversations: ", e)
                        view?.showErrorDefault()
                    }

                    override fun onComplete() {
                        Logger.d(logTag, "loadConversations: completed")
                    }
                })
        )
    }

    private fun toDialogs(conversations: List<Conversation>, readTimes: Map<String, Long>, userId: Long): Observable<List<ConversationDialog>> {
        // combineLatest over no sources completes without emitting, so an empty list is emitted
        // here to let the view show its empty state.
        if (conversations.isEmpty()) {
            return Observable.just(emptyList())
        }
        val sources = conversations.map { conversation ->
            ChatStore.observeMessages(conversation.id).map { messages ->
                toDialog(conversation, messages, readTimes[conversation.id] ?: 0L, userId)
            }
        }
        // Emits only once every conversation's messages have arrived, and again on each change.
        // Rows sort by newest message time, with message-less rows counted as 0: last messages at
        // 2000, at 5000 and none give the order 5000, 2000, none.
        return Observable.combineLatest(sources) { rows ->
            rows.map { it as ConversationDialog }
                .sortedByDescending { it.lastMessage?.createdAtLong ?: 0L }
        }
    }

    private fun toDialog(conversation: Conversation, messages: List<Message>, readTime: Long, userId: Long): ConversationDialog {
        // blockingGet holds the thread that delivered the store update until the title is ready.
        val title = ChatHelper.getConversationTitle(conversation).blockingGet()
        val members = conversation.memberIds.map { ChatStore.authorOf(it) }
        // Messages of the others that arrived after the user last read the conversation.
        val unread = messages.count { it.senderId != userId && it.createdAtLong > readTime }
        // With a read time of 1000, messages from others at 900 and 1500 plus an own one at 2000
        // count as 1 unread; messages are newest first, so the first one is the row's last
        // message.
        return ConversationDialog(conversation, title, members, messages.firstOrNull(), unread, userId)
    }

    override fun createConversation(participantIds: Array<String>) {
        // Ids that are not numbers are dropped, so "12" and "x" give [12]; the store lookup adds
        // the current user.
        val memberIds = participantIds.mapNotNull { it.toLongOrNull() }
        openConversationWith(memberIds, "SHOW")
    }

    private fun openConversationWith(memberIds: List<Long>, openReason: String) {
        addDisposable(
            ChatStore.findOrCreateConversation(currentUserId, memberIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : FrameSingleObserver<String>() {
                    override fun onSuccess(conversationId: String) {
                        super.onSuccess(conversationId)
                        view?.openConversation(conversationId, openReason)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view?.showErrorDefault()
                    }
                })
        )
    }

    /**
     * The connection screens ask for the chat with a connection, optionally to propose a meeting
     * or request a video chat there.
     */
    @Subscribe
    @Synchronized
    fun handleOpenChatForParticipantIdEvent(event: OpenChatForParticipantIdEvent) {
        Logger.d(logTag, "handleOpenChatForParticipantIdEvent() called with: event = [$event]")
        // The Realm instance is closed by use once the id is read. The target is the connection's
        // user id, else its profile's userId, else the connection id itself when the connection or
        // both ids are missing.
        val userId = Realm.getDefaultInstance().use { realm ->
            val connection = ConnectionHelper.getConnection(realm, event.connectionId)
            connection?.user?.id ?: connection?.profile?.userId ?: event.connectionId
        }
        // A missing action opens the conversation with "SHOW".
        openConversationWith(listOf(userId), event.action ?: "SHOW")
    }
}
