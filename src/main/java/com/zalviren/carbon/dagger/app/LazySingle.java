package com.zalviren.carbon.dagger.app;

import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Single;

/**
 * A Single that runs its factory on the first successful subscription only and hands the same
 * value to every later subscriber. A failure is passed on and the next subscriber tries again.
 */
final class LazySingle<T> {

    private final Callable<T> factory;
    private volatile T value;

    LazySingle(Callable<T> factory) {
        this.factory = factory;
    }

    Single<T> get() {
        return Single.fromCallable(this::obtain);
    }

    private T obtain() throws Exception {
        T current = value;
        if (current == null) {
            synchronized (this) {
                current = value;
                if (current == null) {
                    current = factory.call();
                    value = current;
                }
            }
        }
        return current;
    }
}
