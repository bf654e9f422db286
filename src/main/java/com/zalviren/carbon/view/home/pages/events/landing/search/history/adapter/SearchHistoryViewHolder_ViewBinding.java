/*
 * Binds the single text view of SearchHistoryViewHolder from an item view and clears it on unbind.
 * A second unbind throws because target is nulled first.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search.history.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class SearchHistoryViewHolder_ViewBinding implements Unbinder {
  private SearchHistoryViewHolder target;

  @UiThread
  public SearchHistoryViewHolder_ViewBinding(SearchHistoryViewHolder target, View source) {
    this.target = target;

    // The lookup is required, so an item layout without this id fails at binding time.
    target.textQuery = Utils.findRequiredViewAsType(source, R.id.W9, "field 'textQuery'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchHistoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textQuery = null;
  }
}
