/*
 * Calls the together-event presenter makes on its view: show the events again and open the home
 * screen.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.eventlist;

import com.zalviren.carbon.view.home.pages.events.list.EventListView;

public interface TogetherEventListView extends EventListView {
    void reloadEvents();

    void openHomeScreen();
}
