package com.zalviren.carbon.provider.helper

import android.content.Context
import com.zalviren.carbon.R
import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.provider.enums.ReminderOption
import com.zalviren.carbon.view.home.pages.events.reminder.dialog.SessionReminderDialogFragment

/**
 * Session reminders: the lead times still possible before a session, the dialog to pick one, and
 * the reminder chosen for each session (kept on the device, in minutes before the start).
 */
object ReminderHelper {

    private const val PREFS = "carbon_reminders"
    private const val MINUTE = 60_000L

    private fun preferences() =
        CarbonApp.getContext()?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * The lead times that still lie ahead of the session's start (epoch ms), then "no reminder".
     */
    @JvmStatic
    fun getReminderOptions(startTime: Long?): List<ReminderOption> {
        val now = System.currentTimeMillis()
        val options = ArrayList<ReminderOption>()
        if (startTime != null) {
            ReminderOption.values()
                .filter { it != ReminderOption.NO_REMINDER }
                .filter { startTime - it.value * MINUTE > now }
                .forEach { options.add(it) }
        }
        options.add(ReminderOption.NO_REMINDER)
        return options
    }

    /**
     * The minutes before the start chosen for the session's reminder; null when none was chosen.
     */
    @JvmStatic
    fun getReminderTime(sessionId: Long?): Int? {
        if (sessionId == null) return null
        val preferences = preferences() ?: return null
        val key = sessionId.toString()
        return if (preferences.contains(key)) preferences.getInt(key, 0) else null
    }

    /**
     * Keeps the reminder chosen for the session (0 or null: no reminder).
     */
    @JvmStatic
    fun setReminderTime(sessionId: Long, minutes: Int?) {
        val editor = preferences()?.edit() ?: return
        if (minutes == null || minutes <= 0) editor.remove(sessionId.toString()) else editor.putInt(sessionId.toString(), minutes)
        editor.apply()
    }

    /**
     * Shows the reminder choice with the options, the current one preselected.
     */
    @JvmStatic
    fun showReminderDialog(
        options: List<ReminderOption>,
        selectedOption: ReminderOption?,
        listener: SessionReminderDialogFragment.ReminderSelectionListener,
    ) {
        val builder = SessionReminderDialogFragment.Builder()
            .setReminderOptions(options)
            .setReminderSelectionListener(listener)
        selectedOption?.let { builder.setReminderOption(it) }
        builder.showInActivity()
    }

    fun showReminderDialog(options: List<ReminderOption>, selectedOption: ReminderOption?, onSelected: (ReminderOption) -> Unit) {
        showReminderDialog(options, selectedOption, object : SessionReminderDialogFragment.ReminderSelectionListener {
            override fun onReminderSelected(selectedOption: ReminderOption) = onSelected(selectedOption)
        })
    }

    /**
     * The bell shown on a joined session when reminders are on: ringing when a reminder is set,
     * plain otherwise; -1 (no icon) when the session is not joined or reminders are off.
     */
    @JvmStatic
    fun getReminderIcon(session: Session, attending: Boolean, reminderEnabled: Boolean): Int {
        if (!attending || !reminderEnabled || session.isMeeting) return -1
        val minutes = getReminderTime(session.id)
        return if (minutes != null && minutes > 0) R.drawable.ic_reminder_set else R.drawable.ic_reminder_unset
    }
}
