/*
 * Presenter contract for the attendee list: it adds search, group filter counts, a query setter
 * and a sort-mode change on top of the base attendee list presenter.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist;

import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Group;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListPresenter;

import java.util.ArrayList;

public interface AttendeeListPresenter extends BaseAttendeeListPresenter<Attendee, AttendeeListView> {

    void search(String query);

    void updateGroupFilters(final String query, final ArrayList<Group> groups);

    void setQuery2(String query);

    void sortAttendees(ArrayList<Attendee> items, int sortMode);
}
