/*
 * Wires the post-creation toolbar fragment to its layout: it stores five views in the fragment's
 * fields and routes clicks on the post image and the remove image to the fragment's handler
 * methods. The views that get listeners are also kept here, so unbind can detach those listeners
 * before dropping every reference. unbind must follow the constructor and runs only once.
 */
package com.zalviren.carbon.view.home.pages.events.wall.create;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class PostCreateToolbarFragment_ViewBinding implements Unbinder {
  private PostCreateToolbarFragment target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor.
   */
  private View imagePostView;

  private View imageRemoveView;

  @UiThread
  public PostCreateToolbarFragment_ViewBinding(final PostCreateToolbarFragment target,
      final View source) {
    this.target = target;

    View view;
    target.multiStateFrameLayoutPostCreate = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout_post_create, "field 'multiStateFrameLayoutPostCreate'", MultiStateFrameLayout.class);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    target.editCaptionInput = Utils.findRequiredViewAsType(source, R.id.edit_caption_input, "field 'editCaptionInput'", EditText.class);
    // The same view serves as both a field and a click source, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.image_post, "field 'imagePost' and method 'onImagePostClick'");
    target.imagePost = Utils.castView(view,
        R.id.image_post, "field 'imagePost'", ImageView.class);
    imagePostView = view;
    // The debouncing listener ignores a click that arrives before the previous one has finished
    // its main-thread cycle, so rapid taps don't each call onImagePostClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        target.onImagePostClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_remove, "field 'imageRemove' and method 'onImageRemoveClick'");
    target.imageRemove = Utils.castView(view,
        R.id.image_remove, "field 'imageRemove'", ImageView.class);
    imageRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        target.onImageRemoveClick();
      }
    });
  }

  @Override
  public void unbind() {
    PostCreateToolbarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    this.target = null;

    target.multiStateFrameLayoutPostCreate = null;
    target.imageAvatar = null;
    target.editCaptionInput = null;
    target.imagePost = null;
    target.imageRemove = null;

    imagePostView.setOnClickListener(null);
    imagePostView = null;
    imageRemoveView.setOnClickListener(null);
    imageRemoveView = null;
  }
}
