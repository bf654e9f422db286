/*
 * Wires the back image and the player view of FrameExoPlayerSimpleActivity to views found under a
 * root view, and clears both fields again on unbind. A binding holds its activity from
 * construction until unbind, and unbind works once only.
 */
package com.drarerex.frame.view.helper;

import android.view.View;
import android.widget.ImageView;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarerex.frame.R;

/**
 * Binds the views of FrameExoPlayerSimpleActivity from its layout.
 */
public class FrameExoPlayerSimpleActivity_ViewBinding implements Unbinder {
  private FrameExoPlayerSimpleActivity target;

  @UiThread
  public FrameExoPlayerSimpleActivity_ViewBinding(FrameExoPlayerSimpleActivity target) {
    // Uses the window's decor view as the root, so the lookup searches the whole content of the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FrameExoPlayerSimpleActivity_ViewBinding(FrameExoPlayerSimpleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when no view with the id
    // exists under source, so a layout lacking either view fails here at bind time.
    target.imageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'imageBack'", ImageView.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", StyledPlayerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrameExoPlayerSimpleActivity target = this.target;
    // Clearing target before the fields makes every later unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.playerView = null;
  }
}
