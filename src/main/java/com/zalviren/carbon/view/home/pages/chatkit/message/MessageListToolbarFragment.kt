/*
 * Shows one conversation's messages in a chatkit list, with a text input and an attachment menu,
 * and sends every user action to MessageListToolbarPresenter, which calls back through the view
 * methods here. Builder sets the conversation id, start timestamp, pending action and video-chat
 * flag, and createVariables registers each of them with a setter. setupAdapter registers the
 * holder types and asks for the first page. showMessages, addMessage, removeMessage and
 * onMessageUpdated then change the adapter and switch the layout between content and empty state.
 * setConversation2 supplies the member count, which chooses the attachment menu, and runs the
 * pending action.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.internal.StabilityInferred
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.chat.ChatSubComponent
import com.zalviren.carbon.model.chatkit.Conversation
import com.zalviren.carbon.model.chatkit.Message
import com.zalviren.carbon.model.chatkit.entity.Image
import com.zalviren.carbon.provider.helper.ChatHelper
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarFragment
import com.zalviren.carbon.view.home.pages.chatkit.message.base.BaseMessageListToolbarFragment
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.ConversationDetailFragment
import com.zalviren.carbon.view.home.pages.chatkit.message.holder.image.IncomingImageViewHolder
import com.zalviren.carbon.view.home.pages.chatkit.message.holder.image.OutgoingImageViewHolder
import com.zalviren.carbon.view.home.pages.chatkit.message.holder.meeting.request.IncomingMeetingReqViewHolder
import com.zalviren.carbon.view.home.pages.chatkit.message.holder.meeting.request.OutgoingMeetingReqViewHolder
import com.zalviren.carbon.view.home.pages.chatkit.message.holder.meeting.response.IncomingMeetingResponseViewHolder
import com.zalviren.carbon.view.home.pages.chatkit.message.holder.meeting.response.OutgoingMeetingResponseViewHolder
import com.zalviren.carbon.view.home.pages.chatkit.message.holder.text.IncomingTextViewHolder
import com.zalviren.carbon.view.home.pages.chatkit.message.holder.text.OutgoingTextViewHolder
import com.zalviren.carbon.view.home.pages.chatkit.message.holder.videochat.VideoChatRequestViewHolder
import com.zalviren.carbon.view.home.pages.chatkit.message.meeting.RequestMeetingFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.ActivityResultHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.NetworkUtil
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.FrameSingleObserver
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.provider.widget.dialog.FrameProgressDialog
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.helper.ImageZoomActivity
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.messages.MessageInput
import com.stfalcon.chatkit.messages.MessagesList
import com.stfalcon.chatkit.messages.MessagesListAdapter
import javax.inject.Inject
import kotlin.jvm.JvmStatic

/**
 * The fragment is its own MVP view and also serves as input, typing, attachment, selection,
 * load-more and holder-content callback, so all of these land in methods of this class.
 */
@StabilityInferred(parameters = 0)
class MessageListToolbarFragment : BaseMessageListToolbarFragment<MessageListToolbarView, MessageListToolbarPresenter>(), MessageListToolbarView {
    /*Butterknife*/
    @BindView(R.id.multiStateFrameLayoutMessageList)
    lateinit var multiStateFrameLayoutMessageList: MultiStateFrameLayout

    @BindView(R.id.messagesList)
    lateinit var messagesList: MessagesList

    @BindView(R.id.messageInput)
    lateinit var messageInput: MessageInput

    /*Runtime*/
    @Inject
    lateinit var presenterMessageList: MessageListToolbarPresenter

    /**
     * Becomes true once a page comes back empty or shorter than presenter.pageSize, after which
     * onLoadMore stops asking for more.
     */
    private var allMessagesLoaded = false
    /**
     * Stays 2 until setConversation2 replaces it with the real member count; onAddAttachments
     * reads it to choose the menu.
     */
    private var memberCount = 2
    /**
     * Paging cursor passed as the timestamp to every load; it starts at Long.MAX_VALUE and then
     * takes the createdAtLong of the last message of each page shown.
     */
    private var oldestCreatedAt: Long = Long.MAX_VALUE

    /**
     * Either "PROPOSE_MEETING" or "REQUEST_VIDEO_CHAT" starts an action in handlePendingAction,
     * which then sets it to "SHOW"; any other value, null included, does nothing.
     */
    private var pendingAction: String? = null

