/*
 * Keeps a checked flag that a click flips, shows it to drawables as state_checked through
 * onCreateDrawableState, and passes each change down to direct children that are Checkable. Every
 * change goes through setChecked, which both toggle and performClick call.
 */
package com.drarerex.frame.provider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A ConstraintLayout that can be checked; the checked state shows in its drawable state (and in
 * children that duplicate the parent state) and a click toggles it.
 */
public class CheckedConstraintLayout extends ConstraintLayout implements Checkable {

    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    private boolean checked;

    public CheckedConstraintLayout(@NonNull Context context) {
        this(context, null);
    }

    public CheckedConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckedConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // Returning early on an unchanged value skips the drawable refresh and the loop over
        // children.
        if (this.checked == checked) return;
        this.checked = checked;
        refreshDrawableState();
        // Only direct children are visited; deeper descendants are not set by this loop.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Checkable) ((Checkable) child).setChecked(checked);
        }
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
    public boolean performClick() {
        // Toggling before super.performClick means a click listener already sees the new checked
        // value.
        toggle();
        return super.performClick();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that mergeDrawableStates has room to write state_checked.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) mergeDrawableStates(state, CHECKED_STATE);
        return state;
    }
}
