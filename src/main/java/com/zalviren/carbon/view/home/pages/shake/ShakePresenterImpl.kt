/*
 * Presenter for the shake screen. As a Guava EventBus subscriber, it passes the enabled flag of
 * each UpdateShakeStatusEvent to the view's updateShakeHandling, so other parts of the app can
 * pause or resume shake detection.
 */
package com.zalviren.carbon.view.home.pages.shake

import com.zalviren.carbon.model.event.UpdateShakeStatusEvent
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl

class ShakePresenterImpl : BaseToolbarFragmentPresenterImpl<ShakeView>(), ShakePresenter  {

    @Subscribe
    @Synchronized
    protected fun handleUpdateShakeStatusEvent(updateShakeStatusEvent: UpdateShakeStatusEvent) {
        Logger.d(logTag, "handleUpdateShakeStatusEvent() called with: updateShakeStatusEvent = [$updateShakeStatusEvent]")
        view.updateShakeHandling(updateShakeStatusEvent.isEnabled)
    }


}
