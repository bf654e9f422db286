/*
 * Looks up the popup's four views by id in its inflated content view and assigns them to its
 * fields. The constructor fails if any view is missing or has the wrong type. unbind nulls those
 * fields and can run only once per binding.
 */
package com.zalviren.carbon.provider.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public class EventLoadingPopupWindow_ViewBinding implements Unbinder {
  private EventLoadingPopupWindow target;

  @UiThread
  public EventLoadingPopupWindow_ViewBinding(EventLoadingPopupWindow target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another class, using the
    // quoted field name in its message.
    target.imageEvent = Utils.findRequiredViewAsType(source, R.id.image_event, "field 'imageEvent'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.button_cancel, "field 'buttonCancel'", Button.class);
    target.progressBarLoading = Utils.findRequiredViewAsType(source, R.id.progress_bar_loading, "field 'progressBarLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventLoadingPopupWindow target = this.target;
    // Because target is cleared on the next line, a second unbind call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageEvent = null;
    target.textTitle = null;
    target.buttonCancel = null;
    target.progressBarLoading = null;
  }
}
