package com.zalviren.carbon.view.home.pages.events.list.featured;

import com.zalviren.carbon.view.home.pages.events.list.EventListView;

/**
 * View of the featured events carousel (first tab of the non-enterprise events screen).
 */
public interface FeaturedEventListView extends EventListView {
}
