/*
 * Binds the premium row's description TextView on top of the views the parent binding attaches.
 * The constructor fails if text_description is missing or is not a TextView. unbind works once,
 * clearing this class's field before the parent's.
 */
package com.zalviren.carbon.view.home.pages.events.customcomponentlist.adapter.premium;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.adapter.CustomListItemViewHolder_ViewBinding;

public final class PremiumCustomListViewHolder_ViewBinding extends CustomListItemViewHolder_ViewBinding {
  private PremiumCustomListViewHolder target;

  @UiThread
  public PremiumCustomListViewHolder_ViewBinding(PremiumCustomListViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.textDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'textDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    PremiumCustomListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first makes a second unbind call throw instead of touching the
    // holder again.
    this.target = null;

    target.textDescription = null;

    super.unbind();
  }
}
