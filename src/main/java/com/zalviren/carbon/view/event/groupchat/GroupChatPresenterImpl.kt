/*
 * Keeps the group chat of an event component on screen and writes to it. createChatRoom stores the
 * ids, builds the room path with roomPathOf and starts observeRoom. observeRoom joins the room's
 * messages and deletions streams into one list of visible messages, and onRoomChanged compares
 * each list with shownMessages to tell the view what was added, changed or removed. sendMessage,
 * deleteMessage and markAsRead add documents under the same room path, so they return early until
 * createChatRoom has set it. The remaining methods open a one-to-one conversation, show an
 * attendee or send a direct message through the store and the interactors.
 */
package com.zalviren.carbon.view.event.groupchat

import com.zalviren.carbon.R
import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.model.entity.GroupChatMessage
import com.zalviren.carbon.provider.helper.AttendeeHelper
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.view.home.pages.chatkit.ChatStore
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListActivity
import com.google.firebase.firestore.DocumentSnapshot
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.FrameCompletableObserver
import com.drarerex.frame.provider.widget.FrameSingleObserver
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.observers.DisposableObserver

/**
 * The group chat of an event component, in the live document store. A room belongs to the
 * component and, when given, to one session (fromId), live stream (toId), item (beforeId) or
 * video room (afterId) of it. Messages and deletions are documents of the room; the view gets
 * new messages at the bottom and deleted ones removed.
 */
