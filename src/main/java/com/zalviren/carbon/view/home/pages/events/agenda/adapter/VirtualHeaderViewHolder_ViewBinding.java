/*
 * Extends the header binding for VirtualHeaderViewHolder with two more views. The constructor lets
 * the parent bind textHeader first. unbind clears its own two fields and then defers to the
 * parent, which clears textHeader.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class VirtualHeaderViewHolder_ViewBinding extends HeaderViewHolder_ViewBinding {
  private VirtualHeaderViewHolder target;

  @UiThread
  public VirtualHeaderViewHolder_ViewBinding(VirtualHeaderViewHolder target, View source) {
    super(target, source);
    // This is a separate field typed as the subclass, because the parent's target is private and
    // holds only the HeaderViewHolder type.
    this.target = target;

    target.textYourTime = Utils.findRequiredViewAsType(source, R.id.Fa, "field 'textYourTime'", TextView.class);
    target.holderYourTime = Utils.findRequiredView(source, R.id.A4, "field 'holderYourTime'");
  }

  @Override
  public void unbind() {
    VirtualHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textYourTime = null;
    target.holderYourTime = null;

    super.unbind();
  }
}
