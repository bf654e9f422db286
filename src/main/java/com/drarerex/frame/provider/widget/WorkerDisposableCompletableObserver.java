/*
 * Moves a RetryListener view between states through WorkerViewStates: loading when the
 * subscription starts, content on completion, and on failure either the error or, with showError
 * off, content again. Both flags are fixed at construction, and the two-argument constructor turns
 * showError on.
 */
package com.drarerex.frame.provider.widget;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.reactivex.rxjava3.observers.DisposableCompletableObserver;

/**
 * Completable observer working for an MVP view; see {@link WorkerDisposableSingleObserver}.
 */
public class WorkerDisposableCompletableObserver extends DisposableCompletableObserver {

    protected final String tag = getClass().getSimpleName();
    private final MultiStateFrameLayout.RetryListener workerView;
    private final boolean changeContentState;
    private final boolean showError;

    public WorkerDisposableCompletableObserver(MultiStateFrameLayout.RetryListener view, boolean changeContentState) {
        this(view, changeContentState, true);
    }

    public WorkerDisposableCompletableObserver(MultiStateFrameLayout.RetryListener view, boolean changeContentState, boolean showError) {
        this.workerView = view;
        this.changeContentState = changeContentState;
        this.showError = showError;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (changeContentState) WorkerViewStates.showLoading(workerView);
    }

    @Override
    public void onComplete() {
        Logger.debug(tag, "onComplete() called");
        if (changeContentState) WorkerViewStates.showContent(workerView);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(tag, "onError: ", e);
        // showError takes precedence: with both flags on, a failure shows the error rather than
        // the content. With both flags off, the view is never touched, since loading was never
        // shown either.
        if (showError) {
            WorkerViewStates.showError(workerView, e);
        } else if (changeContentState) {
            WorkerViewStates.showContent(workerView);
        }
    }
}
