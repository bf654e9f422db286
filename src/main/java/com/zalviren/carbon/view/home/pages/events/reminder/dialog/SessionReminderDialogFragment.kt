/*
 * Shows a reminder picker dialog with up to four buttons (fifteen, thirty or sixty minutes, or no
 * reminder). Which buttons appear and which starts checked come from values the Builder copies
 * into the fragment. Every tap goes through onOptionClicked. On Android 12 and later, a timed
 * option first needs the exact alarm permission; without it, the choice waits in pendingOption
 * while an alert sends the user to system settings, and exactAlarmLauncher checks the permission
 * again on return. Once an option is accepted, applyReminderOption locks the buttons, and after a
 * 500 ms main-thread timer deliverSelection closes the dialog and notifies the listener.
 */
package com.zalviren.carbon.view.home.pages.events.reminder.dialog

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.provider.enums.ReminderOption
import com.zalviren.carbon.provider.widget.ReminderButton
import com.drarerex.frame.extension.hideView
import com.drarerex.frame.extension.showView
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.ActivityResultHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.widget.FrameCompletableObserver
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragment
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentPresenter
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentView
import com.drarerex.frame.view.fragment.dialog.SimpleDialogFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import java.util.concurrent.TimeUnit

class SessionReminderDialogFragment :
    SimpleDialogFragment<BaseDialogFragmentView, BaseDialogFragmentPresenter<BaseDialogFragmentView>>() {

    /**
     * Options whose buttons are shown. When this is null at view creation, the dialog closes
     * itself.
     */
    private var reminderOptions: List<ReminderOption>? = null
    private var selectionListener: ReminderSelectionListener? = null
    /**
     * Option checked when the dialog opens. When it is null, the dialog cannot be cancelled.
     */
    private var selectedOption: ReminderOption? = null
    @BindView(R.id.btn_fifteen_minutes)
    lateinit var btnFifteenMinutes: ReminderButton

    @BindView(R.id.btn_thirty_minutes)
    lateinit var btnThirtyMinutes: ReminderButton

    @BindView(R.id.btn_sixty_minutes)
    lateinit var btnSixtyMinutes: ReminderButton

    @BindView(R.id.btn_no_reminder)
    lateinit var btnNoReminder: ReminderButton

    /**
     * Set only when a timed option is tapped without the exact alarm permission. The settings
     * result callback then applies or drops it.
     */
    private var pendingOption: ReminderOption? = null

    // Re-checks the exact alarm permission after returning from the system settings screen
    @RequiresApi(Build.VERSION_CODES.S)
    private val exactAlarmLauncher: ActivityResultLauncher<Intent> =
        ActivityResultHelper.registerActivityForResult(this, null) { _: ActivityResult ->
            pendingOption?.let { option ->
                if (hasExactAlarmPermission()) {
                    // Permission now granted, so the parked option follows the same path as a
                    // direct tap.
                    applyReminderOption(option)
                } else {
                    // Permission still missing, so no button may stay checked for an option that
                    // was not applied.
                    uncheckAllButtons()
                }
            }
        }

    @RequiresApi(Build.VERSION_CODES.S)
    private fun hasExactAlarmPermission(): Boolean {
        // canScheduleExactAlarms exists only from API 31, which is why callers guard with a
        // Build.VERSION check.
        val alarmManager = requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        return alarmManager.canScheduleExactAlarms()
    }

    private fun uncheckAllButtons() {
        // Also used when the permission alert is cancelled, so the dialog returns to a state with
        // nothing chosen.
        btnFifteenMinutes.isChecked = false
        btnThirtyMinutes.isChecked = false
        btnSixtyMinutes.isChecked = false
        btnNoReminder.isChecked = false
    }

    private fun applyReminderOption(option: ReminderOption) {
        // Locks every button first, so a second option cannot be tapped while the delay below
        // runs.
        disableButtons()
        // Tapping the option that was already selected closes the dialog at once; the timer below
        // is still scheduled.
        if (selectedOption == option) {
            dismissAllowingStateLoss()
        }
        // Unchecks every button except the chosen one, leaving the chosen button's state as it is.
        if (option !== ReminderOption.FIFTEEN_MIN) btnFifteenMinutes.isChecked = false
        if (option !== ReminderOption.THIRTY_MIN) btnThirtyMinutes.isChecked = false
        if (option !== ReminderOption.SIXTY_MIN) btnSixtyMinutes.isChecked = false
        if (option !== ReminderOption.NO_REMINDER) btnNoReminder.isChecked = false
        // The 500 ms delay keeps the chosen state on screen before deliverSelection closes the
        // dialog.
        addDisposable(
            Completable.timer(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeWith(object : FrameCompletableObserver() {
                    override fun onComplete() {
                        super.onComplete()
                        deliverSelection(option)
                    }
                })
        )
    }

    private fun disableButtons() {
        btnFifteenMinutes.isEnabled = false
        btnThirtyMinutes.isEnabled = false
        btnSixtyMinutes.isEnabled = false
        btnNoReminder.isEnabled = false
    }

    private fun onFifteenMinutesClicked(view: View) = onOptionClicked(ReminderOption.FIFTEEN_MIN)
    private fun onThirtyMinutesClicked(view: View) = onOptionClicked(ReminderOption.THIRTY_MIN)
    private fun onSixtyMinutesClicked(view: View) = onOptionClicked(ReminderOption.SIXTY_MIN)
    private fun onNoReminderClicked(view: View) = onOptionClicked(ReminderOption.NO_REMINDER)

    private fun onOptionClicked(option: ReminderOption) {
        // NO_REMINDER never needs the permission, and devices below API 31 skip the check
        // entirely. For example, tapping THIRTY_MIN on Android 12 without the permission parks
        // THIRTY_MIN and shows the alert instead of applying it.
        if (option !== ReminderOption.NO_REMINDER && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !hasExactAlarmPermission()) {
            pendingOption = option
            showExactAlarmPermissionDialog()
            return
        }
        applyReminderOption(option)
    }

    private fun setButtonVisible(button: ReminderButton, visible: Boolean) {
        if (visible) showView(button) else hideView(button)
    }

    private fun setupButtons(options: List<ReminderOption>, selectedOption: ReminderOption?) {
        // Each button is shown only when the options list holds its option.
        setButtonVisible(btnFifteenMinutes, options.contains(ReminderOption.FIFTEEN_MIN))
        setButtonVisible(btnThirtyMinutes, options.contains(ReminderOption.THIRTY_MIN))
        setButtonVisible(btnSixtyMinutes, options.contains(ReminderOption.SIXTY_MIN))
        setButtonVisible(btnNoReminder, options.contains(ReminderOption.NO_REMINDER))

        btnFifteenMinutes.setOnClickListener { onFifteenMinutesClicked(it) }
        btnThirtyMinutes.setOnClickListener { onThirtyMinutesClicked(it) }
        btnSixtyMinutes.setOnClickListener { onSixtyMinutesClicked(it) }
        btnNoReminder.setOnClickListener { onNoReminderClicked(it) }

        // A null selectedOption falls through to the else branch, so no button starts checked.
        when (selectedOption) {
            ReminderOption.FIFTEEN_MIN -> btnFifteenMinutes.isChecked = true
            ReminderOption.THIRTY_MIN -> btnThirtyMinutes.isChecked = true
            ReminderOption.SIXTY_MIN -> btnSixtyMinutes.isChecked = true
            ReminderOption.NO_REMINDER -> btnNoReminder.isChecked = true
            else -> {}
        }

        // With no preset option, the user must pick one, because back and outside taps cannot
        // close the dialog.
        isCancelable = selectedOption !== null
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_session_reminder
    }

    override fun collectVariables(): MutableList<VariableHolder> {
        val list = super.collectVariables()
        // Restores the reminder options only if every element is a ReminderOption
        list.add(VariableHolder(
            reminderOptions,
            object : OnAsyncSetter<Any> {
                override fun onResult(input: Any) {
                    if (input is List<*>) {
                        val options = input.filterIsInstance<ReminderOption>()
                        // A restored list with any foreign element is dropped whole. For example,
                        // three elements of which two are ReminderOption give a size of 2 against
                        // 3, so reminderOptions becomes null.
                        reminderOptions = if (options.size == input.size) options else null
                    }
                }
            }
        ))
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // reminderOptions is null when the Builder never set it or the restore above rejected it;
        // the dialog then logs and dismisses itself.
        reminderOptions?.let { options ->
            setupButtons(options, selectedOption)
        } ?: run {
            Logger.log(logTag, "onViewCreated: reminderOptions is null")
            dismiss()
        }
    }

    @RequiresApi(Build.VERSION_CODES.S)
    private fun showExactAlarmPermissionDialog() {
        AlertDialog.Builder(requireContext()).run {
            // The alert cannot be dismissed without a button, so one of the two handlers below
            // always settles the check state.
            setCancelable(false)
            // The same label is formatted into both the title and the message.
            val vipLabel = ResourceHelper.getString(R.string.vip_label)
            setTitle(ResourceHelper.getFormattedString(R.string.exact_alarm_permission_title, vipLabel))
            setMessage(ResourceHelper.getFormattedString(R.string.exact_alarm_permission_message, vipLabel))
            setPositiveButton(ResourceHelper.getString(com.drarerex.frame.R.string.settings)) { dialog, _ ->
                dialog.dismiss()
                // Opens the system screen for the exact alarm permission. exactAlarmLauncher
                // receives control when the user comes back.
                val intent = Intent().apply { action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM }
                exactAlarmLauncher.launch(intent)
            }
            setNegativeButton(com.drarerex.frame.R.string.cancel) { _, _ -> uncheckAllButtons() }
            show()
        }
    }

    fun deliverSelection(selectedOption: ReminderOption) {
        // Closes the dialog before notifying the listener. An exception from the listener is
        // logged and not passed on to the timer observer.
        dismissAllowingStateLoss()
        try {
            selectionListener?.onReminderSelected(selectedOption)
        } catch (e: Exception) {
            Logger.e(logTag, "retrieveReminderOption: ", e)
        }
    }

    /**
     * Collects the options, listener and preset choice, and build copies them straight into fields
     * of the new fragment.
     */
    class Builder : BaseDialogFragment.CoreBuilder<Builder, SessionReminderDialogFragment>() {
        private var reminderOptions: List<ReminderOption>? = null
        private var selectionListener: ReminderSelectionListener? = null
        private var reminderOption: ReminderOption? = null

        override fun getFragmentClass(): Class<SessionReminderDialogFragment> {
            return SessionReminderDialogFragment::class.java
        }

        override fun build(): SessionReminderDialogFragment {
            val fragment = super.build()
            fragment.reminderOptions = reminderOptions
            fragment.selectionListener = selectionListener
            // The Builder's reminderOption becomes the fragment's selectedOption, which drives the
            // initial check and cancelability.
            fragment.selectedOption = reminderOption
            return fragment
        }

        fun setReminderOption(reminderOption: ReminderOption): Builder {
            this.reminderOption = reminderOption
            return this
        }

        fun setReminderSelectionListener(reminderSelectionListener: ReminderSelectionListener) = apply {
            this.selectionListener = reminderSelectionListener
        }

        fun setReminderOptions(reminderOptions: List<ReminderOption>) = apply {
            this.reminderOptions = reminderOptions
        }
    }

    /**
     * Called from deliverSelection after the dialog has been dismissed, once the delay for an
     * accepted option has passed.
     */
    interface ReminderSelectionListener {
        fun onReminderSelected(selectedOption: ReminderOption)
    }
}
