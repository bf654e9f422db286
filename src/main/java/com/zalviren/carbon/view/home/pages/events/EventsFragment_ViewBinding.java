/*
 * Connects an events fragment to its inflated layout: it looks up the tab strip, the pager and the
 * state layout by id and stores them in the fragment's fields. It also wires the search button to
 * onSearchEventClick. unbind undoes all of this once.
 */
package com.zalviren.carbon.view.home.pages.events;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.google.android.material.tabs.TabLayout;
import com.drarerex.frame.provider.widget.DynamicViewPager;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class EventsFragment_ViewBinding implements Unbinder {
  private EventsFragment target;

  /**
   * The search button is kept here so unbind can remove its click listener.
   */
  private View searchEventView;

  @UiThread
  public EventsFragment_ViewBinding(final EventsFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequired lookups throw if a view id is absent or the view has the wrong
    // type, and the message names the field.
    target.tabLayoutEvents = Utils.findRequiredViewAsType(source, R.id.R7, "field 'tabLayoutEvents'", TabLayout.class);
    target.viewPagerTabs = Utils.findRequiredViewAsType(source, R.id.Ua, "field 'viewPagerTabs'", DynamicViewPager.class);
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.A5, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.M, "method 'onSearchEventClick'");
    searchEventView = view;
    // Debouncing drops repeat clicks that arrive before the first one is handled, so one tap opens
    // one search screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchEventClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayoutEvents = null;
    target.viewPagerTabs = null;
    target.multiStateFrameLayout = null;

    // The listener is removed because it captures the fragment, and removing it lets the fragment
    // be released.
    searchEventView.setOnClickListener(null);
    searchEventView = null;
  }
}
