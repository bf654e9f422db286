package com.zalviren.carbon.view.home.pages.connections.requests;

import com.zalviren.carbon.model.entity.Connection;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

/**
 * Incoming connection requests: accepting one adds the connection, declining removes it.
 */
public interface RequestListPresenter extends BaseListFragmentPresenter<Connection, RequestListView> {

    void addConnection(long userId);

    void removeConnection(long userId);
}
