/*
 * Provides the shared base for chatkit message-list screens with a toolbar. It formats dates and
 * copied text, loads avatars and images through Glide, and shows the delete and copy menu items
 * only while messages are selected. Load-more requests append sample messages from
 * MessagesFixtures on the main thread. Subclasses must assign messagesAdapter before any menu,
 * back or load callback uses it.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.chatkit.Message
import com.zalviren.carbon.provider.common.chatkit.MessagesFixtures
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.stfalcon.chatkit.commons.ImageLoader
import com.stfalcon.chatkit.messages.MessagesListAdapter
import com.stfalcon.chatkit.utils.DateFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class BaseMessageListToolbarFragment<
        BaseMessagesViewT : BaseMessageListToolbarView,
        BaseMessagesPresenterT : BaseMessageListToolbarPresenter<BaseMessagesViewT>>
    : BaseToolbarFragment<BaseMessagesViewT, BaseMessagesPresenterT>(),
        BaseMessageListToolbarView {

    /**
     * Read once when the fragment is constructed, so a session user must already exist at that
     * point.
     */
    protected val currentUserId: String = SessionManager.getCurrentUser().id.toString()

    protected lateinit var messagesAdapter: MessagesListAdapter<Message>
    /**
     * Stays null until onCreate runs; the loader passes each request to loadImage in the
     * companion.
     */
    protected var imageLoader: ImageLoader? = null
        private set
    /**
     * Each sample batch starts from this date, so successive batches continue from the previous
     * batch's last message.
     */
    private var lastMessageDate: Date? = null

    private var selectionCount: Int = 0
    private var menu: Menu? = null

    /**
     * A new Formatter is built on each read; it turns each copied message into one line of text.
     */
    private val createFormatter: MessagesListAdapter.Formatter<Message>
        get() = MessagesListAdapter.Formatter { message -> formatMessage(message) }

    private fun formatMessage(message: Message): String {
        // A message without text is copied as "[attachment]", giving for example "Sender:
        // [attachment] (Mar 5, Tue at 3:07 PM)".
        val createdAt = SimpleDateFormat("MMM d, EEE 'at' h:mm a", Locale.getDefault()).format(message.getCreatedAt())
        return String.format(Locale.getDefault(), "%s: %s (%s)", message.getUser().name, message.getText()
                ?: "[attachment]", createdAt)
    }

    override fun getMenuRes(): Int = R.menu.menu_message_list

    override fun shouldTintMenuIcons(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageLoader = ImageLoader { imageView, url, payload -> loadImage(this@BaseMessageListToolbarFragment, imageView, url, payload) }
    }

    override fun tintMenuIcons(menu: Menu) {
        super.tintMenuIcons(menu)
        // Keeps the menu for onSelectionChanged, then hides delete and copy and resets the count
        // to 0.
        this.menu = menu
        onSelectionChanged(0)
    }

    /**
     * Headers read "today" or "yesterday" from string resources; any older date is shown with the
     * pattern, for example "Mar 5, Tue at 3:07 PM".
     */
    override fun format(date: Date): String =
            when {
                DateFormatter.isToday(date) -> getString(R.string.today)
                DateFormatter.isYesterday(date) -> getString(R.string.yesterday)
                else -> DateFormatter.format(date, "MMM d, EEE 'at' h:mm a")
            }

    /**
     * The default ignores the list it receives and deletes whatever the adapter currently has
     * selected.
     */
    protected open fun executeListDelete(deletionList: List<Message>) {
        Logger.debug(logTag, "executeListDelete() called with: deletionList = [$deletionList]")
        messagesAdapter.deleteSelectedMessages()
    }

    // Appends sample messages after a one second delay
    private fun scheduleFixtureLoad() {
        val _this = this
        // The delay is posted on the main looper, so the adapter is changed on the UI thread.
        Handler(Looper.getMainLooper()).postDelayed({ loadFixtureMessages(_this) }, 1000)
    }

    override fun onSelectionChanged(count: Int) {
        this.selectionCount = count
        // Delete and copy appear only while at least one message is selected.
        val isChatSelected = count > 0
        menu?.findItem(R.id.action_delete)?.isVisible = isChatSelected
        menu?.findItem(R.id.action_copy)?.isVisible = isChatSelected
    }

    override fun onLoadMore(page: Int, totalItemsCount: Int) {
        Logger.info(logTag, "onLoadMore: $page $totalItemsCount")
        // Sample loading stops at 100 items: at 95 a batch is scheduled, at 100 none is.
        if (totalItemsCount < 100)
            scheduleFixtureLoad()
    }

    override fun onStartTyping() {
        Logger.debug("Typing listener", "Start Typing")
    }

    override fun onStopTyping() {
        Logger.debug("Typing listener", "Stop Typing")
    }

    /**
     * With a selection active, the first back press clears the selection and consumes the event
     * instead of leaving.
     */
    override fun onBackPressed(): Boolean =
            synchronized(this) {
                if (selectionCount == 0)
                    super.onBackPressed()
                else {
                    messagesAdapter.unselectAllItems()
                    true
                }
            }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.getItemId()) {
            R.id.action_delete -> {
                executeListDelete(messagesAdapter.selectedMessages)
            }
            R.id.action_copy -> {
                // The formatted text is copied, then a confirmation toast is shown.
                messagesAdapter.copySelectedMessagesText(baseActivity, createFormatter, true)
                showToastRes(R.string.copied_to_clipboard)
            }
            else -> return super.onMenuItemClick(item)
        }
        // Delete and copy count as handled; every other item goes to the superclass.
        return true
    }

    companion object {

        /**
         * The batch must be non-empty, because its last element is read to move lastMessageDate
         * forward.
         */
        private fun loadFixtureMessages(fragment: BaseMessageListToolbarFragment<*, *>) {
            val messages = MessagesFixtures.getMessages(fragment.lastMessageDate)
            fragment.lastMessageDate = messages[messages.size - 1].getCreatedAt()
            fragment.messagesAdapter.addToEnd(messages, false)
        }

        private fun loadImage(fragment: BaseMessageListToolbarFragment<*, *>, imageView: ImageView, url: String?, payload: Any?) {
            // The view's ID picks the style: sender avatars are circle-cropped with an avatar
            // placeholder, and message images get an image placeholder.
            when (imageView.id) {
                R.id.messageUserAvatar -> {
                    GlideProvider.loadImage(fragment.baseActivity,
                            url, imageView, RequestOptions.circleCropTransform(), RequestOptions().placeholder(R.drawable.placeholder_avatar))
                }
                R.id.image -> {
                    GlideProvider.loadImage(fragment.baseActivity,
                            url, imageView, RequestOptions().placeholder(R.drawable.placeholder_image))
                }
                else -> {
                    GlideProvider.loadImage(
                            fragment.baseActivity,
                            url,
                            imageView
                    )
                }
            }
        }
    }
}
