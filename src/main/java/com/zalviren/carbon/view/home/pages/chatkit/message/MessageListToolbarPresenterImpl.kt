/*
 * Feeds one conversation's message screen from the chat store and writes the user's actions back
 * to it. initMessages resets the screen state and subscribes to the conversation and to its
 * messages. The first message emission hands the view a page at the starting cursor. Later
 * emissions are compared against shownMessages and newestShownAt and turned into additions,
 * redraws and removals, while loadMessages pages further back through the same cached list.
 * Sending text, pictures, deletions and meeting answers only writes to the store or the back end;
 * the view learns of the results through the messages subscription.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import com.zalviren.carbon.R
import com.zalviren.carbon.model.chatkit.Conversation
import com.zalviren.carbon.model.chatkit.Message
import com.zalviren.carbon.model.entity.FileUploadMetaDataHolder
import com.zalviren.carbon.model.request.SendVideoChatRequest
import com.zalviren.carbon.model.request.MeetingRespondRequest
import io.reactivex.rxjava3.core.Completable
import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.provider.helper.CarbonAppInfoHelper
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor
import com.zalviren.carbon.provider.network.interactor.upload.UploadDisposableObserver
import com.zalviren.carbon.provider.network.interactor.upload.UploadInteractor
import com.zalviren.carbon.provider.network.interactor.videochat.VideoChatInteractor
import com.zalviren.carbon.view.home.pages.chatkit.ChatStore
import com.zalviren.carbon.view.home.pages.chatkit.message.base.BaseMessageListToolbarPresenterImpl
import com.zalviren.carbon.view.videochat.VideoChatNestActivity
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.widget.FrameCompletableObserver
import com.drarerex.frame.provider.widget.FrameSingleObserver
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.observers.DisposableObserver

/**
 * Drives one conversation's message screen from the chat store: pages of older messages on
 * request, and new, changed and deleted messages as they happen. Also sends text and pictures,
 * answers meeting proposals, and starts meeting proposals and video chats.
 */
