/*
 * Hosts an event's group chat: it lists messages in a RecyclerView, sends typed text and opens
 * attendee profiles from tapped messages. The nested Builder sets the component and range ids, and
 * derives the event id and the user's own attendee id from the component id. initVariables injects
 * the presenter through a lazily built Dagger subcomponent. onViewCreated checks the ids, wires
 * the list, input and scroll button, then asks the presenter for the chat room. The presenter
 * calls back through the GroupChatView methods to add, update or remove messages, and those
 * methods post their work to the UI thread.
 */
package com.zalviren.carbon.view.event.groupchat

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.groupchat.GroupChatModule
import com.zalviren.carbon.dagger.controller.home.events.groupchat.GroupChatSubComponent
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.model.entity.GroupChatMessage
import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.provider.helper.AttendeeHelper
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.zalviren.carbon.view.event.groupchat.adapter.GroupChatAdapter
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.ProfileDialogFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.drarerex.frame.extension.makeGone
import com.drarerex.frame.extension.makeVisible
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.builder.AlertDialogBuilder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.NetworkUtil
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import com.stfalcon.chatkit.messages.CountedMessageInput
import com.stfalcon.chatkit.messages.MessageInput
import com.stfalcon.chatkit.view.ChatKitEditText
import javax.inject.Inject

class GroupChatToolbarFragment : BaseToolbarFragment<GroupChatView, GroupChatPresenter>(), GroupChatView {

    /**
     * Set by Builder.build; when null, eventLandingComponent2 falls back to the shared component
     * from EventLandingFragment.
     */
    private var eventLandingComponent: EventLandingSubComponent? = null
    /**
     * Comes from the component's eventId in Builder.build; onViewCreated backs out when this or
     * componentId is null or not positive.
     */
    private var eventId: Long? = null
    private var componentId: Long? = null
    private var fromId: Long? = null
    /**
     * The four range ids and searchQuery go unchanged to createChatRoom, both on first load and on
     * retry.
     */
    private var toId: Long? = null
    private var beforeId: Long? = null
    private var afterId: Long? = null
    private var searchQuery: String? = null
    /**
     * The user's own attendee id for this event, handed to GroupChatAdapter; it may stay null when
     * no own attendee is found.
     */
    private var attendeeId: Long? = null
    /**
     * Stays null until onViewCreated gets past its id check, so showEmptyState2 and isAtBottom do
     * nothing or return false before that.
     */
    private var layoutManager: LinearLayoutManager? = null

    @BindView(R.id.multi_state_fl_group_chat)
    lateinit var multiStateFrameLayoutGroupChat: MultiStateFrameLayout

    @BindView(R.id.recycler_group_chat)
    lateinit var recyclerGroupChat: RecyclerView

    @BindView(R.id.message_input_chat)
    lateinit var messageInput: ChatKitEditText
    @BindView(R.id.fab_scroll_to_bottom)
    lateinit var fabScrollBottom: FloatingActionButton

    /**
     * Tapping a message asks the presenter for the page of the message's author within this event;
     * without an event id it only shows a snackbar.
     */
    private val itemClickListener: BaseRecyclerAdapter.ItemClickListener<GroupChatMessage> =
        object : BaseRecyclerAdapter.ItemClickListener<GroupChatMessage> {
            override fun onItemClicked(message: GroupChatMessage) {
                super.onItemClicked(message)
                Logger.debug(
                    logTag,
                    "onItemClicked() called with: message = $message"
                )
                val eventIdValue = eventId

                if (eventIdValue != null) {
                    presenterGroupChat.loadMessagePage(eventIdValue, message.attendeeId)
                } else {
                    showSnackbarRes(R.string.group_chat_event_missing)
                }
            }
        }

