/*
 * Attaches a LobbyImageFragment's outer FrameLayout and its ComposeView to views found by id under
 * a root view, and detaches both in unbind. A binding can be unbound only once, and a second call
 * throws.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.image;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.compose.ui.platform.ComposeView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class LobbyImageFragment_ViewBinding implements Unbinder {
  private LobbyImageFragment target;

  @UiThread
  public LobbyImageFragment_ViewBinding(LobbyImageFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, naming the field in the
    // message.
    target.frameLobbyImageOuter = Utils.findRequiredViewAsType(source, R.id.A1, "field 'frameLobbyImageOuter'", FrameLayout.class);
    target.imageContainer = Utils.findRequiredViewAsType(source, R.id.U2, "field 'imageContainer'", ComposeView.class);
  }

  @Override
  public void unbind() {
    LobbyImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target first is what makes a repeated unbind hit the IllegalStateException
    // above.
    this.target = null;

    target.frameLobbyImageOuter = null;
    target.imageContainer = null;
  }
}
