/*
 * Turns switch changes into UpdateCaptionStateEvent and UpdateTtsStateEvent posts on the shared
 * Guava event bus held by BasePresenterImpl. Its @Subscribe handlers receive language change
 * events from that bus and pass each visible name to the attached view.
 */
package com.zalviren.carbon.view.amazon.settings

import com.zalviren.carbon.model.event.UpdateCaptionLanguageEvent
import com.zalviren.carbon.model.event.UpdateCaptionStateEvent
import com.zalviren.carbon.model.event.UpdateTtsLanguageEvent
import com.zalviren.carbon.model.event.UpdateTtsStateEvent
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.view.base.BasePresenterImpl
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl

class PlayerSettingsToolbarPresenterImpl : BaseToolbarFragmentPresenterImpl<PlayerSettingsToolbarView?>(), PlayerSettingsToolbarPresenter {

    override fun setCaptionsEnabled(captionsEnabled: Boolean) {
        // Only posts an event; the receiving subscribers decide what the new state does.
        BasePresenterImpl.eventBus.post(UpdateCaptionStateEvent(captionsEnabled))
    }

    override fun setTtsEnabled(ttsEnabled: Boolean) {
        BasePresenterImpl.eventBus.post(UpdateTtsStateEvent(ttsEnabled))
    }

    /**
     * Synchronized on the presenter, so the two language handlers never run at the same time.
     */
    @Subscribe
    @Synchronized
    internal fun handleUpdateCaptionLanguageEvent(updateCaptionLanguageEvent: UpdateCaptionLanguageEvent) {
        // Copies the view into a local so the null check and the call use the same reference; with
        // no view attached the event is dropped.
        val view = this.view
        if (view != null) {
            view.setCaptionLanguageName(updateCaptionLanguageEvent.languageVisibleName)
        }
    }

    @Subscribe
    @Synchronized
    internal fun handleUpdateTtsLanguageEvent(updateTtsLanguageEvent: UpdateTtsLanguageEvent) {
        val view = this.view
        if (view != null) {
            view.setTtsLanguageName(updateTtsLanguageEvent.languageVisibleName)
        }
    }

}
