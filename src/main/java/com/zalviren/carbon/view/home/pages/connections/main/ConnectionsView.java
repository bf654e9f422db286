/*
 * Display contract for the connections screen: the base Connection list, an early connection list,
 * the user's events, and opening connection requests.
 */
package com.zalviren.carbon.view.home.pages.connections.main;

import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Event;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

public interface ConnectionsView extends
        BaseListFragmentView<Connection> {

    /**
     * Receives the unfiltered list before setItems gets the friends only.
     */
    void showConnections(ArrayList<Connection> connections);

    void openConnectionRequests();

    void showEvents(ArrayList<Event> events);

}
