/*
 * Attaches a LobbyLiveStreamListViewHolder's name and description text views to views found by id
 * under the item's root view, and detaches them in unbind. A second unbind throws
 * IllegalStateException.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.livestreamlist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class LobbyLiveStreamListViewHolder_ViewBinding implements Unbinder {
  private LobbyLiveStreamListViewHolder target;

  @UiThread
  public LobbyLiveStreamListViewHolder_ViewBinding(LobbyLiveStreamListViewHolder target,
      View source) {
    this.target = target;

    // textName uses the same id as LobbyItemViewHolder_ViewBinding's textName. Either lookup
    // throws if its view is missing or is not a TextView.
    target.textName = Utils.findRequiredViewAsType(source, R.id.L9, "field 'textName'", TextView.class);
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.Z8, "field 'textDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    LobbyLiveStreamListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textName = null;
    target.textDescription = null;
  }
}
