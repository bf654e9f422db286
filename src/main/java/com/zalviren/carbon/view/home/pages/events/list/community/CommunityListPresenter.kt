package com.zalviren.carbon.view.home.pages.events.list.community

import com.zalviren.carbon.view.home.pages.events.list.EventListPresenter

/**
 * Loads the stored community events and reloads them when Realm changes.
 */
interface CommunityListPresenter : EventListPresenter<CommunityListView>
