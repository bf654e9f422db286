/*
 * Extends the base video chat binding with the participants button of the video room fragment. The
 * base fields are bound first, then this one. On unbind, this field is cleared before the base
 * fields.
 */
package com.zalviren.carbon.view.videochat.videoroom;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.videochat.base.BaseVideoChatFragment_ViewBinding;

public final class VideoRoomVideoChatFragment_ViewBinding extends BaseVideoChatFragment_ViewBinding {
  private VideoRoomVideoChatFragment target;

  @UiThread
  public VideoRoomVideoChatFragment_ViewBinding(VideoRoomVideoChatFragment target, View source) {
    // The base constructor binds the shared controls and keeps its own reference to target.
    super(target, source);

    this.target = target;

    target.imageButtonParticipants = Utils.findRequiredViewAsType(source, R.id.J3, "field 'imageButtonParticipants'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoRoomVideoChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageButtonParticipants = null;

    // Called last, so the base binding clears the shared fields and runs its own already-cleared
    // check.
    super.unbind();
  }
}