    /**
     * Copied from Builder.timestamp and passed unchanged to every initMessages and loadMessages
     * call.
     */
    private var startTimestamp: Long = 0L

    /**
     * Copied onto each video chat that hasContentFor accepts.
     */
    private var fromVideoChat = false

    /**
     * Read once when the fragment is constructed; addMessage compares it with each sender id to
     * decide whether to scroll.
     */
    private val currentUserId2 = SessionManager.getCurrentUser().id

    /**
     * Null until setConversation2 runs, so meeting and video-chat calls made earlier hand the
     * presenter null.
     */
    override var conversation: Conversation? = null
        private set

    /**
     * Empty until Builder.build or the createVariables setter assigns it.
     */
    override var conversationId: String = ""
        private set

    /**
     * Holds the dialog that onUploadComplete shows, so that onUploadStarted can dismiss it and
     * clear the field.
     */
    private var progressDialog: FrameProgressDialog? = null

    override fun getLayoutResId() = R.layout.A0

    override fun getMvpView(): MessageListToolbarView =
        this

    /**
     * Gives the base class the launcher registered further down as a property initializer.
     */
    override val filePickerLauncher: ActivityResultLauncher<Intent>
        get() = activityResultLauncher

    /**
     * The menu appears only when the host is MessageListActivity; -1 is returned otherwise.
     */
    override fun getMenuRes(): Int =
        if (isInMessageListActivity()) super.getMenuRes() else -1

    /**
     * Starts empty; setConversation2 sets the real title once it has been loaded.
     */
    override fun getTitle(): String =
        ""

    /**
     * Besides returning the icon, this sets the toolbar's navigation content description, and both
     * depend on whether the host is MessageListActivity.
     */
    override fun getNavigationIconRes(): Int
        {
            val resId: Int
            if (isInMessageListActivity()) {
                toolbar.setNavigationContentDescription(R.string.c)
                resId = R.drawable.v
            } else {
                toolbar.setNavigationContentDescription(R.string.d)
                resId = R.drawable.F
            }
            return resId
        }

    /*
     * *********************************************************************************************
     *                                         Init Methods                                        *
     * *********************************************************************************************
     */
    override fun initVariables() {
        super.initVariables()
        // createPresenter returns the lateinit presenterMessageList, so any call to it before this
        // injection throws UninitializedPropertyAccessException.
        getComponent().injectMessageListToolbarFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupAdapter creates messagesAdapter, which later callbacks use, and starts the first
        // load with the conversationId already set.
        setupAdapter()
        attachInputListeners()
    }

    /**
     * No icon (-1) and empty no-data text, so the empty state shows no placeholder.
     */
    override fun createMultiStateLayout(): MultiStateFrameLayout {
        multiStateFrameLayoutMessageList.apply {
            setNoDataIcon(-1)
            setNoDataText("")
            setErrorText(R.string.K3)
        }

        return multiStateFrameLayoutMessageList
    }

    override fun createPresenter(): MessageListToolbarPresenter {
        return presenterMessageList
    }

    /**
     * Undoes attachInputListeners; onDestroyView calls it so the input view keeps no reference to
     * the fragment once the view is gone.
     */
    private fun removeListeners() {
        messageInput.setInputListener(null)
        messageInput.setTypingListener(null)
        messageInput.setAttachmentsListener(null)
    }

    /*
    * ********************************************************************************************
    *                               Functional Methods                                            *
    * ********************************************************************************************
    */
    private fun isInMessageListActivity(): Boolean {
        return baseActivity is MessageListActivity
    }

    /**
     * An empty list makes no presenter call.
     */
    override fun executeListDelete(deletionList: List<Message>) {
        if (ListUtils.isNotEmpty(deletionList)) {
            presenter.deleteMessages(conversationId, deletionList)
        }
    }

    private fun attachInputListeners() {
        messageInput.apply {
            setInputListener(this@MessageListToolbarFragment)
            setTypingListener(this@MessageListToolbarFragment)
            setAttachmentsListener(this@MessageListToolbarFragment)
        }
    }

    private fun respondToMessage(message: Message, accept: Boolean) {
        presenter.respondToMessage(conversationId, message, accept)
    }

