/*
 * Holds snackbar settings and turns them into a Material Snackbar in create(View). Only what was
 * set is applied: colour resources of 0 and a null action text leave the library defaults. create
 * does not show the snackbar; the caller must call show().
 */
package com.drarerex.frame.provider.builder;

import android.view.View;

import androidx.annotation.ColorRes;

import com.drarerex.frame.provider.helper.ResourceHelper;
import com.google.android.material.snackbar.Snackbar;

/**
 * Describes a snackbar: text, colours and an optional action. DialogManager shows it.
 */
public class SnackbarBuilder {

    private String message;
    @ColorRes
    private int messageColor;
    @ColorRes
    private int backgroundColor;
    private String actionText;
    @ColorRes
    private int actionColor;
    private View.OnClickListener actionListener;
    /**
     * Stays LENGTH_LONG unless setDuration passes another value, which goes to Snackbar.make
     * unchanged.
     */
    private int duration = Snackbar.LENGTH_LONG;

    public SnackbarBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public SnackbarBuilder setTextColor(@ColorRes int colorRes) {
        this.messageColor = colorRes;
        return this;
    }

    public SnackbarBuilder setBackgroundColor(@ColorRes int colorRes) {
        this.backgroundColor = colorRes;
        return this;
    }

    public SnackbarBuilder setActionText(String actionText) {
        this.actionText = actionText;
        return this;
    }

    public SnackbarBuilder setActionColor(@ColorRes int colorRes) {
        this.actionColor = colorRes;
        return this;
    }

    public SnackbarBuilder setActionListener(View.OnClickListener listener) {
        this.actionListener = listener;
        return this;
    }

    /**
     * @param duration one of Snackbar's LENGTH values; an action makes the snackbar stay longer
     */
    public SnackbarBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Creates the snackbar on the given view; it is not shown yet.
     */
    public Snackbar create(View parent) {
        // A null message becomes an empty text instead of being passed on.
        Snackbar snackbar = Snackbar.make(parent, message != null ? message : "", duration);
        if (messageColor != 0) snackbar.setTextColor(ResourceHelper.getColor(messageColor));
        if (backgroundColor != 0) snackbar.setBackgroundTint(ResourceHelper.getColor(backgroundColor));
        if (actionText != null) {
            // The listener is wrapped in a lambda so the action button appears even with no
            // listener, because Snackbar hides the action when given a null listener. A click then
            // runs only the listener, if one is set.
            snackbar.setAction(actionText, v -> {
                if (actionListener != null) actionListener.onClick(v);
            });
            // The action colour is applied only when an action text exists.
            if (actionColor != 0) snackbar.setActionTextColor(ResourceHelper.getColor(actionColor));
        }
        return snackbar;
    }
}
