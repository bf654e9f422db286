/*
 * Binds one participant row: the avatar, full name, title, company and selection image are found
 * by id inside source and stored on the ParticipantViewHolder, and unbind nulls all five, once.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class ParticipantViewHolder_ViewBinding implements Unbinder {
  private ParticipantViewHolder target;

  @UiThread
  public ParticipantViewHolder_ViewBinding(ParticipantViewHolder target, View source) {
    this.target = target;

    // Lookups search only within source; a missing id or a view of another class throws here.
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    target.textFullName = Utils.findRequiredViewAsType(source, R.id.text_full_name, "field 'textFullName'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textCompany = Utils.findRequiredViewAsType(source, R.id.text_company, "field 'textCompany'", TextView.class);
    target.imageSelection = Utils.findRequiredViewAsType(source, R.id.image_selection, "field 'imageSelection'", ImageView.class);
  }

  @Override
  public void unbind() {
    ParticipantViewHolder target = this.target;
    // Calling unbind twice throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageAvatar = null;
    target.textFullName = null;
    target.textTitle = null;
    target.textCompany = null;
    target.imageSelection = null;
  }
}
