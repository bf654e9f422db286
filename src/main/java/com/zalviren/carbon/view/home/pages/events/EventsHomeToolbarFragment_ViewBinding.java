/*
 * Binds the home toolbar events fragment to its layout by looking up six views by id: the state
 * layout, the swipe refresh, the search card, the scroll view, the search container and the search
 * text. unbind later clears each of these fields. Unlike the events fragment binding, it sets up
 * no click listeners, so unbinding only drops view references.
 */
package com.zalviren.carbon.view.home.pages.events;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class EventsHomeToolbarFragment_ViewBinding implements Unbinder {
  private EventsHomeToolbarFragment target;

  @UiThread
  public EventsHomeToolbarFragment_ViewBinding(EventsHomeToolbarFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the source view or the view is of another type,
    // and the message names the field.
    target.multiStateFrameLayoutEvents = Utils.findRequiredViewAsType(source, R.id.A5, "field 'multiStateFrameLayoutEvents'", MultiStateFrameLayout.class);
    target.swipeRefreshEvents = Utils.findRequiredViewAsType(source, R.id.B7, "field 'swipeRefreshEvents'", SwipeRefreshLayout.class);
    target.cardSearch = Utils.findRequiredViewAsType(source, R.id.R, "field 'cardSearch'", CardView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.o7, "field 'scrollView'", NestedScrollView.class);
    target.linearSearchContainer = Utils.findRequiredViewAsType(source, R.id.S3, "field 'linearSearchContainer'", LinearLayout.class);
    target.textSearch = Utils.findRequiredViewAsType(source, R.id.n8, "field 'textSearch'", TextView.class);
  }

  @Override
  public void unbind() {
    EventsHomeToolbarFragment target = this.target;
    // Clearing target first makes any later unbind call throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayoutEvents = null;
    target.swipeRefreshEvents = null;
    target.cardSearch = null;
    target.scrollView = null;
    target.linearSearchContainer = null;
    target.textSearch = null;
  }
}
