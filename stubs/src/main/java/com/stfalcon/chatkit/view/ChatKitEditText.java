// Stand-in for the text field of the app's fork of the stfalcon ChatKit library (not served): an
// EditText that reports the user's touches before handling them.
package com.stfalcon.chatkit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class ChatKitEditText extends AppCompatEditText {

    private UserTouchListener userTouchListener;

    public ChatKitEditText(Context context) {
        super(context);
    }

    public ChatKitEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatKitEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUserTouchListener(@Nullable UserTouchListener userTouchListener) {
        this.userTouchListener = userTouchListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (userTouchListener != null) {
            userTouchListener.onUserTouch(event);
        }
        return super.onTouchEvent(event);
    }

    /** Hears every touch on the field. */
    public interface UserTouchListener {
        void onUserTouch(MotionEvent event);
    }
}
