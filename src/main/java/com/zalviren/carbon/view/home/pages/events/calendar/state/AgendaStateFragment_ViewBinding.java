/*
 * Binds the agenda state fragment's multi-state container, calendar tab bar and paging view from
 * its root view, and clears all three in unbind. unbind may run only once; a second call throws
 * because target is already null.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.state;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.google.android.material.tabs.TabLayout;
import com.drarerex.frame.provider.widget.DynamicViewPager;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class AgendaStateFragment_ViewBinding implements Unbinder {
  private AgendaStateFragment target;

  @UiThread
  public AgendaStateFragment_ViewBinding(AgendaStateFragment target, View source) {
    this.target = target;

    // Each lookup checks the class, so the layout must hold a MultiStateFrameLayout, a TabLayout
    // and a DynamicViewPager under these ids.
    target.msflAgendaState = Utils.findRequiredViewAsType(source, R.id.h5, "field 'msflAgendaState'", MultiStateFrameLayout.class);
    target.tabLayoutCalendar = Utils.findRequiredViewAsType(source, R.id.Q7, "field 'tabLayoutCalendar'", TabLayout.class);
    target.viewPagerCalendar = Utils.findRequiredViewAsType(source, R.id.Va, "field 'viewPagerCalendar'", DynamicViewPager.class);
  }

  @Override
  public void unbind() {
    AgendaStateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so any later unbind reaches the null check and throws.
    this.target = null;

    target.msflAgendaState = null;
    target.tabLayoutCalendar = null;
    target.viewPagerCalendar = null;
  }
}
