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
     * The setter's type is nullable, so an implementation must accept a null EventProgress.
     */
    fun onLoadProgress(isInitialLoad: Boolean): OnAsyncSetter<EventProgress?>

    /**
     * Returns the popup it shows, so the caller holds a reference to that window.
     */
    fun showProgress(isCancelable: Boolean): EventLoadingPopupWindow

    fun showNetworkException()

    fun showEnded()

    fun showEmptyState()

    fun showEvent(event: Event)

    fun showPromptSharing()

    fun setLoadingVisible(isVisible: Boolean)

    fun showHeader(event: Event)

    fun showStreaming(streamings: LiveStream?, eventId: Long)

    fun onToggle(position: Int, eventId: Long)

    fun openDetails(item: Item)

    fun open(item: WebItem)

    /**
     * Overrides cannot redeclare this default, so a call with no argument always passes null.
     */
    fun updateConsentActionButton(
        consentActionButtonSettings: ConsentActionButtonSettings? = null
    )
}
