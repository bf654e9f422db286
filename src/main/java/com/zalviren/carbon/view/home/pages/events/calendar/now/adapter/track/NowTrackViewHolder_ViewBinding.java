/*
 * Binds the single track view of a track row and clears it in unbind; a second unbind throws
 * IllegalStateException.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.now.adapter.track;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class NowTrackViewHolder_ViewBinding implements Unbinder {
  private NowTrackViewHolder target;

  @UiThread
  public NowTrackViewHolder_ViewBinding(NowTrackViewHolder target, View source) {
    this.target = target;

    // findRequiredView returns a plain View with no class check, so any widget may carry this id.
    target.viewTrack = Utils.findRequiredView(source, R.id.db, "field 'viewTrack'");
  }

  @Override
  public void unbind() {
    NowTrackViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTrack = null;
  }
}
