/*
 * Binds a welcome row's header and message text views from its root and clears them on unbind. The
 * constructor throws on a view that is missing or of the wrong type, and unbind throws once the
 * binding is already cleared.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class WelcomeViewHolder_ViewBinding implements Unbinder {
  private WelcomeViewHolder target;

  @UiThread
  public WelcomeViewHolder_ViewBinding(WelcomeViewHolder target, View source) {
    this.target = target;

    target.textHeader = Utils.findRequiredViewAsType(source, R.id.q9, "field 'textHeader'", TextView.class);
    // If this lookup throws, textHeader above is already assigned but textMessage is not.
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.J9, "field 'textMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    WelcomeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textHeader = null;
    target.textMessage = null;
  }
}
