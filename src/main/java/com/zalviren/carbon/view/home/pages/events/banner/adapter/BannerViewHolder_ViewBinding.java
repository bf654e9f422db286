/*
 * Puts the ImageView with id R.id.F2 into a BannerViewHolder's imageBanner and clears that
 * reference on unbind.
 */
package com.zalviren.carbon.view.home.pages.events.banner.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class BannerViewHolder_ViewBinding implements Unbinder {
  private BannerViewHolder target;

  @UiThread
  public BannerViewHolder_ViewBinding(BannerViewHolder target, View source) {
    this.target = target;

    // Fails fast if the row layout lacks R.id.F2 or the view there is not an ImageView.
    target.imageBanner = Utils.findRequiredViewAsType(source, R.id.F2, "field 'imageBanner'", ImageView.class);
  }

  @Override
  public void unbind() {
    BannerViewHolder target = this.target;
    // Each binding unbinds only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBanner = null;
  }
}
