/*
 * Binds the components fragment's multi-state container, grid list and page indicator from its
 * root view, and nulls them in unbind. The class is not final and unbind is marked @CallSuper, so
 * a subclass overriding unbind must call this one. A second unbind throws because target is
 * already null.
 */
package com.zalviren.carbon.view.home.pages.events.components;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.widget.FrameCirclePageIndicator;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class ComponentsFragment_ViewBinding implements Unbinder {
  private ComponentsFragment target;

  @UiThread
  public ComponentsFragment_ViewBinding(ComponentsFragment target, View source) {
    this.target = target;

    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.n5, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.z6, "field 'recyclerView'", RecyclerView.class);
    // The indicator must be a FrameCirclePageIndicator, since the fragment calls setRecyclerView
    // and setPageColumn on it.
    target.circlePageIndicator = Utils.findRequiredViewAsType(source, R.id.V, "field 'circlePageIndicator'", FrameCirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComponentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes repeated unbinds fail at the null check.
    this.target = null;

    target.multiStateFrameLayout = null;
    target.recyclerView = null;
    target.circlePageIndicator = null;
  }
}
