/*
 * Binds the WhatsUp fragment's state frame and list to their views in an inflated root and clears
 * both on unbind. Calling unbind a second time throws.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class WhatsUpFragment_ViewBinding implements Unbinder {
  private WhatsUpFragment target;

  @UiThread
  public WhatsUpFragment_ViewBinding(WhatsUpFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type makes this throw before recyclerViewWhatsUp is looked
    // up.
    target.multiStateFrameLayoutWhatsUp = Utils.findRequiredViewAsType(source, R.id.e6, "field 'multiStateFrameLayoutWhatsUp'", MultiStateFrameLayout.class);
    target.recyclerViewWhatsUp = Utils.findRequiredViewAsType(source, R.id.X6, "field 'recyclerViewWhatsUp'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WhatsUpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both fields become null, so the fragment must not use them after unbind.
    target.multiStateFrameLayoutWhatsUp = null;
    target.recyclerViewWhatsUp = null;
  }
}
