/*
 * Connects the views of one session row to the fields of a SessionViewHolder. The constructor
 * looks up all sixteen views under the row's root in one pass, and unbind nulls the same sixteen
 * fields, so the holder must not touch them after unbind. Every lookup is required: a layout
 * without one of these ids, or with a view of another class at one of them, makes the constructor
 * throw and name that field.
 */
package com.zalviren.carbon.view.home.pages.events.session.adapter;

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

public final class SessionViewHolder_ViewBinding implements Unbinder {
  private SessionViewHolder target;

  /**
   * Must run on the UI thread after the row layout in source is inflated; only target is kept, and
   * source is not stored.
   */
  @UiThread
  public SessionViewHolder_ViewBinding(SessionViewHolder target, View source) {
    this.target = target;

    target.textStartTime = Utils.findRequiredViewAsType(source, R.id.ka, "field 'textStartTime'", TextView.class);
    target.textEndTime = Utils.findRequiredViewAsType(source, R.id.e9, "field 'textEndTime'", TextView.class);
    target.textSessionName = Utils.findRequiredViewAsType(source, R.id.ha, "field 'textSessionName'", TextView.class);
    target.linearAttendeeCount = Utils.findRequiredViewAsType(source, R.id.U3, "field 'linearAttendeeCount'", LinearLayout.class);
    // The field is used as spelled, and the quoted name in the error message matches that
    // spelling.
    target.textAtendeeCount = Utils.findRequiredViewAsType(source, R.id.B8, "field 'textAtendeeCount'", TextView.class);
    target.linearRoom = Utils.findRequiredViewAsType(source, R.id.q4, "field 'linearRoom'", LinearLayout.class);
    target.textRoomName = Utils.findRequiredViewAsType(source, R.id.aa, "field 'textRoomName'", TextView.class);
    // viewTagVirtual is fetched as a plain View, so no class check applies to it.
    target.viewTagVirtual = Utils.findRequiredView(source, R.id.bb, "field 'viewTagVirtual'");
    target.imageSessionAdd = Utils.findRequiredViewAsType(source, R.id.z3, "field 'imageSessionAdd'", ImageView.class);
    target.textNotification = Utils.findRequiredViewAsType(source, R.id.M9, "field 'textNotification'", TextView.class);
    target.imageReminder = Utils.findRequiredViewAsType(source, R.id.v3, "field 'imageReminder'", ImageView.class);
    target.progressBarJoin = Utils.findRequiredViewAsType(source, R.id.j6, "field 'progressBarJoin'", ProgressBar.class);
    target.textViewRecording = Utils.findRequiredViewAsType(source, R.id.Ba, "field 'textViewRecording'", TextView.class);
    target.textJoinLiveStream = Utils.findRequiredViewAsType(source, R.id.u9, "field 'textJoinLiveStream'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.X8, "field 'textDate'", TextView.class);
    target.recyclerTrackList = Utils.findRequiredViewAsType(source, R.id.S6, "field 'recyclerTrackList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SessionViewHolder target = this.target;
    // A second unbind throws here because the first one already set target to null, and the fields
    // below are left as they are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textStartTime = null;
    target.textEndTime = null;
    target.textSessionName = null;
    target.linearAttendeeCount = null;
    target.textAtendeeCount = null;
    target.linearRoom = null;
    target.textRoomName = null;
    target.viewTagVirtual = null;
    target.imageSessionAdd = null;
    target.textNotification = null;
    target.imageReminder = null;
    target.progressBarJoin = null;
    target.textViewRecording = null;
    target.textJoinLiveStream = null;
    target.textDate = null;
    target.recyclerTrackList = null;
  }
}
