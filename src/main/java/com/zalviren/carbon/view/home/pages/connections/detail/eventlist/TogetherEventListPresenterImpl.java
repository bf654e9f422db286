/*
 * Turns a chosen event into an OpenEventLandingFromConnectionEvent posted on the shared event bus.
 * When the view's activity is not HomeActivity, it opens the home screen first. It also listens on
 * that bus for RemoveChangeListenerEvent and asks the view to show its events again.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.eventlist;

import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.event.OpenEventLandingFromConnectionEvent;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.list.EventListPresenterImpl;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;

import java.util.concurrent.TimeUnit;

public class TogetherEventListPresenterImpl extends EventListPresenterImpl<TogetherEventListView> implements TogetherEventListPresenter {
    public TogetherEventListPresenterImpl(EventInteractor interactor) {
        super(interactor);
    }

    /**
     * Runs inside Completable.create; completing the emitter after the post lets the chain finish.
     */
    private static void openEventLanding(Event item, CompletableEmitter emitter) throws Throwable {
        eventBus.post(new OpenEventLandingFromConnectionEvent(item.getId()));
        emitter.onComplete();
    }

    @Subscribe
    protected synchronized void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
        Logger.d(tag, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");

        view.reloadEvents();
    }

    @Override
    public void openEvent(Event item) {
        // Example: inside HomeActivity the landing event is posted at once. From any other
        // activity the chain below runs openHomeScreen, waits 750 ms on the main thread and then
        // posts the same event.
        if (view.getBaseActivity() instanceof HomeActivity) {
            eventBus.post(new OpenEventLandingFromConnectionEvent(item.getId()));
        } else {
            // Not on the home screen: open it first, then the event landing after a short delay
            Completable.create(this::openHomeScreen)
                    .andThen(Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()))
                    .andThen(Completable.create((emitter) -> openEventLanding(item, emitter)))
                    .subscribe(new WorkerDisposableCompletableObserver(view, true));
        }
    }

    /**
     * Completes right after the home screen is started so that the timer can begin.
     */
    private void openHomeScreen(CompletableEmitter emitter) throws Throwable {
        view.openHomeScreen();
        emitter.onComplete();
    }
}