    /**
     * Runs when a profile in the dialog from showAttendee is tapped. The branches are checked in
     * order, so the user's own profile only refreshes the chat, even if other flags are set. An
     * inactive attendee gets a dialog whose typed text is sent as a message to that attendee.
     * Friends and pending requests that this user started load messages by user id, and any other
     * profile loads the attendee.
     */
    private fun handleAttendeeClick(
        attendeeEventId: Long,
        attendee: Attendee,
        profile: Profile
    ) {
        KeyboardUtils.hideKeyboard(baseActivity)
        if (profile.isMyself) {
            presenterGroupChat.onRefresh()
        } else if (!attendee.isActive) {
            dialogManager.showDialog(AlertDialogBuilder()
                .setTitle(ResourceHelper.getString(R.string.inactive_attendee_dialog_title, profile.firstName))
                .setMessage(R.string.inactive_attendee_dialog_message)
                .setHasEditText(true)
                .setCancelable(false)
                .setOnEditTextInputPostListener { input: String? ->
                    Logger.debug(logTag, "OnEditTextInputPost() called with: input = [$input]")
                    // A null or empty input shows an error snackbar instead of sending, so the !!
                    // on the next line only runs on non-empty text.
                    if (TextUtilsFrame.isNotEmpty(input)) {
                        presenter.sendAttendeeMessage(attendeeEventId, attendee.id, input!!)
                    } else {
                        showSnackbarRes(R.string.error_empty_input)
                    }
                }
                .setNegativeButtonText(ResourceHelper.getStringById(R.string.dialog_negative_button))
                .setNegativeClickListener { dialog: DialogInterface, which: Int ->
                    Logger.debug(logTag, "onClick() called with: dialog = [$dialog], which = [$which]")
                })
        } else if (profile.isFriend) {
            presenterGroupChat.loadMessages(profile.userId)
        } else if (profile.isPending && profile.isSourceMyself) {
            presenter.loadMessages(profile.userId)
        } else {
            presenter.loadAttendee(profile.userId)
        }
    }

    /**
     * Caches the component on first read, so a component passed to the Builder always wins over
     * the shared one.
     */
    private val eventLandingComponent2: EventLandingSubComponent
        get() {
            if (eventLandingComponent == null) {
                eventLandingComponent = EventLandingFragment.getSharedSubComponent()
            }
            return eventLandingComponent!!
        }

    private var groupChatSubComponent: GroupChatSubComponent? = null
    /**
     * Built once from the event landing component with a fresh GroupChatModule; later reads reuse
     * the same instance.
     */
    private val groupChatSubComponent2: GroupChatSubComponent
        get() {
            if (groupChatSubComponent == null) {
                groupChatSubComponent = eventLandingComponent2.groupChatSubComponent(
                    GroupChatModule()
                )
            }
            return groupChatSubComponent!!
        }

    @BindView(R.id.message)
    lateinit var message: CountedMessageInput
    private lateinit var groupChatAdapter: GroupChatAdapter

    @Inject
    lateinit var presenterGroupChat: GroupChatPresenter

    override fun getLayoutResId(): Int {
        return R.layout.fragment_group_chat
    }

    /**
     * Hides the button when the list is at its bottom or when the caller passes true right after
     * scrolling there; otherwise it shows it.
     */
    private fun updateScrollButton(visible: Boolean) {
        if (isAtBottom || visible) {
            makeGone(fabScrollBottom)
        } else {
            makeVisible(fabScrollBottom)
        }
    }

    override fun createMultiStateLayout(): MultiStateFrameLayout? {
        return multiStateFrameLayoutGroupChat
    }

    /**
     * Puts the given text into the message input field, replacing what was typed.
     */
    override fun showError2(questionText: String) {
        message.inputEditText.setText(questionText)
    }

