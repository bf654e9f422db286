package com.zalviren.carbon.view.home.pages.chatkit

import com.zalviren.carbon.model.chatkit.Conversation
import com.zalviren.carbon.model.chatkit.Message
import com.zalviren.carbon.model.chatkit.entity.Author
import com.zalviren.carbon.model.chatkit.entity.Image
import com.zalviren.carbon.model.chatkit.entity.MessageAction
import com.zalviren.carbon.model.chatkit.entity.VideoChat
import com.zalviren.carbon.model.entity.Meeting
import com.zalviren.carbon.provider.helper.MeetingHelper
import com.zalviren.carbon.provider.helper.UserHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.realm.Realm
import java.util.Date

/**
 * The chat's storage in the live document store. Documents are only ever added, so every change
 * is a new document:
 * - "conversation_members": one document per member of a conversation (conversationId, userId);
 * - "conversation_states": per member settings of a conversation, the newest of a kind wins
 *   (kind "mute" / "unmute", "read", "block");
 * - "conversations/<id>/messages": the messages (type 1 text, 2 image, 3 meeting proposal,
 *   6 video chat request);
 * - "conversations/<id>/message_events": what members did to messages (kind "delete",
 *   "meeting_response").
 * Times are epoch milliseconds in "createdAt".
 */
object ChatStore {

    const val CONVERSATIONS = "conversations"
    const val MEMBERS = "conversation_members"
    const val STATES = "conversation_states"

    const val TYPE_TEXT = 1
    const val TYPE_IMAGE = 2
    const val TYPE_MEETING = 3
    const val TYPE_VIDEO_CHAT = 6

    private const val CREATED_AT = "createdAt"

    private val firestore: FirebaseFirestore
        get() = FirebaseFirestore.getInstance()

    @JvmStatic
    fun messagesPath(conversationId: String) = "$CONVERSATIONS/$conversationId/messages"

    @JvmStatic
    fun messageEventsPath(conversationId: String) = "$CONVERSATIONS/$conversationId/message_events"

    /*
     * Documents
     */

    /**
     * The documents of a collection, oldest first, again after every change until disposed.
     */
    @JvmStatic
    fun observe(collectionPath: String): Observable<List<DocumentSnapshot>> =
        Observable.create { emitter ->
            val registration = firestore.collection(collectionPath)
                .orderBy(CREATED_AT)
                .addSnapshotListener { snapshot, error ->
                    if (error != null) {
                        emitter.tryOnError(error)
                    } else if (snapshot != null) {
                        emitter.onNext(ArrayList(snapshot.documents))
                    }
                }
            emitter.setCancellable { registration.remove() }
        }

    /**
     * Calls onNew whenever the collection holds a document newer than afterMillis that someone
     * else wrote (senderField differs from ownId). Stops when the registration is removed.
     */
    @JvmStatic
    fun addNewDocumentListener(collectionPath: String, afterMillis: Long, senderField: String, ownId: Long?,
                               onNew: () -> Unit): ListenerRegistration =
        firestore.collection(collectionPath)
            .orderBy(CREATED_AT)
            .addSnapshotListener { snapshot, _ ->
                val hasNew = snapshot?.documents?.any { document ->
                    (document.getLong(CREATED_AT) ?: 0L) > afterMillis && document.getLong(senderField) != ownId
                } ?: false
                if (hasNew) onNew()
            }

    /**
     * The documents of a collection as they are now.
     */
    @JvmStatic
    fun snapshot(collectionPath: String): Single<List<DocumentSnapshot>> = observe(collectionPath).firstOrError()

    /**
     * Adds a document stamped with the current time; emits its id.
     */
    @JvmStatic
    fun add(collectionPath: String, data: Map<String, Any?>): Single<String> =
        Single.create { emitter ->
            val fields = HashMap<String, Any>()
            for ((key, value) in data) {
                if (value != null) fields[key] = value
            }
            if (!fields.containsKey(CREATED_AT)) fields[CREATED_AT] = System.currentTimeMillis()
            firestore.collection(collectionPath).add(fields)
                .addOnCompleteListener(Runnable::run) { task ->
                    if (task.isSuccessful && task.result != null) {
                        emitter.onSuccess(task.result!!.id)
                    } else {
                        emitter.tryOnError(task.exception ?: IllegalStateException("add failed: $collectionPath"))
                    }
                }
        }

    /*
     * Conversations
     */

    /**
     * Every conversation, with its members in the order they joined.
     */
    @JvmStatic
    fun observeAllConversations(): Observable<List<Conversation>> =
        observe(MEMBERS).map { documents -> toConversations(documents) }

    /**
     * The conversations the user is a member of and has not blocked, newest first.
     */
    @JvmStatic
    fun observeConversations(userId: Long): Observable<List<Conversation>> =
        Observable.combineLatest(observe(MEMBERS), observe(STATES)) { members, states ->
            toConversations(members)
                .filter { it.memberIds.contains(userId) && !isBlocked(states, it.id, userId) }
                .reversed()
        }

