/*
 * Builds a dialog from settings copied in by its nested Builder. The builder collects a title, a
 * message, a title colour, cancelability and a list of ActionItem buttons, and build() copies them
 * into a fresh fragment and marks it built. onCreateDialog turns that state into an AlertDialog
 * whose view is a vertical column of borderless buttons, with an optional bold custom title. A
 * button click runs the item's own listener first, then closes the dialog unless the item opts
 * out. show() only hands the fragment to a FragmentManager that is alive and has not saved its
 * state, and returns null otherwise.
 */
package com.drarerex.frame.provider.widget.dialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog fragment with a title, a message and a column of buttons. Built through
 * {@link Builder}; the builder's listeners are not kept over a recreation, so a recreated
 * instance closes itself.
 */
public class AlertDialogFragment extends DialogFragment {

    /**
     * Used both as the fragment tag passed to show() and as the log tag.
     */
    private static final String TAG = AlertDialogFragment.class.getSimpleName();

    private String title;
    private String message;
    @ColorRes
    private int titleColorRes;
    private final List<ActionItem> actionItems = new ArrayList<>();
    /**
     * Set only by Builder.build(); an instance created any other way keeps the default false.
     */
    private boolean built;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (!built) {
            // Recreated by the system without its builder: nothing to show.
            dismissAllowingStateLoss();
        }
        // The buttons are created in code, one per ActionItem, in the order they were added to the
        // builder.
        LinearLayout buttons = new LinearLayout(requireContext());
        buttons.setOrientation(LinearLayout.VERTICAL);
        for (ActionItem item : actionItems) {
            Button button = new Button(requireContext(), null, android.R.attr.borderlessButtonStyle);
            button.setText(item.getText());
            button.setGravity(Gravity.CENTER);
            // A colour resource of 0 means none was set, so the button keeps its style's text
            // colour.
            if (item.getTextColorRes() != 0) button.setTextColor(ResourceHelper.getColor(item.getTextColorRes()));
            // The item's listener runs before the dismiss, so it still sees the dialog open; with
            // setDismissOnClick(false) the dialog stays up after the click.
            button.setOnClickListener(v -> {
                if (item.getOnClickListener() != null) item.getOnClickListener().onClick(v);
                if (item.isDismissOnClick()) dismissAllowingStateLoss();
            });
            buttons.addView(button);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setView(buttons);
        if (title != null) {
            TextView titleView = new TextView(requireContext());
            // Converts 20 dp to pixels, e.g. 40 px at density 2.0, applied on the left, top and
            // right but not the bottom.
            int padding = (int) (20 * getResources().getDisplayMetrics().density);
            titleView.setPadding(padding, padding, padding, 0);
            titleView.setText(title);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextSize(18);
            if (titleColorRes != 0) titleView.setTextColor(ResourceHelper.getColor(titleColorRes));
            builder.setCustomTitle(titleView);
        }
        if (message != null) builder.setMessage(message);
        return builder.create();
    }

    /**
     * Builds the dialog. Each button is described by the calls after {@link #setActionText(int)}
     * and is completed by {@link #addActionItem()} (or the next setActionText).
     */
    public static class Builder {
        private String title;
        private String message;
        @ColorRes
        private int titleColorRes;
        private boolean cancelable = true;
        private final List<ActionItem> actionItems = new ArrayList<>();
        /**
         * The button currently being described; it is null until a button setter is called and is
         * reset to null each time it is moved into actionItems.
         */
        private ActionItem pending;

        /**
         * Creates the pending item lazily, so calling a colour or listener setter before any
         * setActionText still starts a button.
         */
        private ActionItem pending() {
            if (pending == null) pending = new ActionItem();
            return pending;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitleColor(@ColorRes int titleColorRes) {
            this.titleColorRes = titleColorRes;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Starts a new button with the given text.
         */
        public Builder setActionText(@StringRes int textRes) {
            // Closing the previous button first makes each setActionText begin a new one; e.g.
            // setActionText(a).setActionText(b) yields two buttons, the first with the default
            // colour and no listener.
            addActionItem();
            pending().setText(ResourceHelper.getString(textRes));
            return this;
        }

        public Builder setActionTextColor(@ColorRes int colorRes) {
            pending().setTextColorRes(colorRes);
            return this;
        }

        public Builder setDismissOnClick(boolean dismissOnClick) {
            pending().setDismissOnClick(dismissOnClick);
            return this;
        }

        public Builder setActionClickListener(View.OnClickListener listener) {
            pending().setOnClickListener(listener);
            return this;
        }

        /**
         * Completes the button being described.
         */
        public Builder addActionItem() {
            // Does nothing when no button is pending, so calling it twice in a row adds no empty
            // button.
            if (pending != null) {
                actionItems.add(pending);
                pending = null;
            }
            return this;
        }

        public AlertDialogFragment build() {
            // Flushes a button that is still being described, so the last button needs no explicit
            // addActionItem.
            addActionItem();
            AlertDialogFragment fragment = new AlertDialogFragment();
            fragment.title = title;
            fragment.message = message;
            fragment.titleColorRes = titleColorRes;
            // The list is copied into the fragment's own list, so buttons the builder adds after
            // build() do not reach this fragment.
            fragment.actionItems.addAll(actionItems);
            fragment.built = true;
            // Cancelability goes through DialogFragment.setCancelable, which applies it to the
            // dialog the fragment creates.
            fragment.setCancelable(cancelable);
            return fragment;
        }

        /**
         * @return the shown fragment, null if the manager could not take it
         */
        public AlertDialogFragment show(FragmentManager fragmentManager) {
            // A fragment is built on every call, even when it ends up not shown.
            AlertDialogFragment fragment = build();
            try {
                // show() commits a fragment transaction, which throws once the state is saved;
                // these checks return null instead, and the catch logs any other failure and also
                // returns null.
                if (fragmentManager != null && !fragmentManager.isDestroyed() && !fragmentManager.isStateSaved()) {
                    fragment.show(fragmentManager, TAG);
                    return fragment;
                }
            } catch (Exception e) {
                Logger.error(TAG, "show: ", e);
            }
            return null;
        }
    }
}
