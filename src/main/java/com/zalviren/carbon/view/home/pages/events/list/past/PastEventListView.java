package com.zalviren.carbon.view.home.pages.events.list.past;

import com.zalviren.carbon.view.home.pages.events.list.EventListView;

/**
 * View of the past events grid on the events home.
 */
public interface PastEventListView extends EventListView {
}
