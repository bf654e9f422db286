/*
 * Runs the detail screen for one conversation. A conversation id arrives through the Builder, and
 * createVariables registers a setter that can overwrite it. The presenter is injected from a chat
 * sub-component and asked to load the conversation once the view exists. Presenter callbacks then
 * store the conversation, fill a member-list child fragment, show or hide the block action and
 * sync the notification switch. User actions go to the presenter or the dialog manager. The add
 * action round-trips through a participant picker activity, and the picker's result is handed back
 * to the presenter.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.detail

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.SwitchCompat
import butterknife.BindView
import butterknife.OnClick
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.chat.ChatSubComponent
import com.zalviren.carbon.model.chatkit.Conversation
import com.zalviren.carbon.model.entity.Connection
import com.zalviren.carbon.provider.helper.ConnectionHelper
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarFragment
import com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.SelectMembersActivity
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.members.MemberListFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.ActivityResultHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import java.util.Arrays
import javax.inject.Inject

class ConversationDetailFragment :
    BaseToolbarFragment<ConversationDetailView, ConversationDetailPresenter>(),
    ConversationDetailView {
    /**
     * The launcher is a field initializer, so it is registered while the fragment is constructed.
     * It acts only when the result carries a non-empty "participantList" string array and a
     * conversation is loaded; any other result is dropped.
     */
    private val participantPickerLauncher: ActivityResultLauncher<Intent> =
        ActivityResultHelper.registerForActivityResult(
            this,
            2002,
            object : OnAsyncSetter<ActivityResult> {
                public override fun onResult(result: ActivityResult) {
                    Logger.d(
                        logTag,
                        "onObjectResult() onActivityResult called with: result = [" + result + "]"
                    )
                    val data = result.data
                    if (data != null) {
                        val participants = data.getStringArrayExtra("participantList")
                        if (participants != null && ListUtils.isNotEmpty(participants)) {
                            Logger.d(
                                logTag,
                                "onObjectResult onActivityResult: participantIds: " + Arrays.toString(
                                    participants
                                )
                            )
                            conversation?.let {
                                presenter.addParticipants(it, participants)
                            }
                        }
                    }
                }
            })

    @BindView(R.id.multiStateFrameLayoutConversationDetail)
    lateinit var multiStateFrameLayoutConversationDetail: MultiStateFrameLayout

    @BindView(R.id.text_block_action)
    lateinit var textBlockAction: TextView

    @BindView(R.id.switch_notifications)
    lateinit var switchChatNotification: SwitchCompat

    @Inject
    lateinit var presenterConversationDetail: ConversationDetailPresenter

    @Inject
    lateinit var telemetry: CarbonTelemetryListener

    /**
     * Must be set by the Builder before createVariables and onViewCreated read it, because reading
     * an unset lateinit throws.
     */
    private lateinit var conversationId: String

    /**
     * Stays null until the presenter calls setConversation; the menu, report, block and picker
     * handlers do nothing useful while it is null.
     */
    private var conversation: Conversation? = null
    /**
     * Set by the Builder when one is supplied; otherwise orCreateChatComponent fills it on first
     * use.
     */
    private var chatComponent: ChatSubComponent? = null
    override fun getLayoutResId(): Int =
        R.layout.fragment_conversation_detail

    override fun createMultiStateLayout(): MultiStateFrameLayout? {
        return multiStateFrameLayoutConversationDetail
    }

    override fun getMvpView(): ConversationDetailView {
        return this
    }

    override fun createPresenter(): ConversationDetailPresenter {
        return presenterConversationDetail
    }

    override fun getDefaultViewState(): Int =
        1

    override fun getMenuRes(): Int =
        R.menu.menu_conversation_detail

    override fun getTitle(): String =
        ResourceHelper.getStringById(R.string.title_conversation_detail)

    /**
     * Sets the navigation content description as a side effect before returning the icon, so it
     * relies on toolbar already being available.
     */
    override fun getNavigationIconRes(): Int {
        toolbar.setNavigationContentDescription(R.string.content_description_navigation)
        return R.drawable.ic_navigation
    }

    /**
     * The screen closes itself after the base handling of a proposed meeting has run.
     */
    override fun onMeetingProposed() {
        super.onMeetingProposed()
        goBack()
    }

    override fun getConversation(): Conversation? {
        return conversation
    }

    override fun setBlockActionVisible(visible: Boolean) {
        textBlockAction.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * Returns the cached component, or fetches one from ConversationListToolbarFragment and caches
     * it. Repeated calls therefore share one instance, and a Builder-supplied component takes
     * precedence.
     */
    private val orCreateChatComponent: ChatSubComponent
        get() = chatComponent ?: ConversationListToolbarFragment.getChatComponent().also {
            chatComponent = it
        }

    override fun initVariables() {
        super.initVariables()

        // Injection fills presenterConversationDetail and telemetry, and createPresenter returns
        // that field, so this must run before the presenter is created.
        orCreateChatComponent.injectConversationDetailFragment(this)
    }

    override fun createVariables(): MutableList<VariableHolder> {
        val variables = super.createVariables()

        // Registers the current id with a setter that casts the incoming value to String and
        // writes it back into conversationId; a non-String value would throw ClassCastException.
        variables.add(VariableHolder(conversationId,
            object : OnAsyncSetter<Any> {
                public override fun onResult(result: Any) {
                    this@ConversationDetailFragment.conversationId = result as String
                }
            }))

        return variables
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        val itemId = menuItem.itemId

        if (itemId == R.id.action_add) {
            Logger.d(logTag, "onMenuItemClick: action_add has been clicked")

            KeyboardUtils.hideKeyboard(getBaseActivity())

            // The local copy lets the null check smart-cast a mutable property.
            val currentConversation = conversation
            if (currentConversation != null) {
                // Collects the current member ids so the picker knows who is already added; for
                // example, members A and B are sent as ["A", "B"].
                val participantIds = ArrayList<String>()
                for (conversationMember in currentConversation.getMembers()) {
                    participantIds.add(conversationMember.getId())
                }

                // The "requestCode" extra of 2002 matches the code the launcher was registered
                // with.
                participantPickerLauncher.launch(
                    SelectMembersActivity.Builder()
                        .setFormMode(2)
                        .setAddedParticipantIds(participantIds)
                        .getStarterIntent(getBaseActivity())
                        .putExtra("requestCode", 2002)
                )
            } else {
                // With no loaded conversation, the click is logged as an error and the content
                // state is shown. Returning true consumes the click, so the base handler never
                // sees it.
                Logger.e(logTag, "onMenuItemClick: ", NullPointerException("Conversation is null"))
                showContent()
                return true
            }
        }

        // Other menu items, and an add that did launch the picker, both fall through to the base
        // handler.
        return super.onMenuItemClick(menuItem)
    }

    override fun fillParticipantList(connectionList: ArrayList<Connection>) {
        Logger.d(
            logTag,
            "fillParticipantList() called with: connectionList = [" + connectionList + "]"
        )
        // Places a toolbar-less child MemberListFragment in the container. It shares this
        // fragment's chat component and gets its own copy of the list, so later changes to
        // connectionList do not reach it.
        showFragment(
            R.id.layout_member_list_container,
            MemberListFragment.Builder()
                .setLayoutId(R.id.layout_member_list)
                .setChildFragment(true)
                .setToolbarEnabled(false)
                .setChatSubComponent(chatComponent)
                .setConnectionList(ArrayList(connectionList))
                .setTitle("")
                .build()
        )
    }

    override fun updateConversationMute(muted: Boolean) {
        Logger.d(logTag, "updateConversationMute() called with: muted = [" + muted + "]")
        switchChatNotification.setEnabled(true)

        // The listener is detached before setChecked so that this update does not call back into
        // the presenter, and reattached afterwards.
        switchChatNotification.setOnCheckedChangeListener(null)
        // The switch shows notifications as on, so it is the inverse of muted. When muted is true
        // the switch is unchecked, and a user who checks it sends muted = false.
        switchChatNotification.setChecked(!muted)
        switchChatNotification.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            Logger.d(
                this.logTag,
                "onCheckedChanged() called with: buttonView = [" + buttonView + "], isChecked = [" + isChecked + "]"
            )
            presenter.setConversationMuted(conversationId, !isChecked)
        })
    }

    @OnClick(R.id.text_report)
    fun onReportClick() {
        Logger.d(logTag, "onReportClick() called")

        // The report dialog opens on every click, but the telemetry event is sent only when a
        // conversation is loaded.
        dialogManager.showReportDialog()

        conversation?.let {
            telemetry.reportConversationOpen(it)
        }
    }

    @OnClick(R.id.text_block_action)
    fun onBlockClick() {
        Logger.d(logTag, "onBlockClick() called")
        // Blocking happens only after the user confirms the popup. The confirm callback ignores
        // its dialog and which arguments, and it skips the presenter call if no conversation is
        // loaded.
        ConnectionHelper.showBlockConfirmationPopup(
            dialogManager
        ) { _: DialogInterface, _: Int ->
            Logger.d(
                this.logTag,
                "ConnectionHelper.showBlockConfirmationPopup(): onBlockClickedListener called with: dialog = [\$dialog], which = [\$which]"
            )

            conversation?.let {
                presenter.blockConversation(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loading starts only after the view is created, so presenter callbacks can reach the
        // bound views; an empty id closes the screen instead.
        if (TextUtilsFrame.isNotEmpty(conversationId)) {
            presenter.loadConversation(conversationId)
        } else {
            goBack()
        }
    }

    /**
     * Only stores the value and does not refresh any views.
     */
    override fun setConversation(conversation: Conversation) {
        this.conversation = conversation
    }

    /**
     * conversationId is lateinit, so build throws unless setConversationId was called; the chat
     * component is optional. The !! also throws if the base build returns null.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, ConversationDetailFragment>() {
        private lateinit var conversationId: String
        private var chatSubComponent: ChatSubComponent? = null
        override fun getFragmentClass(): Class<ConversationDetailFragment> =
            ConversationDetailFragment::class.java

        override fun build(): ConversationDetailFragment {
            val fragment = super.build()!!

            fragment.chatComponent = chatSubComponent
            fragment.conversationId = conversationId

            return fragment
        }

        fun setChatSubComponent(chatSubComponent: ChatSubComponent): Builder {
            this.chatSubComponent = chatSubComponent
            return this
        }

        fun setConversationId(conversationId: String): Builder {
            this.conversationId = conversationId
            return this
        }
    }
}
