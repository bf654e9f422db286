package com.drarerex.frame.provider.widget;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.reactivex.rxjava3.observers.DisposableSingleObserver;

/**
 * Single observer working for an MVP view (a screen's or a dialog's). With changeContentState on,
 * the view shows loading when the work starts and its content when it succeeds; with showError
 * on, a failure shows the error on the view.
 */
public class WorkerDisposableSingleObserver<T> extends DisposableSingleObserver<T> {

    protected final String tag = getClass().getSimpleName();
    private final MultiStateFrameLayout.RetryListener workerView;
    private final boolean changeContentState;
    private final boolean showError;
    private final boolean showProgressOnStart;

    public WorkerDisposableSingleObserver(MultiStateFrameLayout.RetryListener view, boolean changeContentState) {
        this(view, changeContentState, true, true);
    }

    public WorkerDisposableSingleObserver(MultiStateFrameLayout.RetryListener view, boolean changeContentState, boolean showError) {
        this(view, changeContentState, showError, true);
    }

    /**
     * @param showProgressOnStart whether the start of the work shows loading (with changeContentState)
     */
    public WorkerDisposableSingleObserver(MultiStateFrameLayout.RetryListener view, boolean changeContentState,
                                         boolean showError, boolean showProgressOnStart) {
        this.workerView = view;
        this.changeContentState = changeContentState;
        this.showError = showError;
        this.showProgressOnStart = showProgressOnStart;
    }

    @Override
    protected void onStart() {
        super.onStart();
        onWorkerStart();
    }

    /**
     * Called when the work starts; shows the progress.
     */
    protected void onWorkerStart() {
        if (changeContentState && showProgressOnStart) showProgress();
    }

    protected void showProgress() {
        WorkerViewStates.showLoading(workerView);
    }

    @Override
    public void onSuccess(T t) {
        Logger.debug(tag, "onSuccess() called");
        if (changeContentState) WorkerViewStates.showContent(workerView);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(tag, "onError: ", e);
        if (showError) {
            WorkerViewStates.showError(workerView, e);
        } else if (changeContentState) {
            WorkerViewStates.showContent(workerView);
        }
    }
}
