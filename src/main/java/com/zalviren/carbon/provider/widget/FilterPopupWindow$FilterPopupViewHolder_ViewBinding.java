/*
 * ButterKnife binder that assigns a filter row holder's tag label, name label and checkbox from
 * its item view, and nulls them again on unbind. Each lookup throws if the id is missing from the
 * layout or the view there has another type.
 */
package com.zalviren.carbon.provider.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public class FilterPopupWindow$FilterPopupViewHolder_ViewBinding implements Unbinder {
  private FilterPopupWindow.FilterPopupViewHolder target;

  @UiThread
  public FilterPopupWindow$FilterPopupViewHolder_ViewBinding(
      FilterPopupWindow.FilterPopupViewHolder target, View source) {
    this.target = target;

    target.textTag = Utils.findRequiredViewAsType(source, R.id.na, "field 'textTag'", TextView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.L9, "field 'textName'", TextView.class);
    target.filterCheckBox = Utils.findRequiredViewAsType(source, R.id.E0, "field 'filterCheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterPopupWindow.FilterPopupViewHolder target = this.target;
    // The binder clears target before nulling the fields, so unbind works only once and a second
    // call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTag = null;
    target.textName = null;
    target.filterCheckBox = null;
  }
}
