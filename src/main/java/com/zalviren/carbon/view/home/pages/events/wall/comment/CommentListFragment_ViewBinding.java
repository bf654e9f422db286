/*
 * Binds three views of the CommentListFragment: a MultiStateFrameLayout, the comment RecyclerView
 * and the top ProgressBar. All three are required, so the constructor throws if the layout lacks
 * any id or holds the wrong view type. unbind clears them and throws on a second call.
 */
package com.zalviren.carbon.view.home.pages.events.wall.comment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class CommentListFragment_ViewBinding implements Unbinder {
  private CommentListFragment target;

  @UiThread
  public CommentListFragment_ViewBinding(CommentListFragment target, View source) {
    this.target = target;

    // The quoted field name is placed in the exception message if this lookup or its cast fails.
    target.multiStateFrameLayoutCommentList = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout_comment_list, "field 'multiStateFrameLayoutCommentList'", MultiStateFrameLayout.class);
    target.recyclerViewCommentList = Utils.findRequiredViewAsType(source, R.id.recycler_view_comment_list, "field 'recyclerViewCommentList'", RecyclerView.class);
    target.progressTop = Utils.findRequiredViewAsType(source, R.id.progress_top, "field 'progressTop'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CommentListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the null check above.
    this.target = null;

    target.multiStateFrameLayoutCommentList = null;
    target.recyclerViewCommentList = null;
    target.progressTop = null;
  }
}
