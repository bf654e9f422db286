/*
 * Attaches a LobbyLiveStreamListFragment's outer frame, state layout, list, title and show-more
 * text to views found by id under a root view, and detaches all five in unbind. unbind works once,
 * and a second call throws.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.livestreamlist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class LobbyLiveStreamListFragment_ViewBinding implements Unbinder {
  private LobbyLiveStreamListFragment target;

  @UiThread
  public LobbyLiveStreamListFragment_ViewBinding(LobbyLiveStreamListFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, naming the field in
    // the message.
    target.frameLiveStreamList = Utils.findRequiredViewAsType(source, R.id.z1, "field 'frameLiveStreamList'", FrameLayout.class);
    target.msflLiveStreamList = Utils.findRequiredViewAsType(source, R.id.F5, "field 'msflLiveStreamList'", MultiStateFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.J6, "field 'recyclerView'", RecyclerView.class);
    // textTitle and textShowMore use the same ids that BaseLobbyItemListFragment_ViewBinding uses
    // for its fields of those names, so both fragments expect those views under those ids.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.oa, "field 'textTitle'", TextView.class);
    target.textShowMore = Utils.findRequiredViewAsType(source, R.id.ia, "field 'textShowMore'", TextView.class);
  }

  @Override
  public void unbind() {
    LobbyLiveStreamListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a repeated unbind fail the null check above.
    this.target = null;

    target.frameLiveStreamList = null;
    target.msflLiveStreamList = null;
    target.recyclerView = null;
    target.textTitle = null;
    target.textShowMore = null;
  }
}
