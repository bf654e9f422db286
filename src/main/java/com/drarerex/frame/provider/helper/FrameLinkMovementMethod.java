/*
 * Opens a tapped URL link through OpenUriProvider on the current activity in place of the link's
 * own click; other touches, and taps with no layout, link or activity, go to LinkMovementMethod
 * unchanged.
 */
package com.drarerex.frame.provider.helper;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.drarerex.frame.provider.manager.OpenUriProvider;

/**
 * Link movement method that opens tapped URL links through {@link OpenUriProvider}, so links in
 * texts are handled like every other link of the app.
 */
public class FrameLinkMovementMethod extends LinkMovementMethod {

    private static FrameLinkMovementMethod instance;

    /**
     * Lazily creates one shared instance; synchronized so concurrent callers get the same one.
     */
    public static synchronized FrameLinkMovementMethod getInstance() {
        if (instance == null) instance = new FrameLinkMovementMethod();
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Maps the touch into text-layout coordinates: a tap at x=130 with 20px left padding
            // and no scroll becomes x=110.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            if (widget.getLayout() != null) {
                int line = widget.getLayout().getLineForVertical(y);
                int offset = widget.getLayout().getOffsetForHorizontal(line, x);
                // Finds the links covering the tapped character; only the first is opened.
                URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
                if (links.length > 0) {
                    android.app.Activity activity = com.drarerex.frame.provider.manager.FrameActivityManager.getInstance().getCurrentActivity();
                    if (activity != null) {
                        OpenUriProvider.openUri(activity, links[0].getURL());
                        // Returning here keeps super from also running the URLSpan's own click.
                        return true;
                    }
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
