/*
 * ButterKnife binder for FilterPopupWindow. It looks up the section container, the Cancel, count
 * and Done labels, and the favorites row with its label and radio button in the popup's root view,
 * then assigns them to the popup's fields. ButterKnife.bind in the popup's constructor runs this
 * class, so those fields are usable only after that call.
 */
package com.zalviren.carbon.provider.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public class FilterPopupWindow_ViewBinding implements Unbinder {
  private FilterPopupWindow target;

  @UiThread
  public FilterPopupWindow_ViewBinding(FilterPopupWindow target, View source) {
    this.target = target;

    // Each typed lookup throws if the id is missing or the view has another type.
    // viewNestFavorites uses findRequiredView because any View type is accepted there.
    target.linearInnerFilters = Utils.findRequiredViewAsType(source, R.id.e4, "field 'linearInnerFilters'", LinearLayout.class);
    target.textCancel = Utils.findRequiredViewAsType(source, R.id.L8, "field 'textCancel'", TextView.class);
    target.textItemCount = Utils.findRequiredViewAsType(source, R.id.t9, "field 'textItemCount'", TextView.class);
    target.textDone = Utils.findRequiredViewAsType(source, R.id.a9, "field 'textDone'", TextView.class);
    target.viewNestFavorites = Utils.findRequiredView(source, R.id.g0, "field 'viewNestFavorites'");
    target.textFavorites = Utils.findRequiredViewAsType(source, R.id.l9, "field 'textFavorites'", TextView.class);
    target.radioFavorites = Utils.findRequiredViewAsType(source, R.id.n6, "field 'radioFavorites'", AppCompatRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterPopupWindow target = this.target;
    // target is cleared first, so unbind runs once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearInnerFilters = null;
    target.textCancel = null;
    target.textItemCount = null;
    target.textDone = null;
    target.viewNestFavorites = null;
    target.textFavorites = null;
    target.radioFavorites = null;
  }
}
