package com.drarerex.frame.provider.widget;

import com.drarerex.frame.provider.helper.Logger;

import io.reactivex.rxjava3.observers.DisposableCompletableObserver;

/**
 * Completable observer that logs completion and errors; subclasses override what they need.
 */
public class FrameCompletableObserver extends DisposableCompletableObserver {

    protected final String tag = getClass().getSimpleName();

    @Override
    public void onComplete() {
        Logger.debug(tag, "onComplete() called");
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(tag, "onError: ", e);
    }
}
