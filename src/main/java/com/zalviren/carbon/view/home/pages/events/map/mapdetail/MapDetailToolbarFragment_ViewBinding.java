/*
 * Looks up three views in the fragment's inflated layout by resource id and stores them on a
 * MapDetailToolbarFragment; unbind clears the same three fields.
 */
package com.zalviren.carbon.view.home.pages.events.map.mapdetail;

import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class MapDetailToolbarFragment_ViewBinding implements Unbinder {
  private MapDetailToolbarFragment target;

  @UiThread
  public MapDetailToolbarFragment_ViewBinding(MapDetailToolbarFragment target, View source) {
    this.target = target;

    // A required lookup throws IllegalStateException, naming the quoted field, if the id is absent
    // or the view there has another class.
    target.msflMapDetail = Utils.findRequiredViewAsType(source, R.id.H5, "field 'msflMapDetail'", MultiStateFrameLayout.class);
    target.spinnerMap = Utils.findRequiredViewAsType(source, R.id.x7, "field 'spinnerMap'", Spinner.class);
    // This lookup is optional, so webViewMap stays null when the layout lacks this id and fragment
    // code must null-check it.
    target.webViewMap = Utils.findOptionalViewAsType(source, R.id.ib, "field 'webViewMap'", WebView.class);
  }

  @Override
  public void unbind() {
    MapDetailToolbarFragment target = this.target;
    // A second unbind fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msflMapDetail = null;
    target.spinnerMap = null;
    target.webViewMap = null;
  }
}
