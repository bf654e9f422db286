/*
 * Actions that BaseAttendeeListFragment calls on its presenter: loading attendees, opening
 * profiles, toggling attendees, handling friendship and sending messages.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base;

import com.zalviren.carbon.model.entity.AttendeeItem;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface BaseAttendeeListPresenter<
        AttendeeType extends AttendeeItem,
        AttendeeListViewType extends BaseAttendeeListView<AttendeeType>
        > extends BaseListFragmentPresenter<AttendeeType, AttendeeListViewType> {

    void loadAttendees(long eventId);

    void openFriendProfile(AttendeeType attendee);

    /**
     * The fragment passes showDetails true for a row click and false for the add button and the
     * profile dialog.
     */
    void toggleAttendee(AttendeeItem attendee, long eventId, boolean showDetails);

    void updateFriendStatus(long userId);

    void sendFriendRequest(long userId);

    void openMyProfile();

    void sendMessage(long eventId, long attendeeId, String message);
}
