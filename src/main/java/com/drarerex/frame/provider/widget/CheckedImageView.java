/*
 * Holds a checked flag and shows it as state_checked in the drawable state, so state-list
 * drawables and tints follow it. Unlike CheckedConstraintLayout, a click does not toggle it;
 * callers use setChecked or toggle.
 */
package com.drarerex.frame.provider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that can be checked; the checked state shows in its drawable state, so tints and
 * selectors follow it.
 */
public class CheckedImageView extends AppCompatImageView implements Checkable {

    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    private boolean checked;

    public CheckedImageView(@NonNull Context context) {
        this(context, null);
    }

    public CheckedImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckedImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged value skips the drawable refresh.
        if (this.checked == checked) return;
        this.checked = checked;
        refreshDrawableState();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserving one slot more than requested leaves room for the merged state_checked entry;
        // without it, mergeDrawableStates has no free space to write into.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) mergeDrawableStates(state, CHECKED_STATE);
        return state;
    }
}
