/*
 * Looks up nine views in an AgendaDetailToolbarFragment's layout and assigns them to the
 * fragment's fields: a MultiStateFrameLayout, plain Views, TextViews, a TabLayout and a
 * DynamicViewPager. unbind reverses all nine assignments so the fragment no longer holds those
 * views.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.google.android.material.tabs.TabLayout;
import com.drarerex.frame.provider.widget.DynamicViewPager;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class AgendaDetailToolbarFragment_ViewBinding implements Unbinder {
  private AgendaDetailToolbarFragment target;

  @UiThread
  public AgendaDetailToolbarFragment_ViewBinding(AgendaDetailToolbarFragment target,
      View source) {
    this.target = target;

    // Every lookup passes the field name as text. A missing id stops construction with an
    // exception naming that field, and the fields after it stay unset.
    target.multiStateFrameLayoutAgendaDetail = Utils.findRequiredViewAsType(source, R.id.f5, "field 'multiStateFrameLayoutAgendaDetail'", MultiStateFrameLayout.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.oa, "field 'textTitle'", TextView.class);
    // viewStreamNest and viewTabContainer are fetched without a type check because they are
    // assigned as plain View.
    target.viewStreamNest = Utils.findRequiredView(source, R.id.Za, "field 'viewStreamNest'");
    target.textViewRecording = Utils.findRequiredViewAsType(source, R.id.Ba, "field 'textViewRecording'", TextView.class);
    target.textJoinLiveStream = Utils.findRequiredViewAsType(source, R.id.u9, "field 'textJoinLiveStream'", TextView.class);
    target.textWatchOnDesktop = Utils.findRequiredViewAsType(source, R.id.Da, "field 'textWatchOnDesktop'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.O7, "field 'tabLayout'", TabLayout.class);
    target.viewPagerTabs = Utils.findRequiredViewAsType(source, R.id.Ua, "field 'viewPagerTabs'", DynamicViewPager.class);
    target.viewTabContainer = Utils.findRequiredView(source, R.id.g2, "field 'viewTabContainer'");
  }

  @Override
  public void unbind() {
    AgendaDetailToolbarFragment target = this.target;
    // Throwing when target is already null rejects a second unbind, which would otherwise
    // dereference a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayoutAgendaDetail = null;
    target.textTitle = null;
    target.viewStreamNest = null;
    target.textViewRecording = null;
    target.textJoinLiveStream = null;
    target.textWatchOnDesktop = null;
    target.tabLayout = null;
    target.viewPagerTabs = null;
    target.viewTabContainer = null;
  }
}
