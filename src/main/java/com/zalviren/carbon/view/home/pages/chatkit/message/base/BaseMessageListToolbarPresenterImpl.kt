/*
 * Base presenter that refreshes the attached chat view whenever an UpdateChatUIEvent arrives, and
 * uses a fixed page size of 10.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.base

import com.zalviren.carbon.model.event.UpdateChatUIEvent
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl

abstract class BaseMessageListToolbarPresenterImpl<BaseMessagesViewT : BaseMessageListToolbarView>
    : BaseToolbarFragmentPresenterImpl<BaseMessagesViewT>(),
        BaseMessageListToolbarPresenter<BaseMessagesViewT> {

    override val pageSize: Int
        get() = 10

    /**
     * Guava EventBus calls this for each posted UpdateChatUIEvent; the lock makes concurrent
     * deliveries run one at a time. When no view is attached, nothing happens, and errors from
     * refreshChat are logged rather than passed back to the bus.
     */
    @Subscribe
    @Synchronized
    protected fun handleUpdateChatUIEvent(updateChatUIEvent: UpdateChatUIEvent) {
        Logger.debug(logTag, "handleUpdateChatUIEvent() called with: updateChatUIEvent = [$updateChatUIEvent]")
        try {
            view?.refreshChat()
        } catch (e: Exception) {
            Logger.error(logTag, "handleUpdateChatUIEvent: ", e)
        }

    }

}
