/*
 * View side of the meeting detail screen: supplies the timezone and receives the loaded meeting or
 * the reset after an error.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail;

import com.zalviren.carbon.model.entity.Meeting;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

public interface MeetingDetailView extends BaseToolbarFragmentView {

    String getTimezone();

    void setupView3(Meeting meeting);

    void showContent2();

}
