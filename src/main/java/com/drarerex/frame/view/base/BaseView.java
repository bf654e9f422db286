/*
 * Operations a presenter can call on its view: toasts, messages, snackbars and error text from
 * strings or string resources, plain and titled messages, dialogs reporting through a setter,
 * empty, network-error and loading states, and running work on the UI thread. It also extends the
 * retry listener of MultiStateFrameLayout.
 */
package com.drarerex.frame.view.base;

import androidx.annotation.StringRes;

import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public interface BaseView extends MultiStateFrameLayout.RetryListener{
    void showToastMessage(final String toastMessage);
    void showToastRes(@StringRes final int toastMessageRes);
    void showMessage(final String message);
    void showMessageRes(@StringRes final int messageRes);
    void showSnackbar(final String errorMessage);
    void showTitledMessageRes(@StringRes final int titleRes, @StringRes final int messageRes);
    void showErrorMessage(final String errorMessage);
    void showErrorRes(@StringRes final int errorRes);
    void showDialog(@StringRes final int titleRes, @StringRes final int messageRes, final OnAsyncSetter<Integer> onAsyncSetter);
    void showEmptyState();
    void showNetworkError();
    void showLoading();
    void hideLoading();
    void dismissDialog();
    void runOnUiThreadSafely(Runnable runnable);
}
