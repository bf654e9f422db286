/*
 * Binds a refer row's image, header and message views from its root and clears them on unbind.
 * Construction throws at the first view that is missing or of the wrong type, and a repeated
 * unbind also throws.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class ReferViewHolder_ViewBinding implements Unbinder {
  private ReferViewHolder target;

  @UiThread
  public ReferViewHolder_ViewBinding(ReferViewHolder target, View source) {
    this.target = target;

    target.imageMoneyBank = Utils.findRequiredViewAsType(source, R.id.i3, "field 'imageMoneyBank'", ImageView.class);
    target.textHeader = Utils.findRequiredViewAsType(source, R.id.q9, "field 'textHeader'", TextView.class);
    // This row uses the same q9 and J9 ids for header and message as the welcome row.
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.J9, "field 'textMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    ReferViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first is what makes a second unbind fail at the check above.
    this.target = null;

    target.imageMoneyBank = null;
    target.textHeader = null;
    target.textMessage = null;
  }
}