    // Runs the action requested when the screen was opened, once the conversation is known
    private fun handlePendingAction(conversation: Conversation) {
        // The constant is on the left of each comparison, so a null pendingAction just falls
        // through; setting "SHOW" first stops a second setConversation2 from sending the request
        // again.
        if ("PROPOSE_MEETING" == pendingAction) {
            pendingAction = "SHOW"
            presenter.sendMeetingProposal(conversation)
        } else if ("REQUEST_VIDEO_CHAT" == pendingAction) {
            pendingAction = "SHOW"
            presenter.sendVideoChatRequest(conversation)
        }
    }

    /**
     * Positions follow the entries of R.array.d: 0 cancels, 1 opens the gallery, 2 proposes a
     * meeting, 3 requests a video chat.
     */
    private fun handleFullOptionClick(dialog: DialogInterface, which: Int) {
        when (which) {
            0 -> presenter.cancelAction()
            1 -> presenter.openGallery()
            2 -> presenter.sendMeetingProposal(conversation)
            3 -> presenter.sendVideoChatRequest(conversation)
        }
    }

    /**
     * Builds and shows the list dialog right away; the returned dialog is not used by callers.
     */
    private fun showOptionsDialog(arrayRes: Int, listener: DialogInterface.OnClickListener): AlertDialog {
        return AlertDialog.Builder(baseActivity).setItems(arrayRes, listener).show()
    }

    /**
     * Matches R.array.c, which has no meeting-proposal entry, so position 2 requests a video chat.
     */
    private fun handleMidOptionClick(dialog: DialogInterface, which: Int) {
        when (which) {
            0 -> presenter.cancelAction()
            1 -> presenter.openGallery()
            2 -> presenter.sendVideoChatRequest(conversation)
        }
    }

    /**
     * Matches R.array.b, which has only cancel and gallery.
     */
    private fun handleShortOptionClick(dialog: DialogInterface, which: Int) {
        when (which) {
            0 -> presenter.cancelAction()
            1 -> presenter.openGallery()
        }
    }

    /**
     * With 2 members the full menu shows; 3 to 13 members get the mid menu, and so do 0 or 1
     * because they are also <= 13; 14 or more get the short menu. Example: memberCount 5 shows
     * R.array.c.
     */
    override fun onAddAttachments() {
        if (memberCount == 2) {
            showOptionsDialog(R.array.d) { dialog, which ->
                handleFullOptionClick(dialog, which)
            }
        } else if (memberCount <= 13) {
            showOptionsDialog(R.array.c) { dialog, which ->
                handleMidOptionClick(dialog, which)
            }
        } else {
            showOptionsDialog(R.array.b) { dialog, which ->
                handleShortOptionClick(dialog, which)
            }
        }
    }

    /**
     * page and totalItemsCount are only logged; where the next page starts comes from
     * oldestCreatedAt.
     */
    override fun onLoadMore(page: Int, totalItemsCount: Int) {
        Logger.debug(logTag, "onLoadMore() called with: page = [$page], totalItemsCount = [$totalItemsCount]")

        if (!allMessagesLoaded) {
            presenter.loadMessages(conversationId, oldestCreatedAt, startTimestamp)
        }
    }

    /**
     * The result tells MessageInput whether the submission was accepted; offline, nothing is sent,
     * a snackbar appears and false is returned.
     */
    override fun onSubmit(input: CharSequence): Boolean {
        return if (NetworkUtil.isConnected()) {
            presenter.sendTextMessage(conversationId, input.toString())
            true
        } else {
            showSnackbarRes(R.string.w1)
            false
        }
    }

    /**
     * Typing start and stop pass true and false respectively to markConversationRead.
     */
    override fun onStartTyping() {
        super.onStartTyping()
        presenter.markConversationRead(conversationId, true)
    }

    /**
     * Removes the adapter's selected messages; the text field is not touched here.
     */
    override fun clearInput() {
        messagesAdapter.deleteSelectedMessages()
    }

    /**
     * The qualified super call picks the base fragment's onRetry among the supertypes; the reload
     * then starts again from the current cursor.
     */
    override fun onRetry() {
        super<BaseMessageListToolbarFragment>.onRetry()
        presenter.loadMessages(conversationId, oldestCreatedAt, startTimestamp)
    }

    override fun onStopTyping() {
        super.onStopTyping()
        presenter.markConversationRead(conversationId, false)
    }

    /**
     * update returns false when the adapter does not hold the message, and then nothing is
     * redrawn.
     */
    @Synchronized
    override fun onMessageUpdated(message: Message): Boolean {
        var isUpdated = messagesAdapter.update(message)

        Logger.debug(logTag, "onMessageUpdate: isUpdated: $isUpdated")

        if (isUpdated) {
            refreshIfNotEmpty()
        }

        return isUpdated
    }

