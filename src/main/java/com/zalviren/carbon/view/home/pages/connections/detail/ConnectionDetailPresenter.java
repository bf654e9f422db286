/*
 * Declares the actions the connection detail screen can trigger: loading, messaging, video chat
 * and meeting requests, removal, and favourite and note updates, each keyed by connection id, plus
 * listing the events shared with a loaded connection.
 */
package com.zalviren.carbon.view.home.pages.connections.detail;

import com.zalviren.carbon.model.entity.Connection;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface ConnectionDetailPresenter extends BaseToolbarFragmentPresenter<ConnectionDetailView> {

    void executeConnection(long connectionId);

    void messageConnection(long connectionId);

    void sendVideoChatRequest(long connectionId);

    void requestMeeting(long connectionId);

    void removeConnection(long connectionId);

    void setFavorite(long connectionId, boolean favorite);

    void showEvents(Connection connection);

    void updateNote(long connectionId, String note);
}
