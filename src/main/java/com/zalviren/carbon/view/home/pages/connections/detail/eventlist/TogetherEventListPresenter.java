/*
 * Adds one call to the event list presenter: opening an event chosen in the together list.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.eventlist;

import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.view.home.pages.events.list.EventListPresenter;

public interface TogetherEventListPresenter extends EventListPresenter<TogetherEventListView> {
    void openEvent(Event item);
}
