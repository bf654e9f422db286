/*
 * Finds six views of the VOD player screen by id and stores them on the activity, then sets those
 * fields to null on unbind. Every lookup is required, so a layout without one of the ids fails
 * when the binding is built rather than later on use. The class is not final, and @CallSuper means
 * any subclass that overrides unbind must call this one.
 */
package com.zalviren.carbon.view.vod;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class VodPlayerActivity_ViewBinding implements Unbinder {
  private VodPlayerActivity target;

  @UiThread
  public VodPlayerActivity_ViewBinding(VodPlayerActivity target, View source) {
    this.target = target;

    target.msflVodPlayer = Utils.findRequiredViewAsType(source, R.id.msfl_vod_player, "field 'msflVodPlayer'", MultiStateFrameLayout.class);
    target.surfaceViewPlayer = Utils.findRequiredViewAsType(source, R.id.surface_view_player, "field 'surfaceViewPlayer'", SurfaceView.class);
    // findRequiredView without a type returns a plain View, so the toolbar, back and
    // caption-settings fields get no cast check.
    target.viewPlayerToolbar = Utils.findRequiredView(source, R.id.view_player_toolbar, "field 'viewPlayerToolbar'");
    target.imageBack = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack'");
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.imageCcSettings = Utils.findRequiredView(source, R.id.image_cc_settings, "field 'imageCcSettings'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VodPlayerActivity target = this.target;
    // target is nulled before the fields, so a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msflVodPlayer = null;
    target.surfaceViewPlayer = null;
    target.viewPlayerToolbar = null;
    target.imageBack = null;
    target.textTitle = null;
    target.imageCcSettings = null;
  }
}
