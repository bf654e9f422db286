/*
 * Attaches a session header's time views to a LobbyAgendaSessionHeaderViewHolder and detaches them
 * on unbind. The class is left open for subclassing, and @CallSuper on unbind obliges an
 * overriding subclass to call this version so that the three fields still get cleared.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.agenda.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public class LobbyAgendaSessionHeaderViewHolder_ViewBinding implements Unbinder {
  private LobbyAgendaSessionHeaderViewHolder target;

  @UiThread
  public LobbyAgendaSessionHeaderViewHolder_ViewBinding(LobbyAgendaSessionHeaderViewHolder target,
      View source) {
    this.target = target;

    target.textYourTime = Utils.findRequiredViewAsType(source, R.id.Fa, "field 'textYourTime'", TextView.class);
    // holderYourTime is taken as a plain View, so no type check is made here, unlike the two
    // TextView lookups.
    target.holderYourTime = Utils.findRequiredView(source, R.id.A4, "field 'holderYourTime'");
    target.textStartTime = Utils.findRequiredViewAsType(source, R.id.ka, "field 'textStartTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LobbyAgendaSessionHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textYourTime = null;
    target.holderYourTime = null;
    target.textStartTime = null;
  }
}
