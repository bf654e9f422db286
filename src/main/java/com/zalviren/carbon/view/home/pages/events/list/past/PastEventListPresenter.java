package com.zalviren.carbon.view.home.pages.events.list.past;

import com.zalviren.carbon.view.home.pages.events.list.EventListPresenter;

/**
 * Loads the active events that have ended and keeps the grid in step with Realm.
 */
public interface PastEventListPresenter extends EventListPresenter<PastEventListView> {
}
