/*
 * Attaches six views from the VideoRoomListFragment's layout: the back image as a plain View, two
 * MultiStateFrameLayouts, the room RecyclerView, a SearchView and the title TextView. Every lookup
 * is required, so the constructor throws if the layout lacks any of these ids or holds a view of
 * another type. unbind nulls the same six fields and refuses to run twice.
 */
package com.zalviren.carbon.view.home.pages.events.videoroomlist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class VideoRoomListFragment_ViewBinding implements Unbinder {
  private VideoRoomListFragment target;

  @UiThread
  public VideoRoomListFragment_ViewBinding(VideoRoomListFragment target, View source) {
    this.target = target;

    // imageBack is fetched without a type cast, so any View class in the layout is accepted for
    // it.
    target.imageBack = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack'");
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_video_room_list, "field 'recyclerView'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.multiStateFrameLayoutInner = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout_inner, "field 'multiStateFrameLayoutInner'", MultiStateFrameLayout.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title_video_room_list, "field 'textTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoRoomListFragment target = this.target;
    // Nulling target first means a repeated unbind hits this check rather than clearing fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.multiStateFrameLayout = null;
    target.recyclerView = null;
    target.searchView = null;
    target.multiStateFrameLayoutInner = null;
    target.textTitle = null;
  }
}
