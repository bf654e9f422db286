/*
 * Binds the participant list fragment's title TextView on top of the bindings of the base
 * attendee-list fragment, and releases it again in reverse order on unbind.
 */
package com.zalviren.carbon.view.videochat.videoroom.participants;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListFragment_ViewBinding;

public final class VideoRoomParticipantListFragment_ViewBinding extends BaseAttendeeListFragment_ViewBinding {
  private VideoRoomParticipantListFragment target;

  @UiThread
  public VideoRoomParticipantListFragment_ViewBinding(VideoRoomParticipantListFragment target,
      View source) {
    // The base constructor runs first, so the inherited fields are bound before the title; a
    // missing or wrongly typed text_title view throws here instead of leaving the field null.
    super(target, source);
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoRoomParticipantListFragment target = this.target;
    // Clearing target before the fields makes a second unbind fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;

    // The base bindings are released last, mirroring the constructor order.
    super.unbind();
  }
}
