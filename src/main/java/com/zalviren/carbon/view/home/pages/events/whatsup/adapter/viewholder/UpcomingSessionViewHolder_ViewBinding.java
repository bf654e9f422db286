/*
 * Binds an upcoming-session row's title and hour text views from its root and clears both on
 * unbind. Running unbind twice throws.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class UpcomingSessionViewHolder_ViewBinding implements Unbinder {
  private UpcomingSessionViewHolder target;

  @UiThread
  public UpcomingSessionViewHolder_ViewBinding(UpcomingSessionViewHolder target, View source) {
    this.target = target;

    // R.id.oa is the same id that the post, friend suggestion and announcement rows bind to their
    // titles.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.oa, "field 'textTitle'", TextView.class);
    target.textHour = Utils.findRequiredViewAsType(source, R.id.r9, "field 'textHour'", TextView.class);
  }

  @Override
  public void unbind() {
    UpcomingSessionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both fields are null from here on, so later reads must expect null.
    target.textTitle = null;
    target.textHour = null;
  }
}
