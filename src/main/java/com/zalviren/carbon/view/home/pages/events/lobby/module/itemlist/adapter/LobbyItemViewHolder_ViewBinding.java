/*
 * Attaches a LobbyItemViewHolder's name text, info text and icon to views found by id under the
 * item's root view, and detaches them in unbind. The class is not final, so a subclass binding can
 * extend it.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public class LobbyItemViewHolder_ViewBinding implements Unbinder {
  private LobbyItemViewHolder target;

  @UiThread
  public LobbyItemViewHolder_ViewBinding(LobbyItemViewHolder target, View source) {
    this.target = target;

    // Every one of the three lookups throws if its id is absent or its view has a different type,
    // so the item layout must contain all three.
    target.textName = Utils.findRequiredViewAsType(source, R.id.L9, "field 'textName'", TextView.class);
    target.textInfo = Utils.findRequiredViewAsType(source, R.id.s9, "field 'textInfo'", TextView.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.c3, "field 'imageIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LobbyItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textName = null;
    target.textInfo = null;
    target.imageIcon = null;
  }
}
