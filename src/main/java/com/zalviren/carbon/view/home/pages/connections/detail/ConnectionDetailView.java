/*
 * Callbacks that ConnectionDetailToolbarFragment implements: a loaded connection, shared events in
 * compact or full form, showing content, and the removal of the connection.
 */
package com.zalviren.carbon.view.home.pages.connections.detail;

import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Event;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

import java.util.ArrayList;

public interface ConnectionDetailView extends BaseToolbarFragmentView {

    void onConnectionLoaded(Connection connection);

    void showTogetherEventsCompact(ArrayList<Event> events);

    void showTogetherEvents(ArrayList<Event> events);

    void showContent();

    /**
     * The connection was removed (blocked); the screen closes.
     */
    void onConnectionRemoved();
}
