/*
 * Adds the title TextView binding on top of the list bindings made by the base binding. On unbind
 * it clears the title before the base bindings are cleared.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.eventlist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.list.EventListFragment_ViewBinding;

public class TogetherEventListFragment_ViewBinding extends EventListFragment_ViewBinding {
  private TogetherEventListFragment target;

  @UiThread
  public TogetherEventListFragment_ViewBinding(TogetherEventListFragment target, View source) {
    // The base constructor binds its views first; this constructor then requires R.id.text_title
    // in the same root.
    super(target, source);
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    TogetherEventListFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.textTitle = null;

    // Runs after this class clears its own field and target, so a second unbind fails above before
    // the base is reached.
    super.unbind();
  }
}
