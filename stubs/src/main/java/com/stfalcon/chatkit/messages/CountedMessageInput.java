// Stand-in for the chat input of the app's fork of the stfalcon ChatKit library (not served): a
// message input bar that counts characters and refuses to send text over its limit.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * A {@link MessageInput} with a counter ("12/500") beside the send button.
 */
public class CountedMessageInput extends MessageInput {

    public static final int DEFAULT_MAX_COUNT = 500;

    private int maxCount = DEFAULT_MAX_COUNT;
    private TextView counter;

    public CountedMessageInput(Context context) {
        super(context);
        initCounter(context);
    }

    public CountedMessageInput(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCounter(context);
    }

    public CountedMessageInput(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCounter(context);
    }

    private void initCounter(Context context) {
        counter = new TextView(context);
        counter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        counter.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
        counter.setPadding(padding, 0, padding, 0);
        addView(counter, indexOfChild(messageSendButton),
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        updateCounter(getInputEditText().length());
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        updateCounter(getInputEditText().length());
    }

    @Override
    protected boolean canSubmit() {
        return getInputEditText().length() <= maxCount;
    }

    @Override
    protected void onTextLengthChanged(int length) {
        super.onTextLengthChanged(length);
        updateCounter(length);
    }

    private void updateCounter(int length) {
        if (counter == null) {
            return;
        }
        counter.setText(length + "/" + maxCount);
        counter.setTextColor(length > maxCount ? Color.rgb(0xC6, 0x28, 0x28) : Color.GRAY);
    }
}
