/*
 * Shows a plain Dialog whose content, built in code, is a horizontal row holding a ProgressBar
 * spinner and a text message. Back presses and outside touches do not close it, so the caller must
 * dismiss it. setMessage and getMessage go straight to that TextView.
 */
package com.drarerex.frame.provider.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A small non-cancelable dialog with a spinner and a message.
 */
public class FrameProgressDialog extends Dialog {

    private final TextView messageView;

    public FrameProgressDialog(@NonNull Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 24 dp to pixels, e.g. 72 px at density 3.0; it pads the whole row and also sets
        // the gap between the spinner and the text.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public CharSequence getMessage() {
        return messageView.getText();
    }
}
