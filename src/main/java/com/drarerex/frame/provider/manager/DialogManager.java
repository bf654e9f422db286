/*
 * Shows alert dialogs, bottom sheets, snackbars and date or time pickers on the activity
 * FrameActivityManager reports as current. It skips the call, or fails the picker, when that
 * activity is missing, finishing or destroyed. Dialog objects pass through show(), which first
 * dismisses the one held in currentDialog, so this manager tracks one at a time; alert dialog
 * fragments and snackbars bypass that slot. lastMessage and the shared lastError record what was
 * last shown or failed, and getCurrentState and getLastError read them back. Each picker is a
 * Single that shows its dialog on subscription and ends with the picked time or an error.
 */
package com.drarerex.frame.provider.manager;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.drarerex.frame.R;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.builder.BottomSheetBuilder;
import com.drarerex.frame.provider.builder.SnackbarBuilder;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.dialog.AlertDialogFragment;
import com.drarerex.frame.provider.widget.dialog.FrameProgressDialog;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Single;

/**
 * Shows dialogs, bottom sheets and snackbars over the current activity. One alert dialog is shown
 * at a time: a new one replaces the one showing.
 */
public class DialogManager {

    public static final String TAG = DialogManager.class.getSimpleName();

    /**
     * Static, so every instance's getLastError returns the error from the latest logError call;
     * volatile for reads from other threads.
     */
    private static volatile Throwable lastError;

    protected final FrameActivityManager activityManager;
    private Dialog currentDialog;
    private String lastMessage;

