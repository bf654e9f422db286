/*
 * Binds a PlayerLanguageViewHolder's language label and check image to the views inside one list
 * item view, and clears them on unbind. Both lookups are required, so every item layout must hold
 * a TextView and an ImageView at these ids. unbind may run only once per binding.
 */
package com.zalviren.carbon.view.amazon.settings.language.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class PlayerLanguageViewHolder_ViewBinding implements Unbinder {
  private PlayerLanguageViewHolder target;

  @UiThread
  public PlayerLanguageViewHolder_ViewBinding(PlayerLanguageViewHolder target, View source) {
    this.target = target;

    target.textPlayerLanguage = Utils.findRequiredViewAsType(source, R.id.T9, "field 'textPlayerLanguage'", TextView.class);
    target.imageCheck = Utils.findRequiredViewAsType(source, R.id.N2, "field 'imageCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    PlayerLanguageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textPlayerLanguage = null;
    target.imageCheck = null;
  }
}
