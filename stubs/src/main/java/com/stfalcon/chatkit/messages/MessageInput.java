// Stand-in for the stfalcon ChatKit library (not served): the message input bar, an EditText with
// an attachment button and a send button, reporting submit, attachment and typing events.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * The input bar. An EditText declared inside it in XML is used as its text field; otherwise it
 * makes one.
 */
public class MessageInput extends LinearLayout implements View.OnClickListener, TextWatcher {

    /** Quiet time after the last keystroke after which typing is reported as stopped. */
    private static final long TYPING_DELAY_MILLIS = 1500L;

    protected EditText messageInput;
    protected ImageButton messageSendButton;
    protected ImageButton attachmentButton;

    private CharSequence input = "";
    private InputListener inputListener;
    private AttachmentsListener attachmentsListener;
    private TypingListener typingListener;
    private boolean isTyping;
    private boolean ownInput = true;

    private final Runnable typingTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (isTyping) {
                isTyping = false;
                if (typingListener != null) {
                    typingListener.onStopTyping();
                }
            }
        }
    };

    public MessageInput(Context context) {
        super(context);
        init(context);
    }

    public MessageInput(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MessageInput(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        attachmentButton = new ImageButton(context);
        attachmentButton.setImageResource(android.R.drawable.ic_input_add);
        attachmentButton.setBackground(null);
        attachmentButton.setContentDescription("Add attachment");
        attachmentButton.setVisibility(GONE);
        attachmentButton.setOnClickListener(this);
        addView(attachmentButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        EditText editText = new EditText(context);
        editText.setMaxLines(5);
        editText.setHint("Enter a message");
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        messageSendButton = new ImageButton(context);
        messageSendButton.setImageResource(android.R.drawable.ic_menu_send);
        messageSendButton.setBackground(null);
        messageSendButton.setContentDescription("Send");
        messageSendButton.setEnabled(false);
        messageSendButton.setOnClickListener(this);
        addView(messageSendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setInputField(editText);
        ownInput = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // An EditText declared as a child in XML replaces the one made in init.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText && child != messageInput) {
                EditText declared = (EditText) child;
                removeView(declared);
                int index = indexOfChild(messageInput);
                if (ownInput) {
                    removeView(messageInput);
                }
                addView(declared, index, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                setInputField(declared);
                ownInput = false;
                break;
            }
        }
    }

    private void setInputField(EditText editText) {
        if (messageInput != null) {
            messageInput.removeTextChangedListener(this);
            messageInput.setOnEditorActionListener(null);
        }
        messageInput = editText;
        messageInput.addTextChangedListener(this);
        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    submit();
                    return true;
                }
                return false;
            }
        });
        onTextLengthChanged(messageInput.getText() != null ? messageInput.getText().length() : 0);
    }

    /** The text field of the bar. */
    public EditText getInputEditText() {
        return messageInput;
    }

    public ImageButton getButton() {
        return messageSendButton;
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    /** A listener shows the attachment button; null hides it. */
    public void setAttachmentsListener(AttachmentsListener attachmentsListener) {
        this.attachmentsListener = attachmentsListener;
        attachmentButton.setVisibility(attachmentsListener != null ? VISIBLE : GONE);
    }

    public void setTypingListener(TypingListener typingListener) {
        this.typingListener = typingListener;
    }

    @Override
    public void onClick(View view) {
        if (view == messageSendButton) {
            submit();
        } else if (view == attachmentButton) {
            if (attachmentsListener != null) {
                attachmentsListener.onAddAttachments();
            }
        }
    }

    /**
     * Hands the text to the input listener; the field is cleared when the listener accepts it.
     */
    protected void submit() {
        boolean isSubmitted = input.length() > 0 && canSubmit() && onSubmit();
        if (isSubmitted) {
            messageInput.setText("");
        }
        removeCallbacks(typingTimerRunnable);
        post(typingTimerRunnable);
    }

    private boolean onSubmit() {
        return inputListener != null && inputListener.onSubmit(input);
    }

    /** Whether the current text may be sent; always true here. */
    protected boolean canSubmit() {
        return true;
    }

    /** Called whenever the length of the text changes. */
    protected void onTextLengthChanged(int length) {
        if (messageSendButton != null) {
            messageSendButton.setEnabled(length > 0 && canSubmit());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing to do before the change
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        input = s != null ? s.toString() : "";
        onTextLengthChanged(input.length());
        if (s != null && s.length() > 0) {
            if (!isTyping) {
                isTyping = true;
                if (typingListener != null) {
                    typingListener.onStartTyping();
                }
            }
            removeCallbacks(typingTimerRunnable);
            postDelayed(typingTimerRunnable, TYPING_DELAY_MILLIS);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // the text is read in onTextChanged
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(typingTimerRunnable);
        super.onDetachedFromWindow();
    }

    /** Receives the text the user sends. */
    public interface InputListener {
        /**
         * @return true when the text was accepted; the field is then cleared
         */
        boolean onSubmit(CharSequence input);
    }

    /** Hears the attachment button. */
    public interface AttachmentsListener {
        void onAddAttachments();
    }

    /** Hears when the user starts typing and when he stops. */
    public interface TypingListener {
        void onStartTyping();

        void onStopTyping();
    }
}
