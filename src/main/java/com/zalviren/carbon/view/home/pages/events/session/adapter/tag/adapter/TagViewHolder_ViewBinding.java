/*
 * Looks up the tag TextView in a TagViewHolder's item view and stores it in the holder's textTag
 * field. Calling unbind clears that field again.
 */
package com.zalviren.carbon.view.home.pages.events.session.adapter.tag.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class TagViewHolder_ViewBinding implements Unbinder {
  private TagViewHolder target;

  @UiThread
  public TagViewHolder_ViewBinding(TagViewHolder target, View source) {
    this.target = target;

    target.textTag = Utils.findRequiredViewAsType(source, R.id.text_tag, "field 'textTag'", TextView.class);
  }

  @Override
  public void unbind() {
    TagViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTag = null;
  }
}