class MessageListToolbarPresenterImpl(
    private val connectionInteractor: ConnectionInteractor,
    private val meetingInteractor: MeetingInteractor,
    private val videoChatInteractor: VideoChatInteractor,
    private val uploadInteractor: UploadInteractor,
) : BaseMessageListToolbarPresenterImpl<MessageListToolbarView>(), MessageListToolbarPresenter {

    /**
     * Set by initMessages and read by the picture upload and by read marking; null until the first
     * valid init.
     */
    private var conversationId: String? = null

    /** The conversation's messages as last read from the store, newest first. */
    private var latestMessages: List<Message>? = null

    /** Messages handed to the view, by id, as they were handed. */
    private val shownMessages = HashMap<String, Message>()

    /** createdAt of the newest message handed to the view. */
    private var newestShownAt = 0L

    /**
     * Kept apart from the base class's disposables so a re-init can dispose the previous
     * subscriptions before starting new ones.
     */
    private var conversationDisposable: Disposable? = null
    private var messagesDisposable: Disposable? = null

    private val currentUserId: Long
        get() = SessionManager.getCurrentUser()?.id ?: -1L

    /*
     * Loading
     */

    @Synchronized
    override fun initMessages(conversationId: String?, timestamp: Long, startTimestamp: Long, forceRefresh: Boolean) {
        Logger.d(logTag, "initMessages() called with: conversationId = [$conversationId], timestamp = [$timestamp], startTimestamp = [$startTimestamp], forceRefresh = [$forceRefresh]")
        // An empty id or "-1" cannot be loaded, so the error state shows and nothing is
        // subscribed.
        if (conversationId.isNullOrEmpty() || conversationId == "-1") {
            view?.showErrorDefault()
            return
        }
        // Reopening the loaded conversation without forceRefresh keeps the current subscriptions
        // and shown messages.
        if (!forceRefresh && conversationId == this.conversationId && latestMessages != null) {
            return
        }
        // State is cleared before subscribing so the next emission counts as a first load in
        // onMessagesChanged. The old subscriptions are disposed so their late emissions cannot mix
        // into the new state.
        this.conversationId = conversationId
        latestMessages = null
        shownMessages.clear()
        newestShownAt = 0L
        conversationDisposable?.dispose()
        messagesDisposable?.dispose()
        view?.showLoading()

        // Fails with NoSuchElementException when the store has no members for the id, which ends
        // this stream with the error state.
        conversationDisposable = ChatStore.observeConversation(conversationId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<Conversation>() {
                override fun onNext(conversation: Conversation) {
                    view?.setConversation2(conversation)
                }

                override fun onError(e: Throwable) {
                    Logger.e(logTag, "initMessages: conversation", e)
                    view?.showErrorDefault()
                }

                override fun onComplete() {
                    Logger.d(logTag, "initMessages: conversation completed")
                }
            })
        addDisposable(conversationDisposable!!)

        // timestamp is captured here and serves as the cursor only for the first page; later pages
        // come through loadMessages with their own cursor.
        messagesDisposable = ChatStore.observeMessages(conversationId)
            .map { messages -> prepareMessages(messages, startTimestamp) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<List<Message>>() {
                override fun onNext(messages: List<Message>) {
                    onMessagesChanged(messages, timestamp)
                }

                override fun onError(e: Throwable) {
                    Logger.e(logTag, "initMessages: messages", e)
                    view?.showErrorDefault()
                }

                override fun onComplete() {
                    Logger.d(logTag, "initMessages: messages completed")
                }
            })
        addDisposable(messagesDisposable!!)

        // Opening the screen counts as reading the conversation.
        markRead(conversationId)
    }

    /**
     * Leaves out messages from before the screen's start time; video chat requests can be joined
     * only while recent.
     */
    private fun prepareMessages(messages: List<Message>, startTimestamp: Long): List<Message> {
        // With startTimestamp 5000, a message at 4999 is dropped and one at 5000 is kept.
        val result = messages.filter { it.createdAtLong >= startTimestamp }
        for (message in result) {
            val videoChat = message.videoChat ?: continue
            // Availability is recomputed on every emission, so a request turns unavailable once
            // isRecent stops holding for its creation time, and the next store change redraws it.
            videoChat.isAvailable = videoChat.id != null && videoChatInteractor.isRecent(message.createdAtLong)
        }
        return result
    }

    @Synchronized
    private fun onMessagesChanged(messages: List<Message>, cursor: Long) {
        // Only the first emission after a reset delivers a page; every later one is compared
        // against what the view already holds.
        val firstLoad = latestMessages == null
        latestMessages = messages
        if (firstLoad) {
            deliverPage(cursor)
        } else {
            applyChanges(messages)
        }
    }

    @Synchronized
    override fun loadMessages(conversationId: String?, timestamp: Long, startTimestamp: Long) {
        Logger.d(logTag, "loadMessages() called with: conversationId = [$conversationId], timestamp = [$timestamp]")
        // A different conversation, or one not yet loaded, falls back to a full forced init.
        if (conversationId != this.conversationId || latestMessages == null) {
            initMessages(conversationId, timestamp, startTimestamp, true)
        } else {
            deliverPage(timestamp)
        }
    }

    /**
     * Hands the view the next page: up to pageSize messages not newer than the cursor, newest
     * first.
     */
    private fun deliverPage(cursor: Long) {
        val messages = latestMessages ?: return
        // latestMessages is newest first, so the page holds the newest unshown messages at or
        // before the cursor. With a page size of 2, cursor 300 and messages at 500, 300, 200 and
        // 100, the page is 300 and 200; the same cursor next time gives 100, since shown messages
        // are skipped.
        val page = messages
            .filter { it.createdAtLong <= cursor && !shownMessages.containsKey(it.id) }
            .take(pageSize)
        for (message in page) {
            remember(message)
        }
        // May hand over an empty list once every message up to the cursor is shown.
        view?.showMessages(page)
    }

    /**
     * New messages go to the bottom, changed ones are redrawn, deleted ones leave the list.
     */
    private fun applyChanges(messages: List<Message>) {
        val currentIds = HashSet<String>()
        var hasNewFromOthers = false
        // Walks oldest first so that new messages are appended in time order.
        for (message in messages.asReversed()) {
            currentIds.add(message.id)
            val shown = shownMessages[message.id]
            if (shown == null) {
                // An unshown message older than the newest shown one belongs to a page not yet
                // loaded and is left for deliverPage; equal times count as new.
                if (message.createdAtLong >= newestShownAt) {
                    remember(message)
                    view?.addMessage(message)
                    // Only messages from others trigger read marking; the user's own sends do not.
                    if (message.senderId != currentUserId) hasNewFromOthers = true
                }
            } else if (signatureOf(shown) != signatureOf(message)) {
                // A changed signature means the text, picture, meeting, video chat availability or
                // actions differ, so the stored copy is replaced and the bubble redrawn.
                shownMessages[message.id] = message
                view?.onMessageUpdated(message)
            }
        }
        // Iterates a copy of the keys because entries are removed inside the loop; an id missing
        // from the store's list was deleted or filtered out, so its bubble goes.
        for (id in ArrayList(shownMessages.keys)) {
            if (!currentIds.contains(id)) {
                shownMessages.remove(id)
                view?.removeMessage(id)
            }
        }
        if (hasNewFromOthers) {
            // Marks read while the screen is open, so messages arriving here do not count as
            // unread in the chat tab.
            conversationId?.let { markRead(it) }
        }
    }

    private fun remember(message: Message) {
        shownMessages[message.id] = message
        // newestShownAt only grows, so applyChanges keeps treating anything at least this new as
        // an addition.
        if (message.createdAtLong > newestShownAt) newestShownAt = message.createdAtLong
    }

    /** What a bubble shows of a message, to tell whether it has to be redrawn. */
    private fun signatureOf(message: Message): String =
        listOf(
            message.text,
            message.image?.url,
            message.meeting?.id,
            message.videoChat?.isAvailable,
            message.actionMap.entries.sortedBy { it.key }.joinToString { "${it.key}=${it.value.result}" },
        ).joinToString("|")

    /*
     * Sending
     */

    override fun sendTextMessage(conversationId: String?, text: String) {
        // The sent message reaches the view through the messages subscription, not from this call;
        // only a failure is shown here.
        val id = conversationId ?: return
        addDisposable(ChatStore.addTextMessage(id, currentUserId, text)
            .subscribeWith(object : FrameSingleObserver<String>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.showSnackbarRes(R.string.error_message_not_sent)
                }
            }))
    }

    override fun respondToMessage(conversationId: String?, message: Message, isAccepted: Boolean) {
        val id = conversationId ?: return
        val meetingName = message.meeting?.name ?: ""
        val text = ResourceHelper.getStringById(
            if (isAccepted) R.string.meeting_response_accepted else R.string.meeting_response_declined, meetingName)
        // The answer goes to the back end's meeting first, then into the conversation.
        val meetingId = message.meeting?.id
        // The back end is asked only when the proposal carries a meeting. The store records the
        // answer only after that call succeeds, so a failed back-end call writes nothing to the
        // conversation.
        val answer = if (meetingId == null) Completable.complete() else CarbonApp.getInstance().getAppComponent().networkManager()
            .flatMap { it.meetingService.respondToMeeting(meetingId, MeetingRespondRequest(isAccepted)).singleOrError() }
            .ignoreElement()
        addDisposable(answer.andThen(ChatStore.respondToMeeting(id, currentUserId, message, isAccepted, text))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(WorkerDisposableCompletableObserver(view, false)))
    }

    override fun deleteMessages(conversationId: String?, messages: List<Message>) {
        val id = conversationId ?: return
        // Each id gets its own delete event, written one after another; the bubbles disappear when
        // the next messages emission no longer contains them.
        addDisposable(ChatStore.deleteMessages(id, currentUserId, messages.map { it.id })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : WorkerDisposableCompletableObserver(view, false) {
                override fun onComplete() {
                    super.onComplete()
                    // The selected bubbles go; the store's update then finds them gone already.
                    this@MessageListToolbarPresenterImpl.view?.clearInput()
                }
            }))
    }

    override fun openGallery() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
        view?.filePickerLauncher?.launch(intent)
    }

    /**
     * A picked picture is uploaded and then sent as an image message.
     */
    override fun handleActivityResult(result: ActivityResult) {
        // A picker result without data or without RESULT_OK is ignored, as is one arriving before
        // a conversation is loaded or after the view is gone.
        val uri: Uri = result.data?.data ?: return
        if (result.resultCode != Activity.RESULT_OK) return
        val id = conversationId ?: return
        val uploadingView = view ?: return
        val metaData = FileUploadMetaDataHolder(34, "app", CarbonAppInfoHelper.getAppId(), "conversation", id, "chat")

        // The upload view receives null before the upload starts and each progress string while it
        // runs.
        uploadingView.onUploadComplete(null)
        addDisposable(uploadInteractor.uploadFile(uploadingView.baseActivity, uri, metaData, object : OnAsyncSetter<String> {
            override fun onString(progress: String?) {
                view?.onUploadComplete(progress)
            }
        }).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : UploadDisposableObserver(uploadingView) {
                override fun onSuccess(photoUrl: String) {
                    super.onSuccess(photoUrl)
                    // The image message is written only after the upload returns its URL; a failed
                    // write reaches only FrameSingleObserver.
                    addDisposable(ChatStore.addImageMessage(id, currentUserId, photoUrl)
                        .subscribeWith(FrameSingleObserver<String>()))
                }
            }))
    }

    /**
     * Opens the meeting proposal for the other member of a two-member conversation.
     */
    override fun sendMeetingProposal(conversation: Conversation?) {
        val target = conversation ?: return
        // This is the first member other than the current user, so in a group it is simply the
        // first other one; a conversation without another member does nothing.
        val partnerId = target.memberIds.firstOrNull { it != currentUserId } ?: return
        view?.onAttachmentUploaded(partnerId, target.id)
    }

    /**
     * Asks the back end for a video chat with the conversation's members, and posts the request,
     * with the id of the chat the back end made, in the conversation.
     */
    override fun sendVideoChatRequest(conversation: Conversation?) {
        val target = conversation ?: return
        val text = ResourceHelper.getStringById(R.string.video_chat_request_title_own)
        // The request lists all member ids, the current user's included.
        val request = SendVideoChatRequest(target.id, target.memberIds)
        // The store message carries the id from the back end's reply; a null id yields a video
        // chat shown as unavailable.
        addDisposable(CarbonApp.getInstance().getAppComponent().networkManager()
            .flatMap { it.videoChatService.sendVideoChat(request).singleOrError() }
            .flatMap { document -> ChatStore.addVideoChatMessage(target.id, currentUserId, document.get()?.id, text) }
            .ignoreElement()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(WorkerDisposableCompletableObserver(view, true)))
    }

    override fun joinVideoChat(conversation: Conversation?, message: Message) {
        val target = conversation ?: return
        // The id must parse as a number; a missing or non-numeric id shows the unavailable
        // snackbar instead of starting the chat.
        val videoChatId = message.videoChat?.id?.toLongOrNull()
        if (videoChatId == null) {
            view?.showSnackbarRes(R.string.video_chat_unavailable)
            return
        }
        VideoChatNestActivity.Builder()
            .setChatType("oneOnOne")
            .setChatId(videoChatId)
            .setConversationId(target.id)
            .start(view.baseActivity)
    }

    override fun cancelAction() {
        Logger.d(logTag, "cancelAction() called: attachment options closed")
        view?.showContent()
    }

    override fun markConversationRead(conversationId: String?, isRead: Boolean) {
        Logger.d(logTag, "markConversationRead() called with: conversationId = [$conversationId], isRead = [$isRead]")
        // Only isRead true writes anything; nothing here marks a conversation unread.
        if (isRead && conversationId != null) {
            markRead(conversationId)
        }
    }

    /**
     * Each call appends a new "read" state stamped with the current time; the chat tab counts
     * unread messages against the newest of these.
     */
    private fun markRead(conversationId: String) {
        addDisposable(ChatStore.setState(conversationId, currentUserId, "read")
            .subscribeWith(FrameCompletableObserver()))
    }
}
