/*
 * Wires the shake image in a fragment's layout to the fragment's onImageShakeClick handler, and
 * removes that wiring again on unbind.
 */
package com.zalviren.carbon.view.home.pages.shake;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class ShakeFragment_ViewBinding implements Unbinder {
  private ShakeFragment target;

  /**
   * Kept only so unbind can detach the listener, since the fragment holds no field for this view.
   */
  private View viewImageShake;

  @UiThread
  public ShakeFragment_ViewBinding(final ShakeFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks image_shake; the message names the handler that needed the view.
    view = Utils.findRequiredView(source, R.id.image_shake, "method 'onImageShakeClick'");
    viewImageShake = view;
    // The debouncing listener filters rapid repeated clicks before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onImageShakeClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewImageShake.setOnClickListener(null);
    viewImageShake = null;
  }
}
