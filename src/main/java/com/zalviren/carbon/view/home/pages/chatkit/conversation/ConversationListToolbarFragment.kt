/*
 * Shows the signed-in user's conversations as rows of a chat-kit dialog list, and routes taps and
 * new-conversation picks. The presenter comes from the shared chat component, is injected in
 * initVariables and is started in onViewCreated. It pushes each new list back through
 * showConversations, which replaces the adapter's rows and switches to the empty state when there
 * are none. A tap calls openConversation directly, while the member picker's result goes through
 * the presenter, which finds or creates the conversation before calling openConversation. The
 * companion keeps one ChatSubComponent for all chat screens, made on first request.
 */
package com.zalviren.carbon.view.home.pages.chatkit.conversation

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.chat.ChatModule
import com.zalviren.carbon.dagger.controller.home.chat.ChatSubComponent
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListActivity
import com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.SelectMembersActivity
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.helper.ActivityResultHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import com.stfalcon.chatkit.commons.ImageLoader
import com.stfalcon.chatkit.dialogs.DialogsList
import com.stfalcon.chatkit.dialogs.DialogsListAdapter
import com.stfalcon.chatkit.utils.DateFormatter
import java.util.Date
import javax.inject.Inject

/**
 * The chat tab: the user's conversations, newest first. A tap opens the conversation; the add
 * button picks members for a new one. It also owns the chat screens' shared ChatSubComponent.
 */
class ConversationListToolbarFragment :
    BaseToolbarFragment<ConversationListToolbarView, ConversationListToolbarPresenter>(),
    ConversationListToolbarView {

    /**
     * Returned by createMultiStateLayout, so it has to be assigned before that call or the
     * lateinit access throws.
     */
    lateinit var multiStateFrameLayoutDialogs: MultiStateFrameLayout

    lateinit var dialogList: DialogsList

    /**
     * Filled by the injection in initVariables and handed to the base class by createPresenter, so
     * the injection has to run before the presenter is created.
     */
    @Inject
    lateinit var presenterConversationList: ConversationListToolbarPresenter

    /**
     * Made in onViewCreated; showConversations writes to it, so no list may be delivered before
     * the view exists.
     */
    private lateinit var dialogsAdapter: DialogsListAdapter<ConversationDialog>

    /**
     * The member picker hands back the picked user ids as "participantList".
     */
    private val newConversationLauncher: ActivityResultLauncher<Intent> = ActivityResultHelper.registerForResult(
        this,
        object : OnAsyncSetter<ActivityResult> {
            // A cancelled picker yields no data and an empty pick yields an empty array; both are
            // ignored, so only a real selection starts the lookup. The ids stay strings here and
            // are parsed by the presenter.
            override fun onResult(result: ActivityResult) {
                val participants = result.data?.getStringArrayExtra("participantList")
                if (participants != null && participants.isNotEmpty()) {
                    presenter.createConversation(participants)
                }
            }
        },
        null
    )

    override fun getLayoutResId(): Int = R.layout.fragment_conversation_list_toolbar

    override fun getMvpView(): ConversationListToolbarView = this

    override fun createPresenter(): ConversationListToolbarPresenter = presenterConversationList

    /**
     * Sets the empty-list and error presentation on the layout, then hands back that same layout.
     */
    override fun createMultiStateLayout(): MultiStateFrameLayout {
        multiStateFrameLayoutDialogs.setNoDataIcon(-1)
        multiStateFrameLayoutDialogs.setNoDataText(R.string.no_conversations)
        multiStateFrameLayoutDialogs.setErrorText(R.string.K3)
        return multiStateFrameLayoutDialogs
    }

    override fun getTitle(): String = ResourceHelper.getStringById(R.string.title_conversations)

    override fun initVariables() {
        super.initVariables()
        getComponent().injectConversationListToolbarFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Avatars are loaded circle-cropped, with the placeholder shown until the picture arrives;
        // the loader's third argument is unused.
        dialogsAdapter = DialogsListAdapter(ImageLoader { imageView, url, _ ->
            GlideProvider.loadImage(baseActivity, url, imageView, RequestOptions.circleCropTransform(),
                RequestOptions().placeholder(R.drawable.placeholder_avatar))
        })
        dialogsAdapter.setDatesFormatter(DateFormatter.Formatter { date -> formatDate(date) })
        // A tap always opens the conversation with the plain "SHOW" reason.
        dialogsAdapter.setOnDialogClickListener { dialog ->
            openConversation(dialog.id, "SHOW")
        }
        dialogList.setAdapter(dialogsAdapter)

        // Starts the presenter's subscription; every update arrives later in showConversations on
        // the main thread.
        presenter.loadConversations()
    }

    /**
     * Today's messages show their time, yesterday's "Yesterday", older ones their date.
     */
    private fun formatDate(date: Date): String =
        when {
            // The checks run from narrowest to widest, because a date from today also lies in the
            // current year. For example, a message sent today at 09:15 shows only its time, one
            // from yesterday shows the localized word, and one from an earlier year shows day,
            // month and year.
            DateFormatter.isToday(date) -> DateFormatter.format(date, DateFormatter.Template.TIME)
            DateFormatter.isYesterday(date) -> getString(R.string.yesterday)
            DateFormatter.isCurrentYear(date) -> DateFormatter.format(date, DateFormatter.Template.STRING_DAY_MONTH)
            else -> DateFormatter.format(date, DateFormatter.Template.STRING_DAY_MONTH_YEAR)
        }

    override fun showConversations(conversations: List<ConversationDialog>) {
        // Each emission replaces all rows; an empty list switches to the empty state set up in
        // createMultiStateLayout.
        dialogsAdapter.setItems(conversations)
        if (conversations.isEmpty()) {
            showEmptyState()
        } else {
            showContent()
        }
    }

    override fun openConversation(conversationId: String, openReason: String) {
        Logger.debug(logTag, "openConversation() called with: conversationId = [$conversationId], openReason = [$openReason]")
        KeyboardUtils.hideKeyboard(baseActivity)
        MessageListActivity.Builder()
            .setConversationId(conversationId)
            .setOpenReason(openReason)
            .setMinCreatedAt(0L)
            .start(baseActivity)
    }

    /**
     * Picks the members of a new conversation.
     */
    fun onFabAddClick() {
        Logger.debug(logTag, "onFabAddClick() called")
        // The picked ids come back through newConversationLauncher.
        newConversationLauncher.launch(
            SelectMembersActivity.Builder()
                .setFormMode(1)
                .getStarterIntent(baseActivity)
        )
    }

    class Builder : BaseFragment.CoreBuilder<Builder, ConversationListToolbarFragment>() {
        override fun getFragmentClass(): Class<ConversationListToolbarFragment> =
            ConversationListToolbarFragment::class.java
    }

    companion object {

        /** Shared by the chat screens for the life of the process. */
        private var chatSubComponent: ChatSubComponent? = null

        /**
         * The chat screens' shared component, made from the home component on first use.
         */
        @JvmStatic
        @Synchronized
        fun getComponent(): ChatSubComponent {
            // Synchronized so that two first callers cannot each build a component; after the
            // first call, the same instance is returned for the rest of the process.
            return chatSubComponent ?: createChatComponent().also { chatSubComponent = it }
        }

        /**
         * Another name for getComponent, returning the same shared instance.
         */
        @JvmStatic
        fun getChatComponent(): ChatSubComponent = getComponent()

        /**
         * A new chat component of its own.
         */
        @JvmStatic
        fun createChatComponent(): ChatSubComponent =
            HomeActivity.getHomeControllerComponent().plus(ChatModule())
    }
}