    public DialogManager(FrameActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    /**
     * Keeps the error so later snackbars and breadcrumbs can refer to it.
     */
    public static void logError(String message, Throwable error) {
        lastError = error;
        BreadcrumbHelper.logException(TAG, message, error);
    }

    @Nullable
    protected FragmentActivity getActivity() {
        FragmentActivity activity = activityManager != null ? activityManager.getCurrentActivity() : null;
        // A finishing or destroyed activity is treated as absent, so callers skip showing rather
        // than attach a window to it.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed() ? activity : null;
    }

    private synchronized void show(Dialog dialog) {
        // Closing the previous dialog first keeps one tracked dialog. currentDialog is assigned
        // before show(), so even a dialog whose show() throws is the one dismissCurrent later
        // tries.
        dismissCurrent();
        currentDialog = dialog;
        try {
            dialog.show();
        } catch (Exception e) {
            Logger.error(TAG, "show: ", e);
        }
    }

    /**
     * Closes the dialog this manager shows, if any.
     */
    public synchronized void dismissCurrent() {
        if (currentDialog != null) {
            try {
                if (currentDialog.isShowing()) currentDialog.dismiss();
            } catch (Exception e) {
                Logger.error(TAG, "dismissCurrent: ", e);
            }
            // Cleared even when dismiss() throws, so a broken dialog is not retried on every later
            // call.
            currentDialog = null;
        }
    }

    /**
     * Shows the message in a dialog with an OK button.
     */
    public synchronized void showMessage(String message) {
        // Keeps the raw message, null included, while the dialog shows an empty text for null.
        lastMessage = message;
        showDialog(new AlertDialogBuilder()
                .setMessage(message != null ? message : "")
                .setCancelable(true)
                .setPositiveButton(R.string.ok));
    }

    public synchronized void showDialog(AlertDialogBuilder builder) {
        FragmentActivity activity = getActivity();
        if (activity == null || builder == null) {
            Logger.warn(TAG, "showDialog: no activity to show on");
            return;
        }
        show(builder.create(activity));
    }

    public synchronized void showDialog(AlertDialogFragment.Builder builder) {
        FragmentActivity activity = getActivity();
        if (activity == null || builder == null) {
            Logger.warn(TAG, "showDialog: no activity to show on");
            return;
        }
        // Shown through the fragment manager and not stored in currentDialog, so it neither
        // replaces the tracked dialog nor is closed by dismissCurrent.
        builder.show(activity.getSupportFragmentManager());
    }

    public synchronized void showBottomSheet(BottomSheetBuilder builder) {
        FragmentActivity activity = getActivity();
        if (activity == null || builder == null) return;
        show(builder.create(activity));
    }

    public synchronized void showSnackbar(SnackbarBuilder builder) {
        FragmentActivity activity = getActivity();
        if (activity == null || builder == null) return;
        // Recorded before the content view lookup, so it is kept even when no snackbar is shown.
        lastMessage = builder.getMessage();
        // android.R.id.content is the root of the activity's content, used as the snackbar's
        // anchor view.
        View parent = activity.findViewById(android.R.id.content);
        if (parent == null) return;
        try {
            builder.create(parent).show();
        } catch (Exception e) {
            Logger.error(TAG, "showSnackbar: ", e);
        }
    }

    /**
     * A dialog with OK (positive) and Cancel (negative) buttons.
     */
    public void showConfirmDialog(@StringRes int titleRes, @StringRes int messageRes,
                                  DialogInterface.OnClickListener positiveListener,
                                  DialogInterface.OnClickListener negativeListener) {
        // Not synchronized itself; showDialog takes the lock.
        showDialog(new AlertDialogBuilder()
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(R.string.ok)
                .setPositiveClickListener(positiveListener)
                .setNegativeButton(R.string.cancel)
                .setNegativeClickListener(negativeListener));
    }

    /**
     * Lets the user pick a day.
     *
     * @return the start of the picked day in epoch milliseconds; fails when the picker is cancelled
     */
    public Single<Long> showDatePickerDialog() {
        // Single.create is lazy: each subscription checks the activity and shows a new picker, and
        // nothing appears until then.
        return Single.create(emitter -> {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                emitter.onError(new IllegalStateException("No activity to show the date picker on"));
                return;
            }
            Calendar now = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, dayOfMonth) -> {
                Calendar picked = Calendar.getInstance();
                // clear() drops the current time of day, so picking 5 March yields that day at
                // 00:00:00.000 local time; month is zero-based, with March being 2.
                picked.clear();
                picked.set(year, month, dayOfMonth);
                emitter.onSuccess(picked.getTimeInMillis());
            }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            dialog.setOnCancelListener(d -> emitter.onError(new IllegalStateException("Date picker cancelled")));
            // A dismiss follows both a pick and a cancel. tryOnError does nothing then because the
            // Single has already ended, and fails it only when the dialog is closed another way,
            // such as by dismissCurrent.
            dialog.setOnDismissListener(d -> emitter.tryOnError(new IllegalStateException("Date picker dismissed")));
            show(dialog);
        });
    }

    /**
     * Lets the user pick a time on the given day.
     *
     * @param dayMillis the day, as from {@link #showDatePickerDialog()}; null for today
     * @return the picked day and time in epoch milliseconds
     */
    public Single<Long> showTimePickerDialog(Long dayMillis) {
        return Single.create(emitter -> {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                emitter.onError(new IllegalStateException("No activity to show the time picker on"));
                return;
            }
            Calendar day = Calendar.getInstance();
            // Without a day the date part stays today's; the current clock time is used only as
            // the picker's starting value.
            if (dayMillis != null) day.setTimeInMillis(dayMillis);
            Calendar now = Calendar.getInstance();
            TimePickerDialog dialog = new TimePickerDialog(activity, (view, hourOfDay, minute) -> {
                day.set(Calendar.HOUR_OF_DAY, hourOfDay);
                day.set(Calendar.MINUTE, minute);
                // Seconds and milliseconds are zeroed, so a day from showDatePickerDialog plus
                // 14:30 gives exactly 14:30:00.000 on that day.
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                emitter.onSuccess(day.getTimeInMillis());
            }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), android.text.format.DateFormat.is24HourFormat(activity));
            dialog.setOnCancelListener(d -> emitter.onError(new IllegalStateException("Time picker cancelled")));
            dialog.setOnDismissListener(d -> emitter.tryOnError(new IllegalStateException("Time picker dismissed")));
            show(dialog);
        });
    }

    /**
     * Asks whether to report a problem to support and writes the report e-mail if so.
     */
    public void showReportDialog() {
        showDialog(new AlertDialogBuilder()
                .setTitle(R.string.report_title)
                .setMessage(R.string.report_message)
                .setPositiveButton(R.string.report_positive)
                .setPositiveClickListener((dialog, which) -> openSupport())
                .setNegativeButton(R.string.cancel));
    }

    public FrameProgressDialog createProgressDialog(Activity activity) {
        return new FrameProgressDialog(activity);
    }

    /**
     * @return a short description of what the user sees, for breadcrumbs
     */
    @Nullable
    public Object getCurrentState() {
        // LinkedHashMap keeps the keys in insertion order, so the map prints as activity,
        // dialogShowing, lastMessage; activity is null when none is usable.
        Map<String, Object> state = new LinkedHashMap<>();
        FragmentActivity activity = getActivity();
        state.put("activity", activity != null ? activity.getClass().getSimpleName() : null);
        // currentDialog may hold a dialog the user already dismissed, so isShowing is checked too.
        state.put("dialogShowing", currentDialog != null && currentDialog.isShowing());
        state.put("lastMessage", lastMessage);
        return state;
    }

    @Nullable
    public Throwable getLastError() {
        return lastError;
    }

    /**
     * The action of a snackbar showing the given message was pressed: retry.
     */
    public void onSnackbarAction(String message) {
        // The message is only logged; every snackbar action leads to the same retry.
        Logger.debug(TAG, "onSnackbarAction() called with: message = [" + message + "]");
        retry();
    }

    /**
     * Asks the current screen to load its content again.
     */
    public void retry() {
        FragmentActivity activity = getActivity();
        // If the activity is missing or doesn't implement RetryListener, nothing happens.
        if (activity instanceof MultiStateFrameLayout.RetryListener) {
            ((MultiStateFrameLayout.RetryListener) activity).onRetry();
        }
    }

    /**
     * Writes an e-mail to support.
     */
    public void openSupport() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        // ACTION_SENDTO with a mailto: URI targets e-mail apps; the address and subject come from
        // string resources.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.support_email)))
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.support_subject));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // When no app handles the intent, startActivity throws and the error is only logged.
            Logger.error(TAG, "openSupport: ", e);
        }
    }
}