    /**
     * The lock is held only while the block is handed to the UI thread; the block runs right away
     * when called on that thread and is posted otherwise.
     */
    @Synchronized
    override fun addItems2(addedItems: ArrayList<GroupChatMessage>, isNewMessage: Boolean, forceScrollToBottom: Boolean, isOrderNeeded: Boolean) {
        baseActivity.runOnUiThread {
            try {
                // Only the incoming items are reversed, so already shown rows keep their order.
                val itemsToAdd = if (isOrderNeeded) ArrayList(addedItems.asReversed()) else addedItems
                if (isNewMessage) {

                    // Read before appendItems because, once new rows are added, the last fully
                    // visible row is no longer the last item and isAtBottom would turn false.
                    val shouldScroll = forceScrollToBottom || isAtBottom
                    groupChatAdapter.appendItems(itemsToAdd)
                    Logger.debug(
                        logTag,
                        "addItems() called with: addedItems = $addedItems, isNewMessage = $isNewMessage, forceScrollToBottom = $forceScrollToBottom, isOrderNeeded = $isOrderNeeded, shouldScroll = $shouldScroll"
                    )
                    // At the bottom or forced: jump to the new last row and hide the button.
                    // Otherwise the user has scrolled up, so the view stays put and the button is
                    // shown.
                    if (shouldScroll) {
                        showEmptyState2()
                    } else {
                        updateScrollButton(false)
                    }
                } else {
                    // Non-new items are treated as older history and go above the rows already
                    // shown.
                    groupChatAdapter.prependItems(itemsToAdd)
                }

                showContent()
            } catch (e: Exception) {
                Log.e(logTag, "addItems: ", e)
            }
        }
    }

    @Synchronized
    override fun showEmptyState2() {
        // With 12 items this scrolls to index 11 with offset 0, so that row's top aligns with the
        // top of the list.
        val lastItemIndex = groupChatAdapter.itemCount - 1
        layoutManager?.let {
            it.scrollToPositionWithOffset(lastItemIndex, 0)
            updateScrollButton(true)
        }
    }

    override fun onMeetingProposed() {
        super.onMeetingProposed()
        goBack()
    }

    /**
     * Asks for the chat room again with the same parameters, but only when both the event and
     * component ids are known.
     */
    override fun onRetry() {
        super<BaseToolbarFragment>.onRetry()
        val eventIdValue = eventId
        if (eventIdValue != null && componentId != null) {
            presenter.createChatRoom(eventIdValue, componentId!!, fromId, toId, beforeId, afterId, searchQuery)
        }
    }

    override fun createVariables(): MutableList<VariableHolder> {
        val variableHolders = super.createVariables()
        // Each holder pairs the current value with a setter for restoring it; the event and
        // component setters assert non-null, the optional ids accept null, and all cast to Long.
        variableHolders.add(
            VariableHolder(eventId) { input -> eventId = input!! as Long }
        )
        variableHolders.add(
            VariableHolder(componentId) { input -> componentId = input!! as Long }
        )
        variableHolders.add(
            VariableHolder(fromId) { input -> fromId = input as Long? }
        )
        variableHolders.add(
            VariableHolder(beforeId) { input -> beforeId = input as Long? }
        )
        variableHolders.add(
            VariableHolder(toId) { input -> toId = input as Long? }
        )
        variableHolders.add(
            VariableHolder(afterId) { input -> afterId = input as Long? }
        )
        // Restored so that onViewCreated hands the adapter the same own-attendee id after the
        // fragment is recreated.
        variableHolders.add(
            VariableHolder(attendeeId) { input -> attendeeId = input as Long? }
        )
        return variableHolders
    }

    override fun getMvpView(): GroupChatToolbarFragment {
        return this
    }

    override fun createPresenter(): GroupChatPresenter {
        return presenterGroupChat
    }

    override fun getNavigationIconRes(): Int {
        // Picks the icon and sets the toolbar's navigation content description from the host
        // activity's type, so this getter also changes the toolbar.
        return if (baseActivity is GroupChatActivity) {
            toolbar.setNavigationContentDescription(R.string.navigation_description_activity)
            R.drawable.ic_navigation_activity
        } else {
            toolbar.setNavigationContentDescription(R.string.navigation_description_fragment)
            R.drawable.ic_navigation_fragment
        }
    }

