package com.zalviren.carbon.view.home.pages.events.list.featured;

import com.zalviren.carbon.view.home.pages.events.list.EventListPresenter;

/**
 * Loads the featured events stored in Realm and refreshes them from the server.
 */
public interface FeaturedEventListPresenter extends EventListPresenter<FeaturedEventListView> {
}
