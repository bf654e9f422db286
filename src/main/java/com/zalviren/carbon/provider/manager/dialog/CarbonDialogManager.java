/*
 * Adds app behaviour on top of the framework DialogManager. Each shown message is also reported to
 * the review manager as a significant event. It also builds a text-input dialog whose entered text
 * is posted to the caller's listener. Both public methods synchronize on this instance, so
 * concurrent calls run one at a time.
 */
package com.zalviren.carbon.provider.manager.dialog;

import android.content.DialogInterface;

import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.manager.FrameActivityManager;
import com.drarerex.frame.provider.widget.dialog.ActionItem;

public class CarbonDialogManager extends DialogManager {

    private final CarbonReviewManager reviewManager;

    public CarbonDialogManager(FrameActivityManager activityManager,
                               CarbonReviewManager reviewManager) {
        super(activityManager);
        this.reviewManager = reviewManager;
    }

    /**
     * Negative-button handler for the edit-text dialog. It only logs the dialog and the button
     * index.
     */
    private void logDialogClick(DialogInterface dialog, int which) {
        Logger.debug(TAG, "onClick() called with: dialog = [" + dialog + "], which = [" + which + "]");
    }

    @Override
    public synchronized void showMessage(String msg) {
        super.showMessage(msg);
        // Runs after the superclass call, so every message, including a repeated one, counts as
        // one more significant event.
        reviewManager.registerSignificantEvent();
    }

    public synchronized void showEditTextDialog(String label, ActionItem.OnEditTextInputPostListener listener) {
        // The label is formatted into edit_text_dialog_title. The dialog can be cancelled but not
        // by a touch outside it. Typed input goes to listener, and the negative button only logs.
        showDialog(new AlertDialogBuilder()
                .setTitle(ResourceHelper.getFormattedString(R.string.edit_text_dialog_title, label))
                .setPositiveButton(R.string.dialog_positive_button)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setOnEditTextInputPostListener(listener)
                .setNegativeButtonText(ResourceHelper.getString(R.string.dialog_negative_button))
                .setNegativeClickListener(this::logDialogClick));
    }
}