class GroupChatPresenterImpl(private val eventInteractor: EventInteractor) :
    BaseToolbarFragmentPresenterImpl<GroupChatView>(), GroupChatPresenter {

    /**
     * Set only by createChatRoom and also used by loadAttendee and showAttendee; it stays 0 until
     * then.
     */
    private var eventId = 0L
    private var componentId = 0L
    /**
     * Optional ids that narrow the room; null or non-positive values leave it at component level
     * (see roomPathOf).
     */
    private var fromId: Long? = null
    private var toId: Long? = null
    private var beforeId: Long? = null
    private var afterId: Long? = null
    private var searchQuery: String? = null
    /**
     * Null until createChatRoom runs; while it is null, the write methods return early and
     * onRefresh does nothing.
     */
    private var roomPath: String? = null
    /**
     * The user's own attendee id in this event, or null when AttendeeHelper has none. sendMessage
     * refuses to send without it, and onRoomChanged uses it to recognise the user's own messages.
     */
    private var attendeeId: Long? = null
    /**
     * The highest readAt sent so far. markAsRead skips values at or below it, so the mark only
     * moves forward. Because it starts at 0, a readAt of 0 or less is never sent.
     */
    private var lastReadAt = 0L

    /**
     * The live room subscription; observeRoom disposes the previous one before it starts another.
     */
    private var roomDisposable: Disposable? = null
    /**
     * The messages the view holds, keyed by document id in insertion order; it is the baseline
     * that each new list is compared against.
     */
    private val shownMessages = LinkedHashMap<String, GroupChatMessage>()
    /**
     * False until the first list of the current subscription arrives; that list fills the chat
     * instead of being compared.
     */
    private var loaded = false

    override fun createChatRoom(componentId: Long, sessionId: Long, fromId: Long?, toId: Long?, beforeId: Long?, afterId: Long?, searchQuery: String?) {
        // The fragment passes the event id first and the component id second.
        this.eventId = componentId
        this.componentId = sessionId
        this.fromId = fromId
        this.toId = toId
        this.beforeId = beforeId
        this.afterId = afterId
        this.searchQuery = searchQuery
        // Looked up once per room; a user who is not an attendee of the event gets null here.
        this.attendeeId = AttendeeHelper.getOwnAttendee(eventId)?.id
        // Example: event 5, component 12, fromId 3 and the other ids null or -1 give
        // group_chats/5_12_s3.
        val path = roomPathOf(eventId, this.componentId, fromId, toId, beforeId, afterId)
        roomPath = path
        Logger.d(logTag, "createChatRoom() called: room = [$path], name = [$searchQuery]")
        observeRoom(path)
    }

    /**
     * Restarts the room from nothing. Clearing the baseline and loaded makes the next list count
     * as the first one, and loading stays shown until that list comes.
     */
    private fun observeRoom(path: String) {
        roomDisposable?.dispose()
        shownMessages.clear()
        loaded = false
        view?.showLoading()
        // combineLatest emits only after both streams have emitted once, and then on every change
        // of either, always with the latest of both. The result moves to the main thread because
        // onRoomChanged touches the view and shownMessages.
        roomDisposable = Observable.combineLatest(ChatStore.observe("$path/messages"), ChatStore.observe("$path/deletions")) { messages, deletions ->
            toMessages(messages, deletions)
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<List<GroupChatMessage>>() {
                override fun onNext(messages: List<GroupChatMessage>) {
                    onRoomChanged(messages)
                }

                // An error ends this subscription, and no further changes arrive until observeRoom
                // runs again, for example from onRefresh.
                override fun onError(e: Throwable) {
                    Logger.e(logTag, "observeRoom: ", e)
                    view?.showErrorDefault()
                }

                override fun onComplete() {
                    Logger.d(logTag, "observeRoom: completed")
                }
            })
        // Also passed to addDisposable, so it is tracked with the presenter's other work.
        addDisposable(roomDisposable!!)
    }

    /**
     * Leaves out every message whose id appears as messageId in a deletion document, keeping the
     * order of the messages. Missing fields default to 0 for attendeeId and createdAt and to empty
     * for body. Example: messages a, b and c with one deletion of b give a and c.
     */
    private fun toMessages(documents: List<DocumentSnapshot>, deletions: List<DocumentSnapshot>): List<GroupChatMessage> {
        val deleted = deletions.mapNotNull { it.getString("messageId") }.toHashSet()
        return documents.filter { !deleted.contains(it.id) }.map { document ->
            GroupChatMessage(document.id, document.getLong("attendeeId") ?: 0L,
                document.getString("body") ?: "", document.getLong("createdAt") ?: 0L)
        }
    }

    /**
     * The first list fills the chat; later ones add new messages, update edited ones and drop
     * deleted ones.
     */
    private fun onRoomChanged(messages: List<GroupChatMessage>) {
        // A list that arrives without a view is dropped and leaves shownMessages and loaded
        // unchanged, so the next list is still treated as the first.
        val currentView = view ?: return
        if (!loaded) {
            loaded = true
            // The first list goes into the baseline before the view gets it, so later lists are
            // compared against exactly what was shown.
            messages.forEach { shownMessages[it.id] = it }
            if (messages.isEmpty()) {
                currentView.showEmptyState()
            } else {
                currentView.addItems2(ArrayList(messages), true, true, false)
            }
            return
        }

        // Any shown id missing from the new list has been deleted (toMessages hides deleted ones).
        // It leaves the baseline, and the deleted ids are passed to the view.
        val currentIds = messages.map { it.id }.toHashSet()
        val deletedIds = ArrayList(shownMessages.keys.filter { !currentIds.contains(it) })
        deletedIds.forEach { shownMessages.remove(it) }
        if (deletedIds.isNotEmpty()) {
            currentView.showTypingUsers(deletedIds)
        }

        val added = ArrayList<GroupChatMessage>()
        val updated = ArrayList<GroupChatMessage>()
        // An unknown id counts as added, and a known id with a different body counts as updated. A
        // change to another field alone is stored but not shown. Example: with a:"hi" shown, the
        // list a:"hey", b gives updated a and added b.
        for (message in messages) {
            val shown = shownMessages[message.id]
            if (shown == null) {
                added.add(message)
            } else if (shown.body != message.body) {
                updated.add(message)
            }
            shownMessages[message.id] = message
        }
        if (updated.isNotEmpty()) {
            currentView.showMessages(updated)
        }
        if (added.isNotEmpty()) {
            // The user's own messages always bring the list to the bottom.
            val ownMessage = added.any { it.attendeeId == attendeeId }
            // When attendeeId is null, no message counts as the user's own, so the third argument
            // stays false.
            currentView.addItems2(added, true, ownMessage, false)
        }
    }

    /**
     * Returns whether a write was started. It returns false before a room exists, for blank text,
     * or when the user is not an attendee, and in that last case a snackbar explains why.
     */
    override fun sendMessage(message: String, componentId: Long, sessionId: Long): Boolean {
        val path = roomPath ?: return false
        val ownAttendeeId = attendeeId
        val text = message.trim()
        if (text.isEmpty()) {
            return false
        }
        if (ownAttendeeId == null) {
            view?.showSnackbarRes(R.string.group_chat_not_attending)
            return false
        }
        // The trimmed text is stored. The view is not changed here; the shown list changes only
        // through onRoomChanged, and a failed write passes the untrimmed text to showError2.
        addDisposable(ChatStore.add("$path/messages", mapOf("attendeeId" to ownAttendeeId, "body" to text))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : FrameSingleObserver<String>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.showError2(message)
                }
            }))
        return true
    }

    /**
     * A friend's chat opens in the conversation the user has with him alone.
     */
    override fun loadMessages(componentId: Long) {
        // The argument is used as the other user's id, and the conversation is between the current
        // user and that user alone. Nothing happens when SessionManager has no current user.
        val userId = componentId
        val currentUserId = SessionManager.getCurrentUser()?.id ?: return
        addDisposable(ChatStore.findOrCreateConversation(currentUserId, listOf(userId))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : FrameSingleObserver<String>() {
                override fun onSuccess(conversationId: String) {
                    super.onSuccess(conversationId)
                    // The activity starts only if the view still has an activity when the
                    // conversation id comes back.
                    val activity = view?.baseActivity ?: return
                    MessageListActivity.Builder()
                        .setConversationId(conversationId)
                        .setOpenReason("SHOW")
                        .start(activity)
                }
            }))
    }

    /**
     * Looks the user up among the event's attendees and shows him.
     */
    override fun loadAttendee(attendeeId: Long) {
        // The argument is looked up as a user within the room's event, whose id is 0 before
        // createChatRoom.
        val userId = attendeeId
        showAttendee(eventInteractor.fetchAttendeeByUser(eventId, userId))
    }

    /**
     * Shows the attendee who wrote a message: the stored one, or else the back end's.
     */
    override fun loadMessagePage(componentId: Long, itemId: Long) {
        // itemId carries the writer's attendee id. The local store is asked first, so the back end
        // is called only for attendees it does not hold.
        val messageAttendeeId = itemId
        val stored = AttendeeHelper.findById(messageAttendeeId)
        showAttendee(if (stored != null) Single.just(stored) else eventInteractor.fetchAttendee(messageAttendeeId))
    }

    private fun showAttendee(source: Single<Attendee>) {
        addDisposable(source
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : WorkerDisposableSingleObserver<Attendee>(view, false) {
                override fun onSuccess(attendee: Attendee) {
                    super.onSuccess(attendee)
                    this@GroupChatPresenterImpl.view?.showAttendee(eventId, attendee)
                }
            }))
    }

    /**
     * Subscribes to the current room again, which reloads the whole list. Before createChatRoom
     * there is no room, so nothing happens.
     */
    override fun onRefresh() {
        roomPath?.let { observeRoom(it) }
    }

    /**
     * Deleting adds a deletion document and leaves the message itself in place. toMessages then
     * hides the message and onRoomChanged removes it from the view. The id is written as a string
     * because toMessages matches it against document ids.
     */
    override fun deleteMessage(componentId: Long, messageId: Long, body: String) {
        val path = roomPath ?: return
        Logger.d(logTag, "deleteMessage() called with: messageId = [$messageId], body = [$body]")
        addDisposable(ChatStore.add("$path/deletions", mapOf("messageId" to messageId.toString(), "attendeeId" to attendeeId))
            .subscribeWith(FrameSingleObserver<String>()))
    }

    /**
     * Records how far the user has read the room (the createdAt of the newest message seen).
     */
    override fun markAsRead(componentId: Long, sessionId: Long, messageId: Long) {
        val path = roomPath ?: return
        val readAt = messageId
        // Example: once 1000 has been sent, 900 and 1000 are skipped, and 1200 is written and
        // becomes the new mark. The mark is raised before the write finishes, so a failed write is
        // not retried for that value.
        if (readAt <= lastReadAt) return
        lastReadAt = readAt
        addDisposable(ChatStore.add("$path/reads", mapOf("attendeeId" to attendeeId, "readAt" to readAt))
            .ignoreElement()
            .subscribeWith(FrameCompletableObserver()))
    }

    companion object {

        /**
         * The store path of a group chat room: the component's, narrowed to a session, live
         * stream, item or video room when given.
         */
        @JvmStatic
        fun roomPathOf(eventId: Long, componentId: Long, fromId: Long?, toId: Long?, beforeId: Long?, afterId: Long?): String {
            // Ids are appended in a fixed order (session, live stream, item, video room), each
            // with its own letter, and null or non-positive ones are left out. Example: event 5,
            // component 12, toId 7, afterId 2 and the rest -1 give group_chats/5_12_l7_v2.
            val room = StringBuilder("${eventId}_$componentId")
            // Screens pass -1 for an id they do not have (see EventFeatureCalls.isSet).
            fromId?.takeIf { it > 0L }?.let { room.append("_s").append(it) }
            toId?.takeIf { it > 0L }?.let { room.append("_l").append(it) }
            beforeId?.takeIf { it > 0L }?.let { room.append("_i").append(it) }
            afterId?.takeIf { it > 0L }?.let { room.append("_v").append(it) }
            return "group_chats/$room"
        }
    }

    /**
     * Sends a direct message to one attendee through the attendee interactor instead of the room,
     * and shows a snackbar once the send completes.
     */
    override fun sendAttendeeMessage(eventId: Long, attendeeId: Long, message: String) {
        addDisposable(CarbonApp.getInstance().getAppComponent().attendeeInteractor()
            .sendMessage(eventId, attendeeId, message)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : WorkerDisposableCompletableObserver(view, false) {
                override fun onComplete() {
                    super.onComplete()
                    this@GroupChatPresenterImpl.view?.showSnackbarRes(R.string.message_sent)
                }
            }))
    }
}
