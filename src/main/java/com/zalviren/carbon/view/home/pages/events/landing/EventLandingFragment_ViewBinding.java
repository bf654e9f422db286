/*
 * Binds nine views of the event landing screen into EventLandingFragment fields: two nested
 * multi-state layouts, header and small images, title and date texts, a popup anchor view, and
 * frames for the what's-up and banner sections. unbind nulls exactly those nine fields and drops
 * the fragment reference, so it can succeed once per binding.
 */
package com.zalviren.carbon.view.home.pages.events.landing;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class EventLandingFragment_ViewBinding implements Unbinder {
  private EventLandingFragment target;

  @UiThread
  public EventLandingFragment_ViewBinding(EventLandingFragment target, View view) {
    this.target = target;

    target.multiStateFrameLayout = Utils.findRequiredViewAsType(view, R.id.w5, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.multiStateFrameLayoutInner = Utils.findRequiredViewAsType(view, R.id.x5, "field 'multiStateFrameLayoutInner'", MultiStateFrameLayout.class);
    target.imageHeader = Utils.findRequiredViewAsType(view, R.id.W2, "field 'imageHeader'", ImageView.class);
    target.imageSmall = Utils.findRequiredViewAsType(view, R.id.X2, "field 'imageSmall'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(view, R.id.k9, "field 'textTitle'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(view, R.id.f9, "field 'textDate'", TextView.class);
    // The popup anchor is bound as a plain View with no type cast, so any view type in the layout
    // satisfies it. It still throws if the id is missing.
    target.viewPopupAnchor = Utils.findRequiredView(view, R.id.Xa, "field 'viewPopupAnchor'");
    target.frameWhatsUp = Utils.findRequiredViewAsType(view, R.id.s2, "field 'frameWhatsUp'", FrameLayout.class);
    target.frameBanner = Utils.findRequiredViewAsType(view, R.id.c1, "field 'frameBanner'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    EventLandingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a second unbind throws at the check above rather than
    // repeating the work.
    this.target = null;

    target.multiStateFrameLayout = null;
    target.multiStateFrameLayoutInner = null;
    target.imageHeader = null;
    target.imageSmall = null;
    target.textTitle = null;
    target.textDate = null;
    target.viewPopupAnchor = null;
    target.frameWhatsUp = null;
    target.frameBanner = null;
  }
}
