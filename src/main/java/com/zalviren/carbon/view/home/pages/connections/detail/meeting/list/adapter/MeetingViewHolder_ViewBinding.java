/*
 * Butter Knife binding for MeetingViewHolder: the constructor finds the date, start time, end
 * time, name, room container, room name and note icon views in the row by id and assigns them to
 * the holder's fields, failing on any missing or wrongly typed view. unbind sets them back to
 * null.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public class MeetingViewHolder_ViewBinding implements Unbinder {
  private MeetingViewHolder target;
  
  @UiThread
  public MeetingViewHolder_ViewBinding(MeetingViewHolder target, View source) {
    this.target = target;
    
    // Each lookup's field description names the holder field in the error if that view cannot be
    // bound.
    target.textMeetingDate = Utils.findRequiredViewAsType(source, R.id.X8, "field 'textMeetingDate'", TextView.class);
    target.textStartTime = Utils.findRequiredViewAsType(source, R.id.ka, "field 'textStartTime'", TextView.class);
    target.textEndTime = Utils.findRequiredViewAsType(source, R.id.e9, "field 'textEndTime'", TextView.class);
    target.textMeetingName = Utils.findRequiredViewAsType(source, R.id.G9, "field 'textMeetingName'", TextView.class);
    target.linearRoom = Utils.findRequiredViewAsType(source, R.id.q4, "field 'linearRoom'", LinearLayout.class);
    target.textRoomName = Utils.findRequiredViewAsType(source, R.id.aa, "field 'textRoomName'", TextView.class);
    target.imageNote = Utils.findRequiredViewAsType(source, R.id.n3, "field 'imageNote'", ImageView.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    MeetingViewHolder target = this.target;
    // Unbinding twice throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.textMeetingDate = null;
    target.textStartTime = null;
    target.textEndTime = null;
    target.textMeetingName = null;
    target.linearRoom = null;
    target.textRoomName = null;
    target.imageNote = null;
  }
}