    override fun setConversation2(conversation: Conversation) {
        Logger.debug(logTag, "setConversation() called with: baseConversation = [$conversation]")
        this.conversation = conversation
        // Set before handlePendingAction and before any attachment menu opens after this point.
        memberCount = conversation.memberIds.size
        handlePendingAction(conversation)

        // The title arrives asynchronously; the subscription is kept with addDisposable instead of
        // being dropped.
        addDisposable(ChatHelper.getConversationTitle(conversation)
                .subscribeWith(object : FrameSingleObserver<String>() {
                    override fun onSuccess(title: String) {
                        super.onSuccess(title)
                        setToolbarTitle(title)
                    }
                }))
    }

    /**
     * Each holder pairs a field's current value with a setter that casts the input back to that
     * field's type, so a value of any other type throws ClassCastException.
     */
    override fun createVariables(): List<VariableHolder> {
        val parent: MutableList<VariableHolder> = super.createVariables()

        parent.add(VariableHolder(conversationId, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                conversationId = input as String
            }
        }))

        parent.add(VariableHolder(startTimestamp, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                startTimestamp = input as Long
            }
        }))

        // This setter takes Any? because pendingAction may be null.
        parent.add(VariableHolder(pendingAction, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any?) {
                pendingAction = input as String?
            }
        }))

        parent.add(VariableHolder(fromVideoChat, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                fromVideoChat = input as Boolean
            }
        }))

        return parent
    }

    /**
     * Example: with pageSize 20, a page of 20 leaves paging open, while a page of 7 or an empty
     * page sets allMessagesLoaded. The last element of each page becomes the next cursor.
     */
    override fun showMessages(inputList: List<Message>) {
        if (ListUtils.isNotEmpty(inputList)) {
            oldestCreatedAt = inputList[inputList.size - 1].createdAtLong
            messagesAdapter.addToEnd(inputList, false)

            if (inputList.size < presenter.pageSize) {
                allMessagesLoaded = true
            }
        } else {
            allMessagesLoaded = true
        }

        refreshStateAfterLoad()
    }

    /**
     * Only dismisses and clears any progress dialog; onUploadComplete also calls it to drop the
     * previous dialog before showing a new one.
     */
    override fun onUploadStarted() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
    }

    /**
     * Hides the keyboard, then stacks RequestMeetingFragment in R.id.L1 for the given user and
     * conversation.
     */
    override fun onAttachmentUploaded(userId: Long, conversationId: String) {
        KeyboardUtils.hideKeyboard(baseActivity)
        addFragment(R.id.L1,
                RequestMeetingFragment.Builder()
                        .setViewType(R.id.L1)
                        .withChatComponent(chatSubComponent)
                        .withConversationId(conversationId)
                        .withUserId(userId)
                        .build())
    }

    /**
     * Both callbacks given to ActivityResultHelper forward to handleActivityResult, so the
     * presenter gets the result whichever callback fires.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> = ActivityResultHelper.registerForResult(
            this,
            object : OnAsyncSetter<ActivityResult> {
                override fun onResult(result: ActivityResult) {
                    presenter.handleActivityResult(result)
                }
            },
            object : OnAsyncSetter<ActivityResult> {
                override fun onResult(result: ActivityResult) {
                    presenter.handleActivityResult(result)
                }
            }
    )

    /**
     * Only message type 2 with a non-null image opens the zoom view; every other click is ignored.
     */
    private fun openImageZoom(message: Message) {
        if (2 == message.type) {
            val image: Image = message.image ?: return
            ImageZoomActivity.Builder()
                    .setImageUrl(image.url)
                    .start(baseActivity)
        }
    }

    /**
     * Accept and decline differ only in the flag passed to respondToMessage.
     */
    private fun onAcceptClick(view: View, message: Message) {
        Logger.debug(logTag, "onMessageViewClick() accept called with: view = [$view], message = [$message]")
        respondToMessage(message, true)
    }

    private fun onDeclineClick(view: View, message: Message) {
        Logger.debug(logTag, "onMessageViewClick() decline called with: view = [$view], message = [$message]")
        respondToMessage(message, false)
    }

    /**
     * May pass a null conversation if setConversation2 has not run yet.
     */
    private fun onJoinVideoChatClick(view: View, message: Message) {
        Logger.debug(logTag, "onMessageViewClick() join video chat called with: view = [$view], message = [$message]")
        presenter.joinVideoChat(conversation, message)
    }

    /**
     * The byte given for each content type is the holderType later checked in hasContentFor. Type
     * 6 uses one holder class for both incoming and outgoing messages.
     */
    private fun setupAdapter() {
        val holders = MessageHolders()
                .registerContentType(6.toByte(), VideoChatRequestViewHolder::class.java, R.layout.Q1, VideoChatRequestViewHolder::class.java, R.layout.h2, this)
                .registerContentType(1.toByte(), IncomingMeetingReqViewHolder::class.java, R.layout.N1, OutgoingMeetingReqViewHolder::class.java, R.layout.f2, this)
                .registerContentType(2.toByte(), IncomingMeetingResponseViewHolder::class.java, R.layout.O1, OutgoingMeetingResponseViewHolder::class.java, R.layout.g2, this)
                .registerContentType(3.toByte(), IncomingTextViewHolder::class.java, R.layout.P1, OutgoingTextViewHolder::class.java, R.layout.e2, this)
                .registerContentType(4.toByte(), IncomingImageViewHolder::class.java, R.layout.M1, OutgoingImageViewHolder::class.java, R.layout.d2, this)

        // The adapter is built with the base class's currentUserId, which decides incoming versus
        // outgoing layouts.
        messagesAdapter = MessagesListAdapter<Message>(currentUserId, holders, imageLoader)
        messagesAdapter.apply {
            enableSelectionMode(this@MessageListToolbarFragment)
            setLoadMoreListener(this@MessageListToolbarFragment)
            setOnMessageClickListener { openImageZoom(it) }
            // The ids name child views inside the holder layouts; a click on each goes to accept,
            // decline or join.
            registerViewClickListener(R.id.a) { view, message -> onAcceptClick(view, message) }
            registerViewClickListener(R.id.k0) { view, message -> onDeclineClick(view, message) }
            registerViewClickListener(R.id.O) { view, message -> onJoinVideoChatClick(view, message) }
        }

        messagesList.setAdapter(messagesAdapter)
        // forceRefresh is true; unless an earlier page has moved it, oldestCreatedAt is still
        // Long.MAX_VALUE here.
        presenter.initMessages(conversationId, oldestCreatedAt, startTimestamp, true)
    }

    /**
     * Falls back to the empty state when the adapter holds no items.
     */
    override fun showContent() {
        super.showContent()
        showEmptyStateIfNeeded()
    }

    /**
     * Shows content, removes any old dialog through onUploadStarted, then shows a new progress
     * dialog with the url as its message when the url is non-empty; nothing is shown if
     * createProgressDialog returns null.
     */
    override fun onUploadComplete(url: String?) {
        showContent()
        onUploadStarted()
        val dialog = dialogManager.createProgressDialog(baseActivity)
        if (dialog != null) {
            if (TextUtilsFrame.isNotEmpty(url)) {
                dialog.setMessage(url)
            }
            dialog.show()
            progressDialog = dialog
        }
    }

    /**
     * Leaves the screen through the activity's back handling once the proposal is done.
     */
    override fun onMeetingProposed() {
        super.onMeetingProposed()
        baseActivity.onBackPressed()
    }

    /**
     * Like the other adapter-changing methods here, this locks on the fragment instance, so these
     * methods never run against each other.
     */
    @Synchronized
    override fun removeMessage(id: String) {
        Logger.debug(logTag, "onMessageRemove() called with: id = [$id]")
        messagesAdapter.deleteById(id)
        showEmptyStateIfNeeded()
    }

    @Synchronized
    private fun showEmptyStateIfNeeded() {
        // A removal that empties the list switches to the empty state and redraws.
        if (messagesAdapter.itemCount < 1) {
            showEmptyState()
            refreshChat()
        }
    }

    @Synchronized
    private fun refreshIfNotEmpty() {
        if (messagesAdapter.itemCount > 0) {
            showContent()
            refreshChat()
        }
    }

    /**
     * Unlike refreshIfNotEmpty, this always picks a state and always redraws.
     */
    @Synchronized
    private fun refreshStateAfterLoad() {
        if (messagesAdapter.itemCount > 0) {
            showContent()
        } else {
            showEmptyState()
        }

        refreshChat()
    }

    @Synchronized
    override fun refreshChat() {
        messagesAdapter.notifyDataSetChanged()
    }

    @Synchronized
    override fun addMessage(message: Message) {
        // Scrolls to the new message only when the current user sent it.
        messagesAdapter.addToStart(message, currentUserId2 == message.senderId)
        refreshIfNotEmpty()
    }

    // Holder types and message types are numbered differently
    override fun hasContentFor(message: Message, holderType: Byte): Boolean {
        // Matches: holder 6 with type 6 when a video chat id exists, holder 1 with type 3 when a
        // meeting exists, holder 2 with type 1 when the sender's action has a meeting response,
        // holder 3 with any type 1, and holder 4 with type 2.
        val messageType = message.type

        if (holderType.toInt() == 6 && 6 == messageType) {
            val videoChat = message.videoChat
            val hasVideoChat = videoChat?.id != null
            if (hasVideoChat) {
                // Side effect: the accepted message's video chat takes this fragment's
                // fromVideoChat value.
                videoChat?.fromVideoChat = fromVideoChat
            }

            return hasVideoChat
        } else if (holderType.toInt() == 1 && 3 == messageType) {
            return message.meeting != null
        } else if (holderType.toInt() == 2 && 1 == messageType) {
            // The action is looked up by the sender id as a string; its "meeting_response" entry
            // must be a Boolean or absent, or the cast throws.
            val action = message.actionMap[message.senderId.toString()]
            return action != null && action!!.result["meeting_response"] as Boolean? != null
        } else if (holderType.toInt() == 3 && 1 == messageType) {
            return true
        } else if (holderType.toInt() == 4 && 2 == messageType) {
            return true
        }

        return false
    }

    override fun onDestroyView() {
        // Listeners are removed before the base class tears down the view.
        removeListeners()
        super.onDestroyView()
    }

    /**
     * Collects launch arguments and writes them directly into the new fragment's fields, private
     * setters included.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, MessageListToolbarFragment>() {
        private lateinit var conversationId: String
        private var timestamp: Long = 0L
        private var pendingAction: String? = null
        private var fromVideoChat: Boolean = false

        override fun getFragmentClass(): Class<MessageListToolbarFragment> =
            MessageListToolbarFragment::class.java

        fun conversationId(conversationId: String): Builder {
            this.conversationId = conversationId
            return this
        }

        fun pendingAction(pendingAction: String?): Builder {
            this.pendingAction = pendingAction
            return this
        }

        fun fromVideoChat(fromVideoChat: Boolean): Builder {
            this.fromVideoChat = fromVideoChat
            return this
        }

        fun timestamp(timestamp: Long): Builder {
            this.timestamp = timestamp
            return this
        }

        override fun build(): MessageListToolbarFragment {
            val fragment = super.build()
            // conversationId is lateinit, so calling build without conversationId() throws
            // UninitializedPropertyAccessException.
            fragment.conversationId = conversationId
            fragment.startTimestamp = timestamp
            fragment.pendingAction = pendingAction
            fragment.fromVideoChat = fromVideoChat
            return fragment
        }
    }

    /**
     * R.id.g opens ConversationDetailFragment in R.id.L1; any other item goes to the base handler.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return if (item.itemId == R.id.g) {
            Logger.debug(logTag, "onMenuItemClick: action_details has been clicked")
            KeyboardUtils.hideKeyboard(baseActivity)
            addFragment(R.id.L1,
                    ConversationDetailFragment.Builder()
                            .setViewType(R.id.L1)
                            .setChatSubComponent(ConversationListToolbarFragment.getComponent())
                            .setConversationId(conversationId)
                            .build())
            true
        } else {
            super.onMenuItemClick(item)
        }
    }

    /**
     * Caches the chat component taken from ConversationListToolbarFragment, fetched the first time
     * getComponent runs.
     */
    companion object {
        private var chatSubComponent: ChatSubComponent? = null

        @JvmStatic
        @Synchronized
        fun getComponent(): ChatSubComponent {
            if (chatSubComponent == null) {
                chatSubComponent = ConversationListToolbarFragment.getComponent()
            }

            // Throws NullPointerException if ConversationListToolbarFragment.getComponent returned
            // null.
            return chatSubComponent!!
        }

        /**
         * Another name for getComponent with the same caching.
         */
        @JvmStatic
        fun getChatSubComponent(): ChatSubComponent = getComponent()
    }
}
