/*
 * Binds the learn-more fragment's state layout and its linear container by id under the root view,
 * and clears both in unbind, which may run once.
 */
package com.zalviren.carbon.view.event.learnmore;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class LearnMoreToolbarFragment_ViewBinding implements Unbinder {
  private LearnMoreToolbarFragment target;

  @UiThread
  public LearnMoreToolbarFragment_ViewBinding(LearnMoreToolbarFragment target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw here, before the fragment
    // touches the field.
    target.multiStateFrameLayoutLearnMore = Utils.findRequiredViewAsType(source, R.id.a5, "field 'multiStateFrameLayoutLearnMore'", MultiStateFrameLayout.class);
    target.linearLearnMoreContainer = Utils.findRequiredViewAsType(source, R.id.R3, "field 'linearLearnMoreContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LearnMoreToolbarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before the fields means a repeated unbind throws above.
    this.target = null;

    target.multiStateFrameLayoutLearnMore = null;
    target.linearLearnMoreContainer = null;
  }
}
