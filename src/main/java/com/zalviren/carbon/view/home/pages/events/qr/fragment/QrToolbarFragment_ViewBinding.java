/*
 * Binds six views of a QrToolbarFragment from its inflated layout and clears them in unbind. The
 * class is not final and unbind carries @CallSuper. A subclass that binds more views must call
 * super.unbind() to clear these six fields and the target.
 */
package com.zalviren.carbon.view.home.pages.events.qr.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class QrToolbarFragment_ViewBinding implements Unbinder {
  private QrToolbarFragment target;

  @UiThread
  public QrToolbarFragment_ViewBinding(QrToolbarFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of the wrong class throws
    // IllegalStateException naming the quoted field.
    target.msflQr = Utils.findRequiredViewAsType(source, R.id.U4, "field 'msflQr'", MultiStateFrameLayout.class);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.D2, "field 'imageAvatar'", ImageView.class);
    target.textFullName = Utils.findRequiredViewAsType(source, R.id.m9, "field 'textFullName'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.oa, "field 'textTitle'", TextView.class);
    target.textCompany = Utils.findRequiredViewAsType(source, R.id.U8, "field 'textCompany'", TextView.class);
    target.imageQr = Utils.findRequiredViewAsType(source, R.id.t3, "field 'imageQr'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrToolbarFragment target = this.target;
    // Because target is nulled next, a second unbind fails here, including one reached through a
    // subclass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msflQr = null;
    target.imageAvatar = null;
    target.textFullName = null;
    target.textTitle = null;
    target.textCompany = null;
    target.imageQr = null;
  }
}
