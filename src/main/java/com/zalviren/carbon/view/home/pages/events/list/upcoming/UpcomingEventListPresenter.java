package com.zalviren.carbon.view.home.pages.events.list.upcoming;

import com.zalviren.carbon.view.home.pages.events.list.EventListPresenter;

/**
 * Loads the current and upcoming events and keeps the carousel in step with Realm.
 */
public interface UpcomingEventListPresenter extends EventListPresenter<UpcomingEventListView> {
}
