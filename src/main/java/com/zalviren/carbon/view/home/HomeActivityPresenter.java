/*
 * Lists the calls HomeActivity makes into its presenter: visibility and connectivity updates, the
 * agreement choice, restoring launch extras, search queries and data refreshes.
 */
package com.zalviren.carbon.view.home;

import android.os.Bundle;

import com.drarerex.frame.view.activity.BaseActivityPresenter;

/**
 * Presenter for {@link HomeActivity}
 *
 */
public interface HomeActivityPresenter extends BaseActivityPresenter<HomeActivityView> {

    /**
     * Receives the live connection state on each resume and false on each stop.
     */
    void setNetworkState(boolean active);

    void continueWithEvent(long eventId);

    void handleStart();

    void restoreState(Bundle bundle);

    void onSearchQuery(String query);

    void refreshData();
}
