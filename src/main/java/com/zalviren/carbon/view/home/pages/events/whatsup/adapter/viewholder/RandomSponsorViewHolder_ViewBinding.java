/*
 * Binds a sponsor row's image, header and info text from its root view and clears the three fields
 * on unbind. Construction throws at the first view that is absent or of the wrong type. Unbind
 * throws if the binding was already cleared.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class RandomSponsorViewHolder_ViewBinding implements Unbinder {
  private RandomSponsorViewHolder target;

  @UiThread
  public RandomSponsorViewHolder_ViewBinding(RandomSponsorViewHolder target, View source) {
    this.target = target;

    target.imageSponsor = Utils.findRequiredViewAsType(source, R.id.D3, "field 'imageSponsor'", ImageView.class);
    target.textHeader = Utils.findRequiredViewAsType(source, R.id.q9, "field 'textHeader'", TextView.class);
    // If the lookup for textInfo throws, imageSponsor and textHeader are already assigned.
    target.textInfo = Utils.findRequiredViewAsType(source, R.id.s9, "field 'textInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    RandomSponsorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding counts as cleared from this line, before its three fields are reset below.
    this.target = null;

    target.imageSponsor = null;
    target.textHeader = null;
    target.textInfo = null;
  }
}
