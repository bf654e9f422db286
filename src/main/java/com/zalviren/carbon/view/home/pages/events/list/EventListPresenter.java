/*
 * Presenter contract for event lists: the list presenter operations for Event items, plus
 * openEvent, which the fragment's click listener calls with the tapped event.
 */
package com.zalviren.carbon.view.home.pages.events.list;

import com.zalviren.carbon.model.entity.Event;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface EventListPresenter<EventListViewT extends EventListView> extends BaseListFragmentPresenter<Event, EventListViewT> {
    void openEvent(Event event);
}