    /**
     * One conversation, again whenever its members change; fails when there is no such
     * conversation.
     */
    @JvmStatic
    fun observeConversation(conversationId: String): Observable<Conversation> =
        observeAllConversations().map { conversations ->
            conversations.firstOrNull { it.id == conversationId }
                ?: throw NoSuchElementException("No conversation with id $conversationId")
        }

    /**
     * The conversation with exactly these members, made when there is none. Emits its id.
     */
    @JvmStatic
    fun findOrCreateConversation(creatorId: Long, memberIds: Collection<Long>): Single<String> {
        val wanted = LinkedHashSet<Long>()
        wanted.add(creatorId)
        wanted.addAll(memberIds)
        return snapshot(MEMBERS).flatMap { documents ->
            val existing = toConversations(documents).firstOrNull { HashSet(it.memberIds) == wanted }
            if (existing != null) {
                Single.just(existing.id)
            } else {
                createConversation(creatorId, wanted)
            }
        }
    }

    private fun createConversation(creatorId: Long, memberIds: Collection<Long>): Single<String> =
        add(CONVERSATIONS, mapOf("creatorId" to creatorId))
            .flatMap { conversationId -> addMembers(conversationId, memberIds).toSingleDefault(conversationId) }

    /**
     * Adds members to a conversation; members already in it are added again harmlessly.
     */
    @JvmStatic
    fun addMembers(conversationId: String, memberIds: Collection<Long>): Completable {
        var completable = Completable.complete()
        for (memberId in memberIds) {
            completable = completable.andThen(
                add(MEMBERS, mapOf("conversationId" to conversationId, "userId" to memberId)).ignoreElement()
            )
        }
        return completable
    }

    private fun toConversations(documents: List<DocumentSnapshot>): List<Conversation> {
        val members = LinkedHashMap<String, MutableList<Long>>()
        for (document in documents) {
            val conversationId = document.getString("conversationId") ?: continue
            val userId = document.getLong("userId") ?: continue
            val list = members.getOrPut(conversationId) { ArrayList() }
            if (!list.contains(userId)) list.add(userId)
        }
        return members.map { (id, memberIds) -> Conversation(id, memberIds) }
    }

    /*
     * Member settings
     */

    @JvmStatic
    fun setState(conversationId: String, userId: Long, kind: String): Completable =
        add(STATES, mapOf("conversationId" to conversationId, "userId" to userId, "kind" to kind)).ignoreElement()

    /**
     * Whether the user turned the conversation's notifications off, again after every change.
     */
    @JvmStatic
    fun observeMuted(conversationId: String, userId: Long): Observable<Boolean> =
        observe(STATES).map { states ->
            latestState(states, conversationId, userId, setOf("mute", "unmute"))?.getString("kind") == "mute"
        }

    /**
     * When the user last read the conversation (0 when never), for every conversation, again after
     * every change.
     */
    @JvmStatic
    fun observeReadTimes(userId: Long): Observable<Map<String, Long>> =
        observe(STATES).map { states ->
            val result = HashMap<String, Long>()
            for (state in states) {
                if (state.getLong("userId") != userId || state.getString("kind") != "read") continue
                val conversationId = state.getString("conversationId") ?: continue
                result[conversationId] = maxOf(result[conversationId] ?: 0L, state.getLong(CREATED_AT) ?: 0L)
            }
            result
        }

    private fun isBlocked(states: List<DocumentSnapshot>, conversationId: String, userId: Long): Boolean =
        latestState(states, conversationId, userId, setOf("block")) != null

    private fun latestState(states: List<DocumentSnapshot>, conversationId: String, userId: Long, kinds: Set<String>): DocumentSnapshot? =
        states.lastOrNull {
            it.getString("conversationId") == conversationId && it.getLong("userId") == userId && kinds.contains(it.getString("kind"))
        }

    /*
     * Messages
     */

    /**
     * The conversation's messages, newest first, with deletions and responses applied; again after
     * every change.
     */
    @JvmStatic
    fun observeMessages(conversationId: String): Observable<List<Message>> =
        Observable.combineLatest(observe(messagesPath(conversationId)), observe(messageEventsPath(conversationId))) { messages, events ->
            toMessages(messages, events)
        }

    /**
     * The conversation's newest message, or none.
     */
    @JvmStatic
    fun observeLastMessage(conversationId: String): Observable<List<Message>> =
        observeMessages(conversationId).map { messages -> if (messages.isEmpty()) emptyList() else listOf(messages[0]) }

    @JvmStatic
    fun addTextMessage(conversationId: String, senderId: Long, text: String): Single<String> =
        add(messagesPath(conversationId), mapOf("type" to TYPE_TEXT.toLong(), "senderId" to senderId, "text" to text))

