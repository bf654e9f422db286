/*
 * Fills an AnnouncementViewHolder's image, title, message, date and chevron fields from its item
 * view, and clears them again on unbind. Every lookup is required: a missing id or a view of the
 * wrong type makes the constructor throw instead of leaving a field null.
 */
package com.zalviren.carbon.view.home.pages.events.announcements.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class AnnouncementViewHolder_ViewBinding implements Unbinder {
  private AnnouncementViewHolder target;

  @UiThread
  public AnnouncementViewHolder_ViewBinding(AnnouncementViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType both finds and casts the view. The quoted field name is what appears
    // in the error if the view is missing.
    target.imageAnnouncement = Utils.findRequiredViewAsType(source, R.id.imageAnnouncement, "field 'imageAnnouncement'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.textMessage, "field 'textMessage'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.textDate, "field 'textDate'", TextView.class);
    target.imageChevronEnd = Utils.findRequiredViewAsType(source, R.id.imageChevronEnd, "field 'imageChevronEnd'", ImageView.class);
  }

  @Override
  public void unbind() {
    AnnouncementViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind hit the check above and
    // throw.
    this.target = null;

    target.imageAnnouncement = null;
    target.textTitle = null;
    target.textMessage = null;
    target.textDate = null;
    target.imageChevronEnd = null;
  }
}
