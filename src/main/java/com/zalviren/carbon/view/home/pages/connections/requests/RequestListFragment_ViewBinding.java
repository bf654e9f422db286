/*
 * Looks up the fragment's swipe refresh layout, multi-state layout and recycler view in a root
 * view and assigns them to its fields, then clears them again on unbind. The constructor fails if
 * an id is missing or holds a view of another type. Only one unbind call succeeds.
 */
package com.zalviren.carbon.view.home.pages.connections.requests;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class RequestListFragment_ViewBinding implements Unbinder
{
  private RequestListFragment target;

  @UiThread
  public RequestListFragment_ViewBinding(RequestListFragment target,View source)
  {
    this.target=target;

    target.swipeRefreshLayout=Utils.findRequiredViewAsType(source,R.id.swipeRefreshLayout,"" +
      "field 'swipeRefreshLayout'",SwipeRefreshLayout.class);
    target.multiStateFrameLayout=Utils.findRequiredViewAsType(source,R.id.multiStateFrameLayout,"" +
      "field 'multiStateFrameLayout'",MultiStateFrameLayout.class);
    target.recyclerView=Utils.findRequiredViewAsType(source,R.id.recyclerView,"field " +
      "'recyclerView'",RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    RequestListFragment target=this.target;
    if(target==null)
      throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a second unbind call hits the null
    // check and throws instead of running again.
    this.target=null;

    target.swipeRefreshLayout=null;
    target.multiStateFrameLayout=null;
    target.recyclerView=null;
  }
}
