/*
 * ButterKnife binding for the video chat fragment base class. It fills the state layout, the
 * title, the leave button, the chat, camera, microphone and camera-toggle buttons, and the chat
 * notification view, and unbind sets them back to null. Subclass bindings, such as
 * VideoRoomVideoChatFragment_ViewBinding, extend this class: they call this constructor first and
 * call super.unbind last.
 */
package com.zalviren.carbon.view.videochat.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class BaseVideoChatFragment_ViewBinding implements Unbinder {
  private BaseVideoChatFragment target;

  @UiThread
  public BaseVideoChatFragment_ViewBinding(BaseVideoChatFragment target, View source) {
    this.target = target;

    target.msflVideoChat = Utils.findRequiredViewAsType(source, R.id.V4, "field 'msflVideoChat'", MultiStateFrameLayout.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.va, "field 'textTitle'", TextView.class);
    target.textButtonLeave = Utils.findRequiredViewAsType(source, R.id.N, "field 'textButtonLeave'", TextView.class);
    target.imageButtonChat = Utils.findRequiredViewAsType(source, R.id.H3, "field 'imageButtonChat'", ImageView.class);
    target.imageButtonCamera = Utils.findRequiredViewAsType(source, R.id.F3, "field 'imageButtonCamera'", ImageView.class);
    target.imageButtonMicrophone = Utils.findRequiredViewAsType(source, R.id.I3, "field 'imageButtonMicrophone'", ImageView.class);
    target.imageButtonCameraToggle = Utils.findRequiredViewAsType(source, R.id.G3, "field 'imageButtonCameraToggle'", ImageView.class);
    // findRequiredView does no type cast, because this field is used as a plain View.
    target.viewNotificationChat = Utils.findRequiredView(source, R.id.N9, "field 'viewNotificationChat'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseVideoChatFragment target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msflVideoChat = null;
    target.textTitle = null;
    target.textButtonLeave = null;
    target.imageButtonChat = null;
    target.imageButtonCamera = null;
    target.imageButtonMicrophone = null;
    target.imageButtonCameraToggle = null;
    target.viewNotificationChat = null;
  }
}
