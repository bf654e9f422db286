/*
 * Presenter contract for the meeting list, adding to the base list presenter a call that loads
 * meetings between a start and an end time.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.list;

import com.zalviren.carbon.model.entity.Meeting;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface MeetingListPresenter extends BaseListFragmentPresenter<Meeting, MeetingListView> {
    void loadMeetings(long startTime, long endTime);
}