    /**
     * Opens the profile dialog for the attendee; tapping a profile there goes to
     * handleAttendeeClick with this event id and attendee.
     */
    override fun showAttendee(attendeeEventId: Long, attendee: Attendee) {
        ProfileDialogFragment.Builder()
            .setProfile(attendee.profile)
            .setAttendeeId(attendee.id)
            .setEventId(attendeeEventId)
            .setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<Profile> {
                override fun onItemClicked(profile: Profile) {
                    super.onItemClicked(profile)
                    handleAttendeeClick(attendeeEventId, attendee, profile)
                }
            })
            .showInActivity()
    }

    override fun onDestroyView() {
        // The keyboard is hidden before the base class tears the view down.
        KeyboardUtils.hideKeyboard(baseActivity)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val eventIdValue = eventId
        val componentIdValue = componentId
        // With a missing or non-positive id, the fragment shows a toast and goes back through
        // onMeetingProposed. No adapter, listeners or chat room request are set up.
        if (eventIdValue == null || eventIdValue <= 0L || componentIdValue == null || componentIdValue <= 0L) {
            showToastRes(R.string.error_group_chat_unavailable)
            onMeetingProposed()
            return
        }

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Built here rather than at construction because attendeeId may only be set by the Builder
        // or restored state by this point.
        groupChatAdapter = GroupChatAdapter(attendeeId, itemClickListener)
        recyclerGroupChat.adapter = groupChatAdapter
        recyclerGroupChat.layoutManager = layoutManager

        recyclerGroupChat.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                Logger.debug(
                    logTag,
                    "onScrollStateChanged() called with: recyclerView = $recyclerView, newState = $newState"
                )
                // Once a fling or drag stops, the button's visibility is checked again against the
                // final position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateScrollButton(false)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Negative dy means the list is moving toward older messages. When the first row
                // becomes fully visible, the presenter marks as read up to that row's createdAt.
                if (dy < 0) {
                    val firstItemIndex = layoutManager?.findFirstCompletelyVisibleItemPosition()
                    if (firstItemIndex != null && firstItemIndex == 0) {
                        val firsChatMessage =
                            groupChatAdapter.getItems()[0] as GroupChatMessage?
                        presenterGroupChat.markAsRead(
                            eventIdValue,
                            componentIdValue,
                            firsChatMessage!!.createdAt
                        )
                    }
                }
            }
        })
        messageInput.setUserTouchListener { event ->
            Logger.debug(logTag, "onUserTouch: event: $event isFocused: ${messageInput.isFocused}")
            val actionMasked = event.actionMasked
            // Only the first touch of a gesture is handled, so moves and lifts do not schedule
            // repeated scrolls.
            if (actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                val lastVisibleItemIndex = layoutManager?.findLastCompletelyVisibleItemPosition()
                val lastItemIndex = groupChatAdapter.itemCount - 1
                Logger.debug(logTag, "onUserTouch: lastItemIndex: $lastVisibleItemIndex lastItemIndex: $lastItemIndex")
                // Keep the last message visible when the keyboard opens
                if (lastVisibleItemIndex != null && lastVisibleItemIndex == lastItemIndex) {
                    // The 300 ms delay lets the keyboard resize the list first. The item count is
                    // read again when the delayed block runs, so rows added meanwhile are
                    // included.
                    recyclerGroupChat.postDelayed({
                        try {
                            recyclerGroupChat.scrollToPosition(groupChatAdapter.itemCount - 1)
                        } catch (e: Exception) {
                            Log.e(logTag, "onUserTouch: push recycler up", e)
                        }
                    }, 300L)
                }
            }
        }
        // The button reuses the scroll-to-last path, which also hides the button.
        fabScrollBottom.setOnClickListener {
            showEmptyState2()
        }
        message.setInputListener(object : MessageInput.InputListener {
            override fun onSubmit(input: CharSequence): Boolean {
                // Offline, it returns false and shows a snackbar; ChatKit then leaves the typed
                // text in place. Online, the presenter's result decides.
                return if (NetworkUtil.isConnected()) {
                    presenter.sendMessage(input.toString(), eventIdValue, componentIdValue)
                } else {
                    showSnackbarRes(R.string.error_no_connection)
                    false
                }
            }
        })
        // The id locals passed here are the non-null values checked above, and the listeners
        // capture the same values.
        presenter.createChatRoom(
            eventIdValue,
            componentIdValue,
            fromId,
            toId,
            beforeId,
            afterId,
            searchQuery
        )
    }

    @Synchronized
    override fun showTypingUsers(deletedItemIds: ArrayList<String>) {
        baseActivity.runOnUiThread {
            try {
                val tempMessages = ArrayList<GroupChatMessage>(groupChatAdapter.getItems())
                for (message in tempMessages) {
                    if (deletedItemIds.contains(message.id)) {
                        groupChatAdapter.removeItem(message)
                    }
                }
                if (groupChatAdapter.itemCount <= 0) {
                    showEmptyState()
                }
            } catch (e: Exception) {
                Log.e(logTag, "deleteItemsWithId: ", e)
            }
        }
    }

    override fun getTitle(): String {
        return ResourceHelper.getStringById(R.string.group_chat_title)
    }

    /**
     * Only messages the adapter already holds (matched by equals) are updated; unknown ones are
     * ignored, not added.
     */
    override fun showMessages(updatedItems: ArrayList<GroupChatMessage>) {
        baseActivity.runOnUiThread {
            try {
                val tempMessages = ArrayList<GroupChatMessage>(groupChatAdapter.getItems())
                for (message in updatedItems) {
                    if (tempMessages.contains(message)) {
                        groupChatAdapter.updateItem(message)
                    }
                }

                showContent()
            } catch (e: Exception) {
                Log.e(logTag, "updateItems: ", e)
            }
        }
    }

    @get:Synchronized
    override val isAtBottom: Boolean
        get() {
            layoutManager?.let {
                val visibleItemCount = it.itemCount - 1
                val firstDisplayedItemIndex = it.findLastCompletelyVisibleItemPosition()
                // True when the last fully visible row is the last item. With 10 rows and row 9
                // fully visible, 9 - 9 = 0 < 1. An empty list gives -1 - (-1) = 0, which also
                // counts as the bottom.
                val needScroll = visibleItemCount - firstDisplayedItemIndex < 1
                return needScroll
            }
            return false
        }

    /**
     * The injection here fills presenterGroupChat, which createPresenter returns; reading that
     * lateinit field before this runs throws.
     */
    override fun initVariables() {
        super.initVariables()
        groupChatSubComponent2.inject(this)
    }

    /**
     * Collects the chat parameters and copies them onto the fragment in build; the event and
     * own-attendee ids are derived there, not set.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, GroupChatToolbarFragment>() {
        private var eventLandingComponent: EventLandingSubComponent? = null

        private var componentId: Long? = null
        private var fromId: Long? = null
        private var toId: Long? = null
        private var beforeId: Long? = null
        private var afterId: Long? = null
        private var searchQuery: String? = null

        override fun getFragmentClass(): Class<GroupChatToolbarFragment> {
            return GroupChatToolbarFragment::class.java
        }

        fun setEventLandingComponent(eventLandingComponent: EventLandingSubComponent): Builder {
            this.eventLandingComponent = eventLandingComponent
            return this
        }

        /**
         * Takes a non-null id, but if this is never called componentId stays null and the fragment
         * will back out in onViewCreated.
         */
        fun setComponentId(componentId: Long ): Builder {
            this.componentId = componentId
            return this
        }

        fun setFromId(fromId: Long?): Builder {
            this.fromId = fromId
            return this
        }

        fun setBeforeId(beforeId: Long?): Builder {
            this.beforeId = beforeId
            return this
        }

        fun setToId(toId: Long?): Builder {
            this.toId = toId
            return this
        }

        fun setAfterId(afterId: Long?): Builder {
            this.afterId = afterId
            return this
        }

        fun setSearchQuery(searchQuery: String?): Builder {
            this.searchQuery = searchQuery
            return this
        }

        override fun build(): GroupChatToolbarFragment {
            val fragment = super.build() as GroupChatToolbarFragment
            fragment.eventLandingComponent = eventLandingComponent
            fragment.componentId = componentId
            fragment.toId = toId
            fragment.fromId = fromId
            fragment.beforeId = beforeId
            fragment.afterId = afterId
            fragment.searchQuery = searchQuery
            // If componentId is null or no component is found, eventId and then attendeeId both
            // stay null. For example, a component whose eventId is 42 gives eventId 42, and
            // attendeeId is the id of the user's own attendee in event 42, if there is one.
            fragment.eventId = componentId?.let { ComponentHelper.getComponent(it)?.eventId }
            fragment.attendeeId = fragment.eventId?.let {
                AttendeeHelper.getOwnAttendee(it)?.id
            }
            return fragment
        }
    }
}
