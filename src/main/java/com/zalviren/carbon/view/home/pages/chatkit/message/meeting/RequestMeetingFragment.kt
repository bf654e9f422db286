/*
 * Shows a form for proposing a meeting with another user in a conversation: name, location, start
 * time and duration. The Builder supplies userId, conversationId and an optional chat component,
 * and initVariables injects the presenter. onViewCreated asks the presenter for defaults, which
 * come back through setupView2. Picking a start time goes out to the presenter and returns through
 * setDateAndTime2. The propose menu action checks the fields and hands them to the presenter, and
 * onMeetingProposed leaves the screen. startTime, duration, userId and conversationId are
 * registered as variable holders in createVariables.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.meeting

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.chat.ChatSubComponent
import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarFragment
import com.drarerex.frame.extension.addVariable
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

class RequestMeetingFragment :
    BaseToolbarFragment<RequestMeetingView, RequestMeetingPresenter>(),
    RequestMeetingView {

    @BindView(R.id.multi_state_frame_layout_propose_meeting)
    lateinit var multiStateFrameLayoutProposeMeeting: MultiStateFrameLayout

    // region variable
    private var userId: Long = 0L
    /**
     * Set by the Builder; when null, initVariables creates a component and keeps it here.
     */
    private var chatComponent: ChatSubComponent? = null

    /**
     * Holds the default name from setupView2 until the propose action replaces it with the field's
     * text.
     */
    private lateinit var name: String
    /**
     * Stays 0 until a date and time are picked, and the propose action rejects anything below 1.
     */
    private var startTime: Long = 0L
    /**
     * Milliseconds; 0 means unset, so setupView2 applies the default only then and keeps a value
     * that was already chosen.
     */
    private var duration: Long = 0L
    /**
     * First assigned when the propose action runs.
     */
    private lateinit var location: String
    private var conversationId: String = ""
    /**
     * Set only by setupView2, which setDateAndTime2 and the propose action read, so both depend on
     * the defaults having loaded.
     */
    private lateinit var timezone: String

    @BindView(R.id.edit_name)
    lateinit var editName: EditText
    @BindView(R.id.edit_meeting_location)
    lateinit var editMeetingLocation: EditText
    @BindView(R.id.text_start_time)
    lateinit var textStartTime: TextView
    @BindView(R.id.text_duration)
    lateinit var textDuration: TextView
    @BindView(R.id.relative_start_time)
    lateinit var relativeStartTime: RelativeLayout
    @BindView(R.id.relative_duration)
    lateinit var relativeDuration: RelativeLayout

    // endregion

    override fun getTitle(): String =
        ResourceHelper.getStringById(R.string.title_request_meeting)

    /**
     * Fills the name field only when it is empty and the duration only when unset, so a repeated
     * call does not overwrite the user's input.
     */
    override fun setupView2(defaultMeetingName: String, timezone: String, defaultDuration: Long) {
        Logger.debug(logTag, "setupView() called with: defaultMeetingName = [$defaultMeetingName], timezone = [$timezone], defaultDuration = [$defaultDuration]")

        this.name = defaultMeetingName

        this.timezone = timezone
        if (duration == 0L) {
            this.duration = defaultDuration
        }

        if (editName.text.isNullOrEmpty()) {
            editName.setText(name)
        }
        textDuration.text = DateHelper.formatDuration(duration)

        relativeDuration.setOnClickListener {
            Logger.debug(logTag, "onClick() called with: v = [$it]")
            // The picker always opens at 0:15 in 24-hour mode. The chosen hours and minutes become
            // milliseconds: 1:30 gives 3,600,000 + 1,800,000 = 5,400,000 ms.
            val timePickerDialog = TimePickerDialog(baseActivity, { _, hourOfDay, minuteOfHour ->
                duration = hourOfDay * 60 * 60 * 1000L + minuteOfHour * 60 * 1000L
                textDuration.text = DateHelper.formatDuration(duration)
            }, 0, 15, true)
            timePickerDialog.show()
        }

        relativeStartTime.setOnClickListener {
            // The presenter chains a date dialog and then a time dialog, and the result arrives in
            // setDateAndTime2.
            presenter.openDateTimeDialog(dialogManager)
        }

    }

    override fun setDateAndTime2(resultTime: Long) {
        Logger.debug(logTag, "setDateAndTime() called with: resultTime = [$resultTime]")

        // save the date
        startTime = resultTime

        // The start is shown in the timezone from setupView2, with weekday, month, day, year and
        // 12-hour time with its marker.
        textStartTime.text = DateHelper.formatDate(startTime, "EEE, MMM d, yyyy, h:mm aaa", timezone)
    }

    override fun onMeetingProposed() {
        super.onMeetingProposed()

        // Runs only after the presenter reports the request completed.
        goBack()
    }


    override fun createVariables(): List<VariableHolder> {
        // The base list must be non-null. Each addVariable pairs a field's current value with a
        // setter that writes it back.
        val variableHolders = super.createVariables()!!

        addVariable<Long>(variableHolders, userId) {
            userId = it
        }
        addVariable<Long>(variableHolders, startTime) {
            startTime = it
        }
        addVariable<Long>(variableHolders, duration) {
            duration = it
        }
        addVariable<String>(variableHolders, conversationId) { input ->
            conversationId = input
        }

        return variableHolders
    }

    override fun getNavigationIconRes(): Int
        {
            // Sets the toolbar's navigation description as a side effect before returning the
            // icon.
            toolbar.setNavigationContentDescription(R.string.content_description_navigation)
            return R.drawable.ic_navigation
        }

    override fun getMenuRes(): Int =
        R.menu.menu_request_meeting

    override fun onDestroyView() {
        // The keyboard is hidden while the activity and view are still attached, before the base
        // class tears the view down.
        KeyboardUtils.hideKeyboard(baseActivity)
        super.onDestroyView()
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.action_propose) {
            Logger.debug(logTag, "onMenuItemClick: action_propose has been clicked")

            KeyboardUtils.hideKeyboard(baseActivity)

            // The field's current text replaces the default name, so an edited name is what gets
            // sent.
            name = editName.text.toString()
            location = editMeetingLocation.text.toString()

            // Integer division truncates: 5,400,000 ms gives 90 minutes, and anything under 60,000
            // ms gives 0, which is rejected.
            var durationInMinutes = duration / 60000L

            // The checks run in this order and only the first failure shows a snackbar. The
            // proposal goes out only when all of them pass.
            when {
                !TextUtilsFrame.isNotEmpty(name) -> showSnackbarRes(R.string.error_meeting_name_empty)
                durationInMinutes < 1 -> showSnackbarRes(R.string.error_meeting_duration_invalid)
                startTime < 1 -> showSnackbarRes(R.string.error_meeting_start_time_empty)
                !TextUtilsFrame.isNotEmpty(location) -> showSnackbarRes(R.string.error_meeting_location_empty)
                else -> {
                    presenter.proposeMeeting(userId, conversationId, name, startTime, durationInMinutes, location, timezone)
                }
            }
            // The propose item counts as handled whether or not the input was valid.
            return true
        }
        return super.onMenuItemClick(menuItem)
    }

    override fun initVariables() {
        super.initVariables()
        // reuse the component given by the builder, create one otherwise
        val component = chatComponent ?: ConversationListToolbarFragment.createChatComponent().also { chatComponent = it }
        // Injection fills presenterRequestMeeting, which createPresenter returns, so it has to
        // happen before the presenter is created.
        component.injectRequestMeetingFragment(this)
    }

    override fun getLayoutResId(): Int =
        R.layout.fragment_request_meeting

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // load the default meeting data
        presenter.loadDefaults(userId, conversationId)
    }

    @Inject
    lateinit var presenterRequestMeeting: RequestMeetingPresenter

    override fun createMultiStateLayout(): MultiStateFrameLayout {
        return multiStateFrameLayoutProposeMeeting
    }

    override fun getMvpView(): RequestMeetingView {
        return this
    }

    override fun createPresenter(): RequestMeetingPresenter {
        return presenterRequestMeeting
    }

    /**
     * Collects the arguments and copies them onto the fragment in build. Any value not set stays 0
     * or empty.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, RequestMeetingFragment>() {
        private var userId: Long = 0L
        private var chatComponent: ChatSubComponent? = null
        private var conversationId: String = ""

        override fun getFragmentClass(): Class<RequestMeetingFragment> {
            return RequestMeetingFragment::class.java
        }

        override fun build(): RequestMeetingFragment {
            // The base builder creates the fragment instance, and a null result throws here.
            val fragment = super.build()!!

            fragment.chatComponent = chatComponent
            fragment.conversationId = conversationId
            fragment.userId = userId

            return fragment
        }

        fun withChatComponent(chatComponent2: ChatSubComponent?): Builder {
            chatComponent = chatComponent2
            return this
        }

        fun withUserId(userId2: Long): Builder {
            userId = userId2
            return this
        }

        fun withConversationId(conversationId: String): Builder {
            this.conversationId = conversationId
            return this
        }

    }
}
