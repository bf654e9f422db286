package com.zalviren.carbon.view.home.pages.events.list.community

import com.zalviren.carbon.view.home.pages.events.list.EventListView

/**
 * View of the community event carousel on the events home.
 */
interface CommunityListView : EventListView
