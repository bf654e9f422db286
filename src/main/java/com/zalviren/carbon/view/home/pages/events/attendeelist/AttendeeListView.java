/*
 * Screen operations the attendee list presenter relies on: it pushes groups and filter counts to
 * the screen, and reads back lane grouping, active group filters, the favorites toggle and whether
 * a given attendee should be shown.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist;

import com.zalviren.carbon.model.base.AttendeeFilterHolder;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Group;
import com.zalviren.carbon.view.home.pages.events.attendeelist.paginated.BasePaginatedAttendeeListView;

import java.util.ArrayList;

public interface AttendeeListView extends BasePaginatedAttendeeListView<Attendee> {
    void onGroupsUpdated(String componentName, ArrayList<Group> groups);

    void setupGroups(String componentName, ArrayList<Group> groups, boolean isGroupedByLane);

    void showFilterHolder(String query, AttendeeFilterHolder filterHolder);

    boolean isGroupedByLane();

    ArrayList<Group> getActiveGroups();

    boolean isAttendeeVisible(Attendee attendee);

    boolean isFavoriteEnabled();

}
