/*
 * Binds a LobbyCountdownFragment's outer frame and its Compose host view from the source layout,
 * and clears both on unbind, which throws if run a second time.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.countdown;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.compose.ui.platform.ComposeView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class LobbyCountdownFragment_ViewBinding implements Unbinder {
  private LobbyCountdownFragment target;

  @UiThread
  public LobbyCountdownFragment_ViewBinding(LobbyCountdownFragment target, View source) {
    this.target = target;

    target.frameLobbyCountdownOuter = Utils.findRequiredViewAsType(source, R.id.B4, "field 'frameLobbyCountdownOuter'", FrameLayout.class);
    // countdownContainer is checked to be a ComposeView, so a layout holding another view type
    // under this id fails at bind time with the field name in the message.
    target.countdownContainer = Utils.findRequiredViewAsType(source, R.id.j0, "field 'countdownContainer'", ComposeView.class);
  }

  @Override
  public void unbind() {
    LobbyCountdownFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLobbyCountdownOuter = null;
    target.countdownContainer = null;
  }
}
