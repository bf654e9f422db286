/*
 * Binds views from an inflated layout to a ConnectionsFragment's fields, wires the export image's
 * click to the fragment, and later undoes both in unbind. The constructor looks up each view by id
 * and throws if a required view is missing or has the wrong type. The export view is also kept in
 * its own field, so unbind can detach its click listener. Each binding can be unbound only once,
 * because a second call to unbind throws.
 */
package com.zalviren.carbon.view.home.pages.connections.main;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class ConnectionsFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind, so null means the bindings were already cleared.
   */
  private ConnectionsFragment fragment;

  private View imageExportView;

  @UiThread
  public ConnectionsFragment_ViewBinding(final ConnectionsFragment fragment, View source) {
    this.fragment = fragment;

    fragment.swipeRefreshConnectionList = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_connection_list, "field 'swipeRefreshConnectionList'", SwipeRefreshLayout.class);
    fragment.imageFilter = Utils.findRequiredViewAsType(source, R.id.image_filter, "field 'imageFilter'", ImageView.class);
    fragment.imageNotification = Utils.findRequiredViewAsType(source, R.id.image_notification, "field 'imageNotification'", ImageView.class);
    fragment.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    fragment.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    fragment.viewPopupAnchor = Utils.findRequiredView(source, R.id.view_popup_anchor, "field 'viewPopupAnchor'");
    // The description names both the field and the click method, so an error for a missing view
    // mentions both.
    View view = Utils.findRequiredView(source, R.id.image_export, "field 'imageExport' and method 'onImageExportClick'");
    fragment.imageExport = Utils.castView(view, R.id.image_export, "field 'imageExport'", ImageView.class);
    imageExportView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so rapid taps on the
    // export image call onImageExportClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onImageExportClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectionsFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so a repeated unbind hits the check above and
    // does not touch the fragment again.
    this.fragment = null;

    fragment.swipeRefreshConnectionList = null;
    fragment.imageFilter = null;
    fragment.imageNotification = null;
    fragment.searchView = null;
    fragment.multiStateFrameLayout = null;
    fragment.recyclerView = null;
    fragment.viewPopupAnchor = null;
    fragment.imageExport = null;

    // Removing the listener releases the anonymous class's hold on the fragment through the view.
    imageExportView.setOnClickListener(null);
    imageExportView = null;
  }
}
