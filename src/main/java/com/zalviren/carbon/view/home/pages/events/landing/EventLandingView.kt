/*
 * Declares what the event landing presenter can ask its screen to do: show loading popups and
 * progress, network error, ended and empty states, the event and its header, a live stream, a tab
 * position, item details, web items and the consent action button.
 */
package com.zalviren.carbon.view.home.pages.events.landing

import com.zalviren.carbon.model.entity.ConsentActionButtonSettings
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.entity.EventProgress
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.LiveStream
import com.zalviren.carbon.model.entity.WebItem
import com.zalviren.carbon.provider.widget.EventLoadingPopupWindow
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

interface EventLandingView : BaseToolbarFragmentView {

    /**
     * Shows the loading popup and returns the setter that feeds it EventProgress updates.
     */
    fun createProgressSetter(isInitialLoad: Boolean): OnAsyncSetter<EventProgress>

    fun createLoadingPopup(isCancelable: Boolean): EventLoadingPopupWindow

    override fun showNetworkError()

    fun showEventEnded()

    override fun showEmptyState()

    /**
     * The event is nullable here, while showEventHeader takes a non-null Event, so an
     * implementation must handle a null event in this call.
     */
    fun showEvent(event: Event?)

    fun showSharePrompt()

    fun setRefreshing(isVisible: Boolean)

    fun showEventHeader(event: Event)

    fun showLiveStream(streamings: LiveStream, eventId: Long)

    fun showTabPosition(position: Int, eventId: Long)

    fun showItemDetail(item: Item)

    fun openWebItem(item: WebItem)

    /**
     * The parameter defaults to null, so a call with no argument passes null settings.
     */
    fun updateConsentActionButton(
        consentActionButtonSettings: ConsentActionButtonSettings? = null
    )
}
