/*
 * Declares the screen operations the attendee-list presenter drives: restarting home, opening
 * attendee or connection detail, the user dialog, and redrawing one attendee row.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base;

import com.zalviren.carbon.model.entity.AttendeeItem;
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragmentView;

public interface BaseAttendeeListView<AttendeeType extends AttendeeItem> extends BasePaginatedListFragmentView<AttendeeType>
{
    void restartHome();

    void showAttendeeDetail(AttendeeItem attendeeItem);

    void showConnectionDetail(long connectionId);

    void showAttendeeUserDialog(AttendeeItem attendeeItem, long attendeeId);

    /**
     * The presenter passes true here when the attendee was removed or is banned.
     */
    void refreshAttendee(AttendeeItem attendeeItem, boolean isBanned);
}
