/*
 * Binds an announcement row's image, title and message views from its root and nulls them again on
 * unbind. Repeating unbind throws.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class RecentAnnouncementViewHolder_ViewBinding implements Unbinder {
  private RecentAnnouncementViewHolder target;

  @UiThread
  public RecentAnnouncementViewHolder_ViewBinding(RecentAnnouncementViewHolder target, View source) {
    this.target = target;

    target.imageAnnouncement = Utils.findRequiredViewAsType(source, R.id.C2, "field 'imageAnnouncement'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.oa, "field 'textTitle'", TextView.class);
    // Here textMessage comes from R.id.A8, while the refer and welcome rows take their textMessage
    // from R.id.J9. The announcement layout therefore needs the A8 id.
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.A8, "field 'textMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    RecentAnnouncementViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marks the binding as cleared before its fields are reset, so a repeat call throws.
    this.target = null;

    target.imageAnnouncement = null;
    target.textTitle = null;
    target.textMessage = null;
  }
}
