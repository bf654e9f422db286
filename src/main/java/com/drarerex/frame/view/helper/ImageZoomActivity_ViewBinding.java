/*
 * Connects ImageZoomActivity's imageZoom field to the view with that id under a root view and
 * clears it on unbind; unbind can run once.
 */
package com.drarerex.frame.view.helper;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarerex.frame.R;

/**
 * Binds imageZoom from the activity's layout.
 */
public class ImageZoomActivity_ViewBinding implements Unbinder {
  private ImageZoomActivity target;

  @UiThread
  public ImageZoomActivity_ViewBinding(ImageZoomActivity target) {
    // The window's decor view serves as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageZoomActivity_ViewBinding(ImageZoomActivity target, View source) {
    this.target = target;
    // Throws, naming imageZoom, if the layout has no view with this id under source.
    target.imageZoom = Utils.findRequiredViewAsType(source, R.id.image_zoom, "field 'imageZoom'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageZoomActivity target = this.target;
    // target is cleared first, so any later unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.imageZoom = null;
  }
}
