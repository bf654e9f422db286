/*
 * Builds on the common item view holder binding, then looks up a required TextView with the
 * text_info id in the item's root view, throwing if it is absent or of another type.
 */
package com.zalviren.carbon.view.home.pages.shake.list.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.base.adapter.CommonItemViewHolder_ViewBinding;

public final class ShakerSponsorViewHolder_ViewBinding extends CommonItemViewHolder_ViewBinding {
  @UiThread
  public ShakerSponsorViewHolder_ViewBinding(ShakerSponsorViewHolder target, View source) {
    super(target, source);

    Utils.findRequiredViewAsType(source, R.id.text_info, "field 'textInfo'", TextView.class);
    // Binding always fails once the view has been looked up.
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
