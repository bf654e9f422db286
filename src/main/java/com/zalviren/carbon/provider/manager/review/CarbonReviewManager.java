package com.zalviren.carbon.provider.manager.review;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.widget.OnAsyncSetter;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Single;

/**
 * Decides when to ask the user for an app review and keeps the answer. The prompt is offered
 * after enough significant events (messages shown), never within a week after a crash and never
 * again once answered. An answer given where no event is at hand (the prompt started by
 * {@link #requestReview()}) is kept as pending feedback until an event screen sends it.
 */
public class CarbonReviewManager {

    private static final String TAG = "CarbonReviewManager";
    private static final String PREFS = "carbon_review";
    private static final String KEY_EVENT_COUNT = "significant_events";
    private static final String KEY_LAST_CRASH = "last_crash";
    private static final String KEY_ANSWERED = "answered";
    private static final String KEY_REQUESTED = "requested";
    private static final String KEY_PENDING = "pending";
    private static final String KEY_PENDING_POSITIVE = "pending_positive";
    private static final String KEY_PENDING_FEEDBACK = "pending_feedback";
    private static final int SIGNIFICANT_EVENTS_NEEDED = 5;
    private static final long CRASH_QUIET_PERIOD = TimeUnit.DAYS.toMillis(7);

    private final Context context;

    public CarbonReviewManager() {
        this(null);
    }

    public CarbonReviewManager(@Nullable Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    private SharedPreferences preferences() {
        Context appContext = context != null ? context : CarbonApp.getContext();
        return appContext != null ? appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }

    public synchronized void registerSignificantEvent() {
        SharedPreferences preferences = preferences();
        if (preferences == null) return;
        preferences.edit().putInt(KEY_EVENT_COUNT, preferences.getInt(KEY_EVENT_COUNT, 0) + 1).apply();
    }

    /**
     * Remembers the crash, so the prompt is held back for a while. Uses commit, as the process is
     * about to die.
     */
    public synchronized void onCrash() {
        SharedPreferences preferences = preferences();
        if (preferences == null) return;
        preferences.edit().putLong(KEY_LAST_CRASH, System.currentTimeMillis()).commit();
    }

    /**
     * Asks for a review right away in the current screen once it is due (enough significant
     * events, no recent crash); the answer is kept as pending feedback.
     */
    public void requestReview() {
        SharedPreferences preferences = preferences();
        if (preferences == null || preferences.getBoolean(KEY_ANSWERED, false) || recentCrash(preferences)
                || preferences.getInt(KEY_EVENT_COUNT, 0) < SIGNIFICANT_EVENTS_NEEDED) return;
        preferences.edit().putBoolean(KEY_REQUESTED, true).apply();
        DialogManager dialogManager = FrameApp.getInstance() != null ? FrameApp.getInstance().getDialogManager() : null;
        if (dialogManager == null) return;
        showReviewDialog(dialogManager,
                new OnAsyncSetter<Void>() {
                    @Override
                    public void onComplete() {
                        storePending(true, "");
                    }
                },
                new OnAsyncSetter<String>() {
                    @Override
                    public void onString(String feedback) {
                        storePending(false, feedback);
                    }
                });
    }

    public Single<Boolean> shouldShowReview() {
        return Single.fromCallable(() -> {
            SharedPreferences preferences = preferences();
            if (preferences == null || preferences.getBoolean(KEY_ANSWERED, false) || recentCrash(preferences)) return false;
            return preferences.getBoolean(KEY_REQUESTED, false)
                    || preferences.getInt(KEY_EVENT_COUNT, 0) >= SIGNIFICANT_EVENTS_NEEDED;
        });
    }

    private static boolean recentCrash(SharedPreferences preferences) {
        long lastCrash = preferences.getLong(KEY_LAST_CRASH, 0L);
        return lastCrash > 0 && System.currentTimeMillis() - lastCrash < CRASH_QUIET_PERIOD;
    }

    /**
     * Asks whether the user likes the app. Yes calls onPositive's onComplete; no asks for a short
     * text and hands it to onNegative's onString. Either answer ends the prompting.
     */
    public void showReviewDialog(DialogManager dialogManager,
                                 OnAsyncSetter<Void> onPositive,
                                 OnAsyncSetter<String> onNegative) {
        dialogManager.showDialog(new AlertDialogBuilder()
                .setTitle(ResourceHelper.getString(R.string.review_dialog_title))
                .setMessage(ResourceHelper.getString(R.string.review_dialog_message))
                .setCancelable(true)
                .setPositiveButton(R.string.review_dialog_positive)
                .setPositiveClickListener((dialog, which) -> {
                    markAnswered();
                    onPositive.onComplete();
                })
                .setNegativeButton(R.string.review_dialog_negative)
                .setNegativeClickListener((dialog, which) -> {
                    markAnswered();
                    showFeedbackDialog(dialogManager, onNegative);
                }));
    }

    private void showFeedbackDialog(DialogManager dialogManager, OnAsyncSetter<String> onNegative) {
        dialogManager.showDialog(new AlertDialogBuilder()
                .setTitle(ResourceHelper.getString(R.string.review_feedback_title))
                .setMessage(ResourceHelper.getString(R.string.review_feedback_message))
                .setHasEditText(true)
                .setCancelable(false)
                .setEditTextHint(ResourceHelper.getString(R.string.review_feedback_hint))
                .setOnEditTextInputPostListener(input -> onNegative.onString(input != null ? input.trim() : "")));
    }

    public boolean hasPendingFeedback() {
        SharedPreferences preferences = preferences();
        return preferences != null && preferences.getBoolean(KEY_PENDING, false);
    }

    public boolean isPositiveFeedback() {
        SharedPreferences preferences = preferences();
        return preferences != null && preferences.getBoolean(KEY_PENDING_POSITIVE, false);
    }

    /**
     * The pending feedback text. Reading it hands it over: the pending answer is cleared.
     */
    public synchronized String getFeedback() {
        SharedPreferences preferences = preferences();
        if (preferences == null) return "";
        String feedback = preferences.getString(KEY_PENDING_FEEDBACK, "");
        preferences.edit()
                .putBoolean(KEY_PENDING, false)
                .remove(KEY_PENDING_POSITIVE)
                .remove(KEY_PENDING_FEEDBACK)
                .apply();
        return feedback != null ? feedback : "";
    }

    /**
     * Forgets everything about the signed-out user's prompting.
     */
    public synchronized void reset() {
        SharedPreferences preferences = preferences();
        if (preferences == null) return;
        preferences.edit().clear().apply();
    }

    private void markAnswered() {
        SharedPreferences preferences = preferences();
        if (preferences == null) return;
        preferences.edit().putBoolean(KEY_ANSWERED, true).putBoolean(KEY_REQUESTED, false).apply();
    }

    private synchronized void storePending(boolean positive, String feedback) {
        Logger.debug(TAG, "storePending() called with: positive = [" + positive + "]");
        SharedPreferences preferences = preferences();
        if (preferences == null) return;
        preferences.edit()
                .putBoolean(KEY_PENDING, true)
                .putBoolean(KEY_PENDING_POSITIVE, positive)
                .putString(KEY_PENDING_FEEDBACK, feedback)
                .apply();
    }
}
