/*
 * Presenter for the connections list: the base Connection list behaviour, plus sending a
 * connection request and removing a connection by user id.
 */
package com.zalviren.carbon.view.home.pages.connections.main;

import com.zalviren.carbon.model.entity.Connection;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface ConnectionsPresenter extends
        BaseListFragmentPresenter<Connection, ConnectionsView> {

    void requestConnection(String message);

    void removeConnection2(long userId);

}