    @JvmStatic
    fun addImageMessage(conversationId: String, senderId: Long, imageUrl: String): Single<String> =
        add(messagesPath(conversationId), mapOf("type" to TYPE_IMAGE.toLong(), "senderId" to senderId, "imageUrl" to imageUrl))

    @JvmStatic
    fun addMeetingMessage(conversationId: String, senderId: Long, meetingId: Long, text: String): Single<String> =
        add(messagesPath(conversationId), mapOf("type" to TYPE_MEETING.toLong(), "senderId" to senderId,
            "meetingId" to meetingId, "text" to text))

    @JvmStatic
    fun addVideoChatMessage(conversationId: String, senderId: Long, videoChatId: String?, text: String): Single<String> =
        add(messagesPath(conversationId), mapOf("type" to TYPE_VIDEO_CHAT.toLong(), "senderId" to senderId,
            "videoChatId" to videoChatId, "text" to text))

    /**
     * Marks the messages deleted for everyone in the conversation.
     */
    @JvmStatic
    fun deleteMessages(conversationId: String, userId: Long, messageIds: Collection<String>): Completable {
        var completable = Completable.complete()
        for (messageId in messageIds) {
            completable = completable.andThen(
                add(messageEventsPath(conversationId), mapOf("kind" to "delete", "messageId" to messageId, "userId" to userId)).ignoreElement()
            )
        }
        return completable
    }

    /**
     * Records the user's answer to a meeting proposal on the proposal, and posts the answer as a
     * message of its own.
     */
    @JvmStatic
    fun respondToMeeting(conversationId: String, userId: Long, message: Message, accepted: Boolean, text: String): Completable =
        add(messageEventsPath(conversationId), mapOf("kind" to "meeting_response", "messageId" to message.id,
            "userId" to userId, "accepted" to accepted)).ignoreElement()
            .andThen(
                add(messagesPath(conversationId), mapOf("type" to TYPE_TEXT.toLong(), "senderId" to userId, "text" to text,
                    "meetingId" to message.meeting?.id, "meetingResponse" to accepted)).ignoreElement()
            )

    private fun toMessages(documents: List<DocumentSnapshot>, events: List<DocumentSnapshot>): List<Message> {
        val deleted = HashSet<String>()
        val responses = HashMap<String, MutableMap<String, MessageAction>>()
        for (event in events) {
            val messageId = event.getString("messageId") ?: continue
            when (event.getString("kind")) {
                "delete" -> deleted.add(messageId)
                "meeting_response" -> {
                    val userId = event.getLong("userId") ?: continue
                    responses.getOrPut(messageId) { HashMap() }[userId.toString()] =
                        MessageAction(mapOf<String, Any>("meeting_response" to (event.get("accepted") == true)))
                }
            }
        }
        val authors = HashMap<Long, Author>()
        val result = ArrayList<Message>()
        Realm.getDefaultInstance().use { realm ->
            for (document in documents) {
                if (deleted.contains(document.id)) continue
                result.add(toMessage(realm, document, responses[document.id], authors))
            }
        }
        result.reverse()
        return result
    }

    private fun toMessage(realm: Realm, document: DocumentSnapshot, actions: Map<String, MessageAction>?,
                          authors: MutableMap<Long, Author>): Message {
        val message = Message()
        message.id = document.id
        message.type = (document.getLong("type") ?: TYPE_TEXT.toLong()).toInt()
        message.text = document.getString("text")
        val senderId = document.getLong("senderId") ?: 0L
        message.senderId = senderId
        message.createdAt = Date(document.getLong(CREATED_AT) ?: 0L)
        message.setUser(authors.getOrPut(senderId) { authorOf(senderId) })
        document.getString("imageUrl")?.let { message.image = Image(it) }
        document.getLong("meetingId")?.let { meetingId -> message.meeting = findMeeting(realm, meetingId) }
        val actionMap = HashMap<String, MessageAction>()
        if (actions != null) actionMap.putAll(actions)
        (document.get("meetingResponse") as? Boolean)?.let { response ->
            actionMap[senderId.toString()] = MessageAction(mapOf<String, Any>("meeting_response" to response))
        }
        message.actionMap = actionMap
        if (message.type == TYPE_VIDEO_CHAT) {
            val videoChat = VideoChat()
            videoChat.id = document.getString("videoChatId")
            videoChat.sourceId = senderId.toString()
            videoChat.isAvailable = videoChat.id != null
            message.videoChat = videoChat
        }
        return message
    }

    private fun findMeeting(realm: Realm, meetingId: Long): Meeting? =
        MeetingHelper.findMeeting(realm, meetingId)?.let { RealmInteractorImpl.copyFromRealm(realm, it) }

    /**
     * The user as messages show him: full name and picture of his stored profile.
     */
    @JvmStatic
    fun authorOf(userId: Long): Author {
        val profile = UserHelper.getUser(userId)?.profile
        return Author(userId.toString(), profile?.fullName ?: "", profile?.pictureUrl)
    }
}
