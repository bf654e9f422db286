/*
 * Attaches a LobbyDescriptionFragment's two view fields to views found by id under a root view,
 * and detaches them in unbind. The constructor fills both fields at once; unbind clears both and
 * works only once.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.description;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class LobbyDescriptionFragment_ViewBinding implements Unbinder {
  private LobbyDescriptionFragment target;

  @UiThread
  public LobbyDescriptionFragment_ViewBinding(LobbyDescriptionFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the requested
    // type, and the quoted field name goes into that error.
    target.descriptionContainer = Utils.findRequiredViewAsType(source, R.id.m0, "field 'descriptionContainer'", ComposeView.class);
    target.frameDescriptionOuter = Utils.findRequiredViewAsType(source, R.id.m1, "field 'frameDescriptionOuter'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    LobbyDescriptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before nulling the fields makes any second unbind call fail the check
    // above.
    this.target = null;

    target.descriptionContainer = null;
    target.frameDescriptionOuter = null;
  }
}
