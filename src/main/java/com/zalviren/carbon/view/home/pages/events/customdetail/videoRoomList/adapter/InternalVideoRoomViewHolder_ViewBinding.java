/*
 * Binds the description TextView of an InternalVideoRoomViewHolder item view, on top of whatever
 * the CommonItemViewHolder binding sets up. It clears that field again on unbind, then lets the
 * parent clear its own fields.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.base.adapter.CommonItemViewHolder_ViewBinding;

public final class InternalVideoRoomViewHolder_ViewBinding extends CommonItemViewHolder_ViewBinding {
  private InternalVideoRoomViewHolder target;

  @UiThread
  public InternalVideoRoomViewHolder_ViewBinding(InternalVideoRoomViewHolder target,
      View view) {
    // The parent binding runs first, so the shared item fields are filled before the description.
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView.
    super(target, view);
    this.target = target;

    target.textDescription = Utils.findRequiredViewAsType(view, R.id.Z8, "field 'textDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    InternalVideoRoomViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDescription = null;

    // Fields are cleared in reverse of the constructor order: this class's field first, the
    // parent's last. A second unbind throws at the check above before reaching the parent.
    super.unbind();
  }
}
