package com.drarerex.frame.provider.widget;

import com.drarerex.frame.provider.manager.OfflineErrorManager;
import com.drarerex.frame.view.base.BaseView;
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentView;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

/**
 * Puts an MVP view (a screen's view or a dialog's view) into the loading, content and error
 * states on behalf of the worker observers.
 */
final class WorkerViewStates {

    private WorkerViewStates() {
    }

    static void showLoading(MultiStateFrameLayout.RetryListener view) {
        if (view instanceof BaseView) ((BaseView) view).showLoading();
        else if (view instanceof BaseDialogFragmentView) ((BaseDialogFragmentView) view).showLoading();
    }

    static void showContent(MultiStateFrameLayout.RetryListener view) {
        if (view instanceof BaseView) ((BaseView) view).hideLoading();
        else if (view instanceof BaseDialogFragmentView) ((BaseDialogFragmentView) view).showContent();
    }

    /**
     * Offline errors show the no network state, others their message.
     */
    static void showError(MultiStateFrameLayout.RetryListener view, Throwable error) {
        String message = error != null && error.getMessage() != null ? error.getMessage() : "";
        if (view instanceof BaseView) {
            BaseView baseView = (BaseView) view;
            baseView.hideLoading();
            if (OfflineErrorManager.isOfflineError(error)) baseView.showNetworkError();
            else baseView.showErrorMessage(message);
        } else if (view instanceof BaseDialogFragmentView) {
            BaseDialogFragmentView dialogView = (BaseDialogFragmentView) view;
            dialogView.showContent();
            dialogView.showErrorMessage(message);
        }
    }
}
