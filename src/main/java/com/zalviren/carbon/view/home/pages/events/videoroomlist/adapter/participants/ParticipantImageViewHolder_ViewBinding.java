/*
 * Finds the participant ImageView in a ParticipantImageViewHolder's item view and stores it in the
 * holder's image field. unbind nulls it again.
 */
package com.zalviren.carbon.view.home.pages.events.videoroomlist.adapter.participants;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public class ParticipantImageViewHolder_ViewBinding implements Unbinder {
  private ParticipantImageViewHolder target;

  @UiThread
  public ParticipantImageViewHolder_ViewBinding(ParticipantImageViewHolder target, View source) {
    this.target = target;

    // Throws if the image_participant id is missing or the view is not an ImageView.
    target.image = Utils.findRequiredViewAsType(source, R.id.image_participant, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParticipantImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
