/*
 * Binds a friend suggestion row's image, three UniformTextView labels, action text and nested
 * RecyclerView, then releases them on unbind. Lookups run in field order from the row root. Unbind
 * succeeds once only.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.widget.UniformTextView;

public final class FriendSuggestionViewHolder_ViewBinding implements Unbinder {
  private FriendSuggestionViewHolder target;

  @UiThread
  public FriendSuggestionViewHolder_ViewBinding(FriendSuggestionViewHolder target, View source) {
    this.target = target;

    target.imageFriendSuggestion = Utils.findRequiredViewAsType(source, R.id.b3, "field 'imageFriendSuggestion'", ImageView.class);
    // These three labels are cast to UniformTextView, so the layout must use that class or a
    // subclass at these ids; a plain TextView there makes the cast throw.
    target.textName = Utils.findRequiredViewAsType(source, R.id.L9, "field 'textName'", UniformTextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.oa, "field 'textTitle'", UniformTextView.class);
    target.textCompany = Utils.findRequiredViewAsType(source, R.id.U8, "field 'textCompany'", UniformTextView.class);
    // Unlike the three fields above, textAction only needs to be a TextView.
    target.textAction = Utils.findRequiredViewAsType(source, R.id.K8, "field 'textAction'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.G6, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FriendSuggestionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind reach the exception.
    this.target = null;

    target.imageFriendSuggestion = null;
    target.textName = null;
    target.textTitle = null;
    target.textCompany = null;
    target.textAction = null;
    target.recyclerView = null;
  }
}
