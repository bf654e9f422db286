/*
 * Butter Knife binding for MeetingListFragment: the constructor finds the status layout, list and
 * title views by id in the inflated view and stores them in the fragment's fields, failing if one
 * is missing or of the wrong type, and unbind clears those fields again.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class MeetingListFragment_ViewBinding implements Unbinder {
  private MeetingListFragment target;
  
  @UiThread
  public MeetingListFragment_ViewBinding(MeetingListFragment target, View source) {
    this.target = target;
    
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.K5, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.L6, "field 'recyclerView'", RecyclerView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.oa, "field 'textTitle'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    MeetingListFragment target = this.target;
    // A second unbind fails because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.multiStateFrameLayout = null;
    target.recyclerView = null;
    target.textTitle = null;
  }
}
