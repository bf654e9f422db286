package com.drarerex.frame.provider.widget.dialog;

import android.view.View;

import androidx.annotation.ColorRes;

/**
 * One button (action) of a frame dialog or bottom sheet: its text, colour, click listener and
 * whether a click closes the dialog.
 */
public class ActionItem {

    private String text;
    @ColorRes
    private int textColorRes;
    private boolean dismissOnClick = true;
    private View.OnClickListener onClickListener;

    public String getText() {
        return text;
    }

    public ActionItem setText(String text) {
        this.text = text;
        return this;
    }

    @ColorRes
    public int getTextColorRes() {
        return textColorRes;
    }

    public ActionItem setTextColorRes(@ColorRes int textColorRes) {
        this.textColorRes = textColorRes;
        return this;
    }

    public boolean isDismissOnClick() {
        return dismissOnClick;
    }

    public ActionItem setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
        return this;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public ActionItem setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * Gets the text typed into a dialog's input field. Every callback has an empty default, so an
     * implementation overrides the ones it needs: the posted text goes to all the "post" callbacks,
     * each change to all the "changed" callbacks.
     */
    public interface OnEditTextInputPostListener {
        default void onEditTextInputPost(String input) {
        }

        default void onInputPost(String input) {
        }

        default void onInputPosted(String input) {
        }

        default void onEmailSubmitted(String input) {
        }

        default void onEditTextChanged(String input) {
        }

        default void onEditTextInputChanged(String input) {
        }

        default void onInputChanged(String input) {
        }

        /**
         * Called by the dialog with the posted text.
         */
        default void dispatchPost(String input) {
            onEditTextInputPost(input);
            onInputPost(input);
            onInputPosted(input);
            onEmailSubmitted(input);
        }

        /**
         * Called by the dialog whenever the text changes.
         */
        default void dispatchChange(String input) {
            onEditTextChanged(input);
            onEditTextInputChanged(input);
            onInputChanged(input);
        }
    }
}
