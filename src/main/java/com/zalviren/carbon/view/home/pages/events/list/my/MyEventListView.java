package com.zalviren.carbon.view.home.pages.events.list.my;

import com.zalviren.carbon.view.home.pages.events.list.EventListView;

/**
 * View of the user's own events carousel (second tab of the non-enterprise events screen).
 */
public interface MyEventListView extends EventListView {
}
