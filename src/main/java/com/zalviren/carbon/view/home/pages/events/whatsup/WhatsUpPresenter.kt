package com.zalviren.carbon.view.home.pages.events.whatsup

import com.zalviren.carbon.model.base.WhatsUpItem
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

/**
 * Builds the personalised feed of one event. refresh() (from the base presenter) rebuilds it for
 * the event last loaded.
 */
interface WhatsUpPresenter : BaseListFragmentPresenter<WhatsUpItem, WhatsUpView> {

    /**
     * Builds the feed of eventId; times of the cards are shown in timezone.
     */
    fun loadFeed(eventId: Long, timezone: String)
}
