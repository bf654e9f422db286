/*
 * Adds the group-list views of a TogetherEventListViewHolder on top of the event-list binding it
 * inherits, and on unbind clears them before the parent clears its own fields.
 */
package com.zalviren.carbon.view.home.pages.events.search.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.list.adapter.EventListViewHolder_ViewBinding;

public final class TogetherEventListViewHolder_ViewBinding extends EventListViewHolder_ViewBinding {
  private TogetherEventListViewHolder target;

  @UiThread
  public TogetherEventListViewHolder_ViewBinding(TogetherEventListViewHolder target, View source) {
    // super must run first, as Java requires; it binds the fields this holder shares with the
    // other event rows.
    super(target, source);

    this.target = target;

    // linearGroups is taken as a plain View, with no class check.
    target.linearGroups = Utils.findRequiredView(source, R.id.d4, "field 'linearGroups'");
    target.textGroupHolder = Utils.findRequiredViewAsType(source, R.id.p9, "field 'textGroupHolder'", TextView.class);
    target.recyclerGroupList = Utils.findRequiredViewAsType(source, R.id.G6, "field 'recyclerGroupList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TogetherEventListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearGroups = null;
    target.textGroupHolder = null;
    target.recyclerGroupList = null;

    super.unbind();
  }
}
