package com.zalviren.carbon.view.home.pages.events.list.my;

import com.zalviren.carbon.view.home.pages.events.list.EventListPresenter;

/**
 * Loads the events the user has joined (RealmMyEvents) and keeps the list in step with Realm.
 */
public interface MyEventListPresenter extends EventListPresenter<MyEventListView> {
}
