package com.drarerex.frame.view.fragment.dialog;

import androidx.annotation.StringRes;

import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

/**
 * Operations a dialog presenter may call on its {@link BaseDialogFragment}.
 */
public interface BaseDialogFragmentView extends MultiStateFrameLayout.RetryListener {
    void showError();

    void showErrorMessage(String errorMessage);

    void showErrorMessageRes(@StringRes int errorResId);

    void showMessage(String message);

    void showLoading();

    void showContent();

    void showEmptyState();

    boolean isBackEnabled();

    void onResumeOnReturn();

    @Override
    void onRetry();

    /**
     * @return id of an extra layout the dialog includes, 0 for none
     */
    int getExtraLayoutId();

    void showConfirmDialog(@StringRes int titleResId, @StringRes int messageResId, OnAsyncSetter<Integer> listener);
}
