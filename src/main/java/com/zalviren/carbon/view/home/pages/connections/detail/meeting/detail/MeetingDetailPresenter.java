package com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail;

import com.zalviren.carbon.model.entity.Meeting;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

/**
 * Operations the meeting detail screen asks of its presenter: load a meeting by id, save its note,
 * cancel it, and share it.
 */
public interface MeetingDetailPresenter extends BaseToolbarFragmentPresenter<MeetingDetailView> {

    void loadMeetingDetail(long meetingId);

    void updateNote(long meetingId, String note);

    void cancelMeeting(long meetingId);

    void shareMeeting(Meeting meeting, String timezone);

}
