package com.drarerex.frame.view.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A FrameLayout that first offers every touch to a callback; a touch the callback consumes does
 * not reach the children. It can take focus, so focus can be moved away from the children.
 */
public class TouchConsumerLayout extends FrameLayout {

    private TouchConsumeCallback touchConsumeCallback;

    public TouchConsumerLayout(@NonNull Context context) {
        this(context, null);
    }

    public TouchConsumerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchConsumerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setTouchConsumeCallback(TouchConsumeCallback touchConsumeCallback) {
        this.touchConsumeCallback = touchConsumeCallback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchConsumeCallback != null && touchConsumeCallback.consumeTouch(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Decides whether a touch is consumed before the children see it.
     */
    public interface TouchConsumeCallback {
        boolean consumeTouch(MotionEvent event);
    }
}
