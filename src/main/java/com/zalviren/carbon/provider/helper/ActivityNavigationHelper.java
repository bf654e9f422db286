package com.zalviren.carbon.provider.helper;

import com.zalviren.carbon.model.event.OpenComponentDetailEvent;
import com.drarerex.frame.provider.event.EventBusManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;

/**
 * Opens a feature's screen from anywhere by posting its open event to the bus on the main thread,
 * where the home screen handles it.
 */
public final class ActivityNavigationHelper {

    private ActivityNavigationHelper() {
    }

    public static Completable navigate(EventBusManager eventBusManager, OpenComponentDetailEvent event) {
        return Completable.fromAction(() -> eventBusManager.post(event))
                .subscribeOn(AndroidSchedulers.mainThread());
    }
}
