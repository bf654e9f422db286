package com.drarerex.frame.provider.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view for rows of equal height: {@link #setTextWithUniform(String)} shows the text on one
 * line, ending with an ellipsis, and keeps the line when there is no text.
 */
public class UniformTextView extends AppCompatTextView {

    public UniformTextView(@NonNull Context context) {
        this(context, null);
    }

    public UniformTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public UniformTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextWithUniform(String text) {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        // A blank keeps the line's height, so rows stay aligned.
        setText(text != null && !text.isEmpty() ? text : " ");
    }
}
