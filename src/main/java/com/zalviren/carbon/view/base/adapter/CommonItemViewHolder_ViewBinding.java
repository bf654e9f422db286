/*
 * Binds a CommonItemViewHolder's three fields to views in its item view, and nulls them on unbind.
 * The icon and name must be present with the right types or the constructor throws. The chevron
 * lookup is optional and leaves its field null when the id is absent, which is why
 * CommonItemListAdapter checks it before use.
 */
package com.zalviren.carbon.view.base.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public class CommonItemViewHolder_ViewBinding implements Unbinder {
  private CommonItemViewHolder target;

  @UiThread
  public CommonItemViewHolder_ViewBinding(CommonItemViewHolder target, View source) {
    this.target = target;

    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.c3, "field 'imageIcon'", ImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.L9, "field 'textName'", TextView.class);
    target.imageChevronEnd = Utils.findOptionalViewAsType(source, R.id.O2, "field 'imageChevronEnd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageIcon = null;
    target.textName = null;
    target.imageChevronEnd = null;
  }
}
