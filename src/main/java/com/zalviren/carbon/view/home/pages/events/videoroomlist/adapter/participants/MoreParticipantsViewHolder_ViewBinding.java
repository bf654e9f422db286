/*
 * Binds the text_remaining TextView of a MoreParticipantsViewHolder's item view into its
 * textRemaining field, and releases it on unbind.
 */
package com.zalviren.carbon.view.home.pages.events.videoroomlist.adapter.participants;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public class MoreParticipantsViewHolder_ViewBinding implements Unbinder {
  private MoreParticipantsViewHolder target;

  @UiThread
  public MoreParticipantsViewHolder_ViewBinding(MoreParticipantsViewHolder target, View source) {
    this.target = target;

    target.textRemaining = Utils.findRequiredViewAsType(source, R.id.text_remaining, "field 'textRemaining'", TextView.class);
  }

  /**
   * An overriding subclass must still call this version so that textRemaining is cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    MoreParticipantsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textRemaining = null;
  }
}
