/*
 * Presenter of the nest activity: it announces through the shared bus that its view is attached,
 * and it forwards the fragment from any OpenFragmentInsideNestEvent to the view.
 */
package com.drarerex.frame.view.activity.nest;

import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.model.event.NestActivityReadyEvent;
import com.drarerex.frame.model.event.OpenFragmentInsideNestEvent;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.view.activity.toolbar.BaseToolbarActivityPresenterImpl;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class NestActivityPresenterImpl extends BaseToolbarActivityPresenterImpl<NestActivityView> implements NestActivityPresenter {
    @Subscribe
    protected synchronized void handleOpenFragmentInsideNestEvent(OpenFragmentInsideNestEvent openFragmentInsideNestEvent) {
        Logger.d(tag, "handleOpenFragmentInsideNestEvent() called with: openFragmentInsideNestEvent = [" + openFragmentInsideNestEvent + "]");
        view.openFragment2(openFragmentInsideNestEvent.getFragment());
    }

    @Override
    public void attachView(NestActivityView bv, CompositeDisposable viewDisposables) {
        super.attachView(bv, viewDisposables);
        // Posting after super.attachView means that, when bv is not null, this presenter is
        // already registered on the bus when the Builder replies with the fragment to open.
        eventBusManager.post(new NestActivityReadyEvent());
    }
}
