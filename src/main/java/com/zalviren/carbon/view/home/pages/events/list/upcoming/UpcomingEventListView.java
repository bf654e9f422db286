package com.zalviren.carbon.view.home.pages.events.list.upcoming;

import com.zalviren.carbon.view.home.pages.events.list.EventListView;

/**
 * View of the current and upcoming events carousel on the events home.
 */
public interface UpcomingEventListView extends EventListView {
}
