/*
 * Resolves the views of one video room row: the name and description texts, an icon, a join
 * Button, and a FrameLayout next to a nested RecyclerView of images. All six lookups are required
 * and typed, so a mismatched item layout fails as soon as the holder is bound. unbind is open to
 * subclasses, but an override must call it, and it clears every field it set.
 */
package com.zalviren.carbon.view.home.pages.events.videoroomlist.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public class VideoRoomViewHolder_ViewBinding implements Unbinder {
  private VideoRoomViewHolder target;

  @UiThread
  public VideoRoomViewHolder_ViewBinding(VideoRoomViewHolder target, View source) {
    this.target = target;

    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'textDescription'", TextView.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    target.buttonJoin = Utils.findRequiredViewAsType(source, R.id.button_join, "field 'buttonJoin'", Button.class);
    target.frameImageList = Utils.findRequiredViewAsType(source, R.id.frame_image_list, "field 'frameImageList'", FrameLayout.class);
    target.recyclerImageList = Utils.findRequiredViewAsType(source, R.id.recycler_image_list, "field 'recyclerImageList'", RecyclerView.class);
  }

  /**
   * A subclass binding that overrides this must call super, otherwise these six holder fields keep
   * their view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoRoomViewHolder target = this.target;
    // The first call nulls target, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textName = null;
    target.textDescription = null;
    target.imageIcon = null;
    target.buttonJoin = null;
    target.frameImageList = null;
    target.recyclerImageList = null;
  }
}
