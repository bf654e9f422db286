package com.drarerex.frame.provider.widget;

import com.drarerex.frame.provider.helper.Logger;

import io.reactivex.rxjava3.observers.DisposableSingleObserver;

/**
 * Single observer that logs its result and error; subclasses override what they need.
 */
public class FrameSingleObserver<T> extends DisposableSingleObserver<T> {

    protected final String tag = getClass().getSimpleName();

    @Override
    public void onSuccess(T t) {
        Logger.debug(tag, "onSuccess() called with: result = [" + t + "]");
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(tag, "onError: ", e);
    }
}
