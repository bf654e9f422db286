/*
 * Row view for a single meeting: bindMeeting writes its date, start and end times in the given
 * time zone, its name, an optional room line and a note icon. bindSession first looks up the
 * Meeting that matches a Realm Session and then binds it the same way.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Meeting;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.provider.helper.MeetingHelper;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import io.realm.Realm;

public class MeetingViewHolder extends BaseRecyclerViewHolder {

    @BindView(R.id.X8)
    public TextView textMeetingDate;

    @BindView(R.id.ka)
    public TextView textStartTime;

    @BindView(R.id.e9)
    public TextView textEndTime;

    @BindView(R.id.G9)
    public TextView textMeetingName;

    @BindView(R.id.q4)
    public LinearLayout linearRoom;

    @BindView(R.id.aa)
    public TextView textRoomName;

    @BindView(R.id.n3)
    public ImageView imageNote;

    public MeetingViewHolder(View itemView) {
        super(itemView);
    }

    public void bindMeeting(Meeting meeting, String timezone) {
        // A null meeting leaves every view as it was.
        if (meeting != null) {
            long start = meeting.getStartTime();
            // The end time is taken from MeetingHelper rather than from a field on the meeting.
            long end = MeetingHelper.getEndTime(meeting);

            // All three values are formatted in the timezone argument, so one meeting shows
            // different hours in different zones.
            textMeetingDate.setText(DateHelper.formatDate(start, "EEE, MMM d", timezone));
            textStartTime.setText(DateHelper.formatDate(start, "h:mm aaa", timezone));
            textEndTime.setText(DateHelper.formatDate(end, "h:mm aaa", timezone));
            textMeetingName.setText(meeting.getName());

            String location = meeting.getLocation();

            if (TextUtilsFrame.hasText(location)) {
                textRoomName.setText(location);
                linearRoom.setVisibility(View.VISIBLE);
            }
            else {
                // The room name is also cleared so a reused row holds no text from an earlier
                // meeting.
                linearRoom.setVisibility(View.GONE);
                textRoomName.setText("");
            }

            imageNote.setVisibility(TextUtilsFrame.isNotEmpty(meeting.getNote()) ? View.VISIBLE : View.GONE);
        }
    }

    public void bindSession(Realm realm, Session session, String timezone) {
        // The session id is converted to a meeting id before the lookup in the given Realm, and a
        // null result falls to bindMeeting's null check.
        bindMeeting(MeetingHelper.findMeeting(realm, MeetingHelper.toMeetingId(session.getId())), timezone);
    }
}
