/*
 * Links an AnnouncementListFragment to the multi-state container and the list view in its inflated
 * layout, and detaches them on unbind. Each lookup is required, so a missing id or a view of
 * another type makes the constructor throw. unbind nulls the same two fields.
 */
package com.zalviren.carbon.view.home.pages.events.announcements;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class AnnouncementListFragment_ViewBinding implements Unbinder {
  private AnnouncementListFragment target;

  @UiThread
  public AnnouncementListFragment_ViewBinding(AnnouncementListFragment target, View source) {
    this.target = target;

    target.multiStateFrameLayoutAnnouncementList = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayoutAnnouncementList, "field 'multiStateFrameLayoutAnnouncementList'", MultiStateFrameLayout.class);
    target.recyclerViewAnnouncementList = Utils.findRequiredViewAsType(source, R.id.recyclerViewAnnouncementList, "field 'recyclerViewAnnouncementList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AnnouncementListFragment target = this.target;
    // Once target is cleared, a second unbind throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayoutAnnouncementList = null;
    target.recyclerViewAnnouncementList = null;
  }
}
