package com.drarerex.frame.view.fragment;

import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.base.BaseFragmentCallback;
import com.drarerex.frame.view.base.BaseView;

/**
 * The Base View which is extends view entry for all other views with extra
 * methods to handle error and sth.
 */
@SuppressWarnings("unused")
public interface BaseFragmentView extends BaseView, BaseFragmentCallback {

    /**
     * @return Activity instance of this fragment.
     */
    BaseActivity getBaseActivity();

    /**
     * Lets the hosting activity handle a back navigation.
     */
    void goBack();

    /**
     * Returns true when the back press was consumed.
     */
    boolean onBackPressed();

    /**
     * @return the fragment.
     */
    BaseFragment getFragment();

    /**
     * Like {@link #getBaseActivity()}, but throws when the fragment has no hosting activity.
     */
    default BaseActivity requireBaseActivity2() {
        BaseActivity activity = getBaseActivity();
        if (activity == null) throw new IllegalStateException(this + " is not attached to a BaseActivity.");
        return activity;
    }

    boolean isLoaded();

    int getDefaultViewState();

    void onResumeOnReturn();

    void showError(String error);

    void showErrorDefault();

    void showNoNetwork();

    void showContent();

    void showSnackbarRes(int errorRes);

    void showToast(String message);

    void showAlert(int titleRes, int messageRes);

    void showAlertDialogWithListener(int titleRes, int messageRes, OnAsyncSetter<Integer> listener);

    void showMessageDialog(String message);

    void runOnMainThread(Runnable runnable);

    // The BaseView operations below are answered by the fragment operations above.

    @Override
    default void showToastMessage(String toastMessage) {
        showToast(toastMessage);
    }

    @Override
    default void showMessage(String message) {
        showMessageDialog(message);
    }

    @Override
    default void showMessageRes(int messageRes) {
        showMessage(ResourceHelper.getString(messageRes));
    }

    @Override
    default void showTitledMessageRes(int titleRes, int messageRes) {
        showAlert(titleRes, messageRes);
    }

    @Override
    default void showErrorMessage(String errorMessage) {
        showSnackbar(errorMessage);
    }

    @Override
    default void showDialog(int titleRes, int messageRes, OnAsyncSetter<Integer> onAsyncSetter) {
        showAlertDialogWithListener(titleRes, messageRes, onAsyncSetter);
    }

    @Override
    default void showNetworkError() {
        showNoNetwork();
    }

    @Override
    default void hideLoading() {
        showContent();
    }

    /**
     * Dialogs are shown through the hosting activity, which dismisses them.
     */
    @Override
    default void dismissDialog() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) activity.dismissDialog();
    }

    @Override
    default void runOnUiThreadSafely(Runnable runnable) {
        runOnMainThread(runnable);
    }

    /**
     * Reloads the content the same way the retry action of the state layout does.
     */
    @Override
    default void refreshContent() {
        onRetry();
    }
}
