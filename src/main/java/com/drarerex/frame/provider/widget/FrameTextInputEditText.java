/*
 * addAsyncValidator stores a checker, an icon and a layout, installs one text watcher on first use
 * and checks the current text at once; after that, each edit runs check again from
 * afterTextChanged. check calls the checker synchronously on the text and switches the layout's
 * end icon between the custom icon and none. A later call to addAsyncValidator replaces the
 * checker, icon and layout that the single watcher uses.
 */
package com.drarerex.frame.provider.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Text input that checks its text while it is typed: when the checker accepts the text, the
 * layout shows the given icon at its end; otherwise no end icon.
 */
public class FrameTextInputEditText extends TextInputEditText {

    private OnAsyncGetter<Boolean, String> checker;
    @DrawableRes
    private int validIcon;
    private TextInputLayout inputLayout;
    /**
     * Set once the watcher is added, so repeated calls to addAsyncValidator don't stack watchers
     * that would each run the check.
     */
    private boolean watching;

    public FrameTextInputEditText(@NonNull Context context) {
        super(context);
    }

    public FrameTextInputEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameTextInputEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addAsyncValidator(OnAsyncGetter<Boolean, String> checker, @DrawableRes int validIcon, TextInputLayout inputLayout) {
        this.checker = checker;
        this.validIcon = validIcon;
        this.inputLayout = inputLayout;
        if (!watching) {
            watching = true;
            addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A null Editable is checked as empty text.
                    check(s != null ? s.toString() : "");
                }
            });
        }
        // Checks text that is already present, so the icon is correct before any typing.
        check(getText() != null ? getText().toString() : "");
    }

    private void check(String text) {
        if (checker == null || inputLayout == null) return;
        // Only an explicit TRUE counts as valid; a null result from the checker is treated as
        // invalid.
        boolean valid = Boolean.TRUE.equals(checker.get(text));
        // A validIcon of 0 names no resource, so the end icon is turned off even when the text is
        // valid.
        if (valid && validIcon != 0) {
            inputLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
            inputLayout.setEndIconDrawable(validIcon);
            inputLayout.setEndIconVisible(true);
        } else {
            inputLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
        }
    }
}
