/*
 * Fills the nine view fields of a session row from its root view and nulls them in unbind, which
 * may be called only once after construction. The row holds times, a name, an add icon, a join
 * progress bar with its live stream label, a nested RecyclerView of tracks and a "plus tracks" box
 * with its text. Every lookup is required, so a layout missing any of these ids, or holding a view
 * of the wrong class under one, fails as soon as the holder is bound.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.now.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class HappeningNowSessionViewHolder_ViewBinding implements Unbinder {
  private HappeningNowSessionViewHolder target;

  @UiThread
  public HappeningNowSessionViewHolder_ViewBinding(HappeningNowSessionViewHolder target,
      View source) {
    this.target = target;

    // The start and end times use the same ids as the meeting row, so both row layouts must
    // declare R.id.ka and R.id.e9.
    target.textStartTime = Utils.findRequiredViewAsType(source, R.id.ka, "field 'textStartTime'", TextView.class);
    target.textEndTime = Utils.findRequiredViewAsType(source, R.id.e9, "field 'textEndTime'", TextView.class);
    target.textSessionName = Utils.findRequiredViewAsType(source, R.id.ha, "field 'textSessionName'", TextView.class);
    // imageSessionAdd must be an ImageView and progressBarJoin a ProgressBar; the class passed to
    // each lookup is checked against the actual view.
    target.imageSessionAdd = Utils.findRequiredViewAsType(source, R.id.z3, "field 'imageSessionAdd'", ImageView.class);
    target.progressBarJoin = Utils.findRequiredViewAsType(source, R.id.j6, "field 'progressBarJoin'", ProgressBar.class);
    target.textJoinLiveStream = Utils.findRequiredViewAsType(source, R.id.u9, "field 'textJoinLiveStream'", TextView.class);
    // recyclerTrackList is a nested list inside the row; this binding only finds it and sets no
    // adapter or layout manager.
    target.recyclerTrackList = Utils.findRequiredViewAsType(source, R.id.S6, "field 'recyclerTrackList'", RecyclerView.class);
    target.linearPlusTracks = Utils.findRequiredViewAsType(source, R.id.n4, "field 'linearPlusTracks'", LinearLayout.class);
    target.textPlusTracks = Utils.findRequiredViewAsType(source, R.id.U9, "field 'textPlusTracks'", TextView.class);
  }

  @Override
  public void unbind() {
    HappeningNowSessionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind throws instead of nulling fields twice.
    this.target = null;

    target.textStartTime = null;
    target.textEndTime = null;
    target.textSessionName = null;
    target.imageSessionAdd = null;
    target.progressBarJoin = null;
    target.textJoinLiveStream = null;
    target.recyclerTrackList = null;
    target.linearPlusTracks = null;
    target.textPlusTracks = null;
  }
}
