package com.drarerex.frame.view.activity;

import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.view.base.BaseView;

/**
 * Presenters reach activity helpers such as finishSelf through asBaseActivity.
 */
public interface BaseActivityView extends BaseView {

    /**
     * @return this as {@link BaseActivity}
     */
    BaseActivity asBaseActivity();

    /**
     * Switches the state layout to its error state.
     */
    void showErrorState();

    // The BaseView operations below are answered by the activity operations.

    @Override
    default void showToastMessage(String toastMessage) {
        showMessage(toastMessage);
    }

    @Override
    default void showTitledMessageRes(int titleRes, int messageRes) {
        showDialog(titleRes, messageRes, null);
    }

    @Override
    default void showErrorRes(int errorRes) {
        showErrorMessage(ResourceHelper.getString(errorRes));
    }

    @Override
    default void showNetworkError() {
        showErrorState();
    }

    /**
     * Runs the runnable on the main thread unless the activity is finishing or destroyed.
     */
    @Override
    default void runOnUiThreadSafely(Runnable runnable) {
        BaseActivity activity = asBaseActivity();
        if (BaseActivity.isActivityAlive(activity)) activity.runOnUiThread(runnable);
    }
}
