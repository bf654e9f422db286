/*
 * Connects NestFragment's msflNest field to the MultiStateFrameLayout with id msfl_nest in the
 * given view, and disconnects it again.
 */
package com.drarerex.frame.view.fragment.nest;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarerex.frame.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class NestFragment_ViewBinding implements Unbinder {
    private NestFragment target;

    @UiThread
    public NestFragment_ViewBinding(NestFragment nestFragment, View view) {
        this.target = nestFragment;
        // findRequiredViewAsType fails with an exception when the id is missing or the view has a
        // different type, so binding cannot leave the field silently null.
        nestFragment.msflNest = Utils.findRequiredViewAsType(view, R.id.msfl_nest, "field 'msflNest'", MultiStateFrameLayout.class);
    }

    @Override
    public void unbind() {
        NestFragment nestFragment = this.target;
        // The target is nulled before the field, so a second unbind reaches the throw below.
        if (nestFragment != null) {
            this.target = null;
            nestFragment.msflNest = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
