/*
 * Connects four views of an AgendaToolbarFragment's layout to its fields during construction and
 * clears them again in unbind. The constructor keeps the fragment so that unbind can reach it
 * later. unbind nulls that reference before clearing the fields, so a second call fails instead of
 * silently repeating.
 */
package com.zalviren.carbon.view.home.pages.events.agenda;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.google.android.material.tabs.TabLayout;
import com.drarerex.frame.provider.widget.DynamicViewPager;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class AgendaToolbarFragment_ViewBinding implements Unbinder {
  private AgendaToolbarFragment target;

  @UiThread
  public AgendaToolbarFragment_ViewBinding(AgendaToolbarFragment target, View source) {
    this.target = target;

    // Each lookup is required. If the id is absent from source, Utils throws, and the quoted field
    // text names the field in that error.
    target.multiStateFrameLayoutAgenda = Utils.findRequiredViewAsType(source, R.id.e5, "field 'multiStateFrameLayoutAgenda'", MultiStateFrameLayout.class);
    target.viewPopupAnchor = Utils.findRequiredView(source, R.id.Xa, "field 'viewPopupAnchor'");
    target.tabLayoutAgendaState = Utils.findRequiredViewAsType(source, R.id.P7, "field 'tabLayoutAgendaState'", TabLayout.class);
    target.viewPagerAgenda = Utils.findRequiredViewAsType(source, R.id.Ra, "field 'viewPagerAgenda'", DynamicViewPager.class);
  }

  @Override
  public void unbind() {
    AgendaToolbarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayoutAgenda = null;
    target.viewPopupAnchor = null;
    target.tabLayoutAgendaState = null;
    target.viewPagerAgenda = null;
  }
}
