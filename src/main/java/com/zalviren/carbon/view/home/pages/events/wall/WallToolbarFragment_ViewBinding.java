/*
 * Connects WallToolbarFragment's post-creation input to its click handler. The EditText is stored
 * in editCreatePost and also wired to onRelativeCreatePostClick, and the relative_create_post view
 * calls the same method. The binding keeps its own references to both clicked views so that unbind
 * can detach their listeners after clearing the fragment field.
 */
package com.zalviren.carbon.view.home.pages.events.wall;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class WallToolbarFragment_ViewBinding implements Unbinder {
  private WallToolbarFragment target;

  private View viewEditCreatePost;

  private View viewRelativeCreatePost;

  @UiThread
  public WallToolbarFragment_ViewBinding(final WallToolbarFragment target, View source) {
    this.target = target;

    View view;
    // The view is fetched untyped first, so one lookup serves both the EditText cast and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.edit_create_post, "field 'editCreatePost' and method 'onRelativeCreatePostClick'");
    target.editCreatePost = Utils.castView(view, R.id.edit_create_post, "field 'editCreatePost'", EditText.class);
    viewEditCreatePost = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRelativeCreatePostClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_create_post, "method 'onRelativeCreatePostClick'");
    viewRelativeCreatePost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRelativeCreatePostClick();
      }
    });
  }

  @Override
  public void unbind() {
    WallToolbarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editCreatePost = null;

    // The anonymous listeners capture target, so they are removed here; otherwise the fragment
    // would stay reachable through its old views.
    viewEditCreatePost.setOnClickListener(null);
    viewEditCreatePost = null;
    viewRelativeCreatePost.setOnClickListener(null);
    viewRelativeCreatePost = null;
  }
}
