/*
 * Shows one live stream's header (component name and image) and a row of buttons for its chat,
 * Q&A, polls and first custom tab, and hands the stream to the presenter to open it. The Builder
 * writes the component id, stream id and referrer onto the instance, and createVariables exposes
 * them, together with autoOpen, through setters. onViewCreated either leaves when an id is missing
 * or asks the presenter to load the stream. The presenter pushes the result back through
 * showLiveStream, which stores it for the open handlers, and it reads getTelemetryReferrer when
 * reporting.
 */
package com.zalviren.carbon.view.home.pages.events.livestream

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.CustomTab
import com.zalviren.carbon.model.entity.LiveStream
import com.zalviren.carbon.provider.helper.OpenUrlItemHelper
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.provider.manager.telemetry.TelemetryEventReferrer
import com.zalviren.carbon.view.event.groupchat.GroupChatActivity
import com.zalviren.carbon.view.event.polling.PollingNestActivity
import com.zalviren.carbon.view.event.qanda.QANestActivity
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

import javax.inject.Inject

class LiveStreamDetailToolbarFragment : BaseToolbarFragment<LiveStreamDetailToolbarView, LiveStreamDetailToolbarPresenter>(), LiveStreamDetailToolbarView {

    // ================================
    // Arguments

    private var componentId: Long? = null
    /**
     * The argument stream id is also what the custom-tab telemetry reports, not the loaded
     * stream's own id.
     */
    private var liveStreamId: Long? = null
    private var referrerType: String? = null
    private var referrerId: Long? = null

    // ================================
    // Fields

    /**
     * Live stream with all necessary info (used by the tab actions)
     */
    private var liveStream: LiveStream? = null

    @BindView(R.id.title_live_stream)
    lateinit var titleLiveStream: TextView
    @BindView(R.id.image_live_stream)
    lateinit var imageLiveStream: ImageView
    @BindView(R.id.view_button_live_stream)
    lateinit var viewButtonLiveStream: View
    @BindView(R.id.text_button_chat)
    lateinit var textButtonChat: TextView
    @BindView(R.id.text_button_qa)
    lateinit var textButtonQA: TextView
    @BindView(R.id.text_button_polling)
    lateinit var textButtonPolling: TextView
    @BindView(R.id.text_button_custom_tab)
    lateinit var textButtonCustomTab: TextView

    @BindView(R.id.msfl_live_stream_detail)
    lateinit var msflLiveStreamDetail: MultiStateFrameLayout

    // ================================
    // Injects

    @Inject
    internal lateinit var presenterLiveStreamDetail: LiveStreamDetailToolbarPresenter

    @Inject
    internal lateinit var openUriProvider: OpenUriProvider

    @Inject
    internal lateinit var telemetry: CarbonTelemetryListener

    // ================================
    private var autoOpen = true

    /**
     * Unlike openQa and openPolling, this re-checks isChatActive inside let; since the if yields
     * Unit, an inactive chat does nothing, and the snackbar appears only when no stream has been
     * stored yet.
     */
    @Synchronized
    private fun openChat() {
        liveStream?.let {
            if (it.isChatActive) {
                GroupChatActivity.Builder()
                        .setComponentId(it.componentId)
                        .setLiveStreamId(it.id)
                        .start(baseActivity)
            }
        } ?: showSnackbar(ResourceHelper.getString(R.string.error_live_stream_not_loaded))
    }

    /**
     * Hands URL handling to OpenUrlItemHelper with the injected OpenUriProvider; the click
     * listener has already reported the tab to telemetry before this runs.
     */
    @Synchronized
    private fun openCustomTab(customTab: CustomTab) {
        OpenUrlItemHelper.openUrlItem(context, openUriProvider, customTab)
    }

    @Synchronized
    private fun openPolling() {
        // The snackbar branch runs only while liveStream is still null, that is, before
        // showLiveStream has stored a stream.
        liveStream?.also {
            PollingNestActivity.Builder()
                    .setLiveStreamId(it.id)
                    .setComponentId(it.componentId)
                    .start(baseActivity)
        } ?: showSnackbar(ResourceHelper.getString(R.string.error_live_stream_not_loaded))
    }

    @Synchronized
    private fun openQa() {
        liveStream?.also {
            QANestActivity.Builder()
                    .setComponentId(it.componentId)
                    .setLiveStreamId(it.id)
                    .start(baseActivity)
        } ?: showSnackbar(ResourceHelper.getString(R.string.error_live_stream_not_loaded))
    }

    // ================================
    // BaseFragment

    override fun getLayoutResId(): Int {
        return R.layout.fragment_live_stream_detail_toolbar
    }

    /**
     * Returns a lateinit bound view, so reading it before view binding throws.
     */
    override fun createMultiStateLayout(): MultiStateFrameLayout? {
        return msflLiveStreamDetail
    }

    override fun getMvpView(): LiveStreamDetailToolbarView {
        return this
    }

    /**
     * Returns the Dagger-injected lateinit field, so the injection in initVariables must have run
     * before this is called.
     */
    override fun createPresenter(): LiveStreamDetailToolbarPresenter? {
        return presenterLiveStreamDetail
    }

    override fun hasTitle(): Boolean {
        return false
    }

    /**
     * Also the exit path from onViewCreated, so a missing id closes the screen through goBack
     * after the superclass handling.
     */
    override fun onMeetingProposed() {
        super.onMeetingProposed()
        goBack()
    }

    override fun getTelemetryReferrer(): TelemetryEventReferrer? {
        // The local copy lets the null check smart-cast the mutable field; a referrer is built
        // only when the type is set, and referrerId may still be null inside it.
        val referrerType = this.referrerType
        if (referrerType != null) {
            return TelemetryEventReferrer(referrerId, referrerType)
        }
        return null
    }

    // ================================
    // LiveStreamDetailToolbarView

    override fun showLiveStream(liveStream: LiveStream) {
        // Stored first so the chat, Q&A and polling handlers see this stream; the presenter can
        // call this again on updates, so every listener and visibility below is reset before being
        // set.
        this.liveStream = liveStream

        // If the stream has no component, the header keeps its previous text and image and has no
        // click action.
        viewButtonLiveStream.setOnClickListener(null)
        val component = liveStream.component
        if (component != null) {
            titleLiveStream.setText(component.name)
            GlideProvider.loadImage(imageLiveStream.context, component.pictureUrl, imageLiveStream, RequestOptions.placeholderOf(R.drawable.placeholder_live_stream))

            viewButtonLiveStream.setOnClickListener { presenter.openLiveStream(liveStream) }
        }

        // Show actions for tabs ->

        textButtonChat.setOnClickListener(null)
        // Each tab button is hidden and unwired first, then shown only when its flag is true, so a
        // flag that turns false on an update hides the button.
        textButtonChat.setVisibility(View.GONE)
        if (liveStream.isChatActive) {
            textButtonChat.setOnClickListener { openChat() }
            textButtonChat.setVisibility(View.VISIBLE)
        }

        textButtonQA.setOnClickListener(null)
        textButtonQA.setVisibility(View.GONE)
        if (liveStream.isQandAActive) {
            textButtonQA.setOnClickListener { openQa() }
            textButtonQA.setVisibility(View.VISIBLE)
        }

        textButtonPolling.setOnClickListener(null)
        textButtonPolling.setVisibility(View.GONE)
        if (liveStream.isPollActive) {
            textButtonPolling.setOnClickListener { openPolling() }
            textButtonPolling.setVisibility(View.VISIBLE)
        }

        textButtonCustomTab.setOnClickListener(null)
        textButtonCustomTab.setVisibility(View.GONE)
        // Only the first custom tab is offered: with three tabs, the button shows tabs[0].name and
        // opens only that tab; an active flag with an empty list leaves the button hidden.
        if (liveStream.isCustomTabActive) {
            val customTabs = liveStream.customTabs
            if (ListUtils.isNotEmpty(customTabs)) {
                val customTab = customTabs[0]
                textButtonCustomTab.setText(customTab.name)
                textButtonCustomTab.setOnClickListener {
                    // Reports with the argument liveStreamId and before the URL is opened.
                    telemetry.reportCustomTab(null, liveStreamId, customTab)
                    openCustomTab(customTab)
                }
                textButtonCustomTab.setVisibility(View.VISIBLE)
            }
        }

    }

    // ================================
    // BaseToolbarFragment

    override fun getNavigationIconRes(): Int {
        // Sets the back button's accessibility description as a side effect of supplying the icon.
        toolbar.setNavigationContentDescription(R.string.content_description_back)
        return R.drawable.ic_navigation_back
    }

    override fun createVariables(): MutableList<VariableHolder> {
        // Each holder pairs a field's current value with a setter that casts the incoming value
        // back to that field's type, so a value of another type makes the setter throw
        // ClassCastException.
        val variables = super.createVariables()

        // Arguments
        variables.add(VariableHolder(autoOpen, object : OnAsyncSetter<Any> { override fun onResult(input: Any) { autoOpen = input as Boolean } }))
        variables.add(VariableHolder(componentId, object : OnAsyncSetter<Any> { override fun onResult(input: Any) { componentId = input as Long? } }))
        variables.add(VariableHolder(liveStreamId, object : OnAsyncSetter<Any> { override fun onResult(input: Any) { liveStreamId = input as Long? } }))
        variables.add(VariableHolder(referrerType, object : OnAsyncSetter<Any> { override fun onResult(input: Any) { referrerType = input as String? } }))
        variables.add(VariableHolder(referrerId, object : OnAsyncSetter<Any> { override fun onResult(input: Any) { referrerId = input as Long? } }))

        return variables
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Local copies allow smart casts to non-null Long for the presenter call.
        val liveStreamId = this.liveStreamId
        val componentId = this.componentId
        // Either id missing, for example a Builder used without setLiveStreamId, leaves nothing to
        // load, so the screen reports it and closes.
        if (liveStreamId == null || componentId == null) {
            showSnackbarRes(R.string.error_live_stream_not_found)
            onMeetingProposed()
            return
        }

        presenter.loadLiveStream(componentId, liveStreamId, autoOpen)
        // Cleared after the first request, so a later onViewCreated on this same instance, such as
        // with a recreated view, loads without opening the stream again.
        autoOpen = false
    }

    /**
     * Injection uses the subcomponent shared through EventLandingFragment, which fills the
     * presenter, URI provider and telemetry fields this class relies on.
     */
    override fun initVariables() {
        super.initVariables()

        // Dagger ->
        EventLandingFragment.getSharedSubComponent().injectLiveStreamDetailToolbarFragment(this)
    }

    /**
     * Collects the arguments and copies them straight onto the new instance's private fields after
     * CoreBuilder builds it; every setter accepts null, which onViewCreated treats as missing for
     * either id.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, LiveStreamDetailToolbarFragment>() {

        private var componentId: Long? = null
        private var liveStreamId: Long? = null
        private var referrerType: String? = null
        private var referrerId: Long? = null

        override fun getFragmentClass(): Class<LiveStreamDetailToolbarFragment> {
            return LiveStreamDetailToolbarFragment::class.java
        }

        override fun build(): LiveStreamDetailToolbarFragment {
            val fragment = super.build()

            fragment.liveStreamId = liveStreamId
            fragment.componentId = componentId
            fragment.referrerType = referrerType
            fragment.referrerId = referrerId
            return fragment
        }

        fun setLiveStreamId(liveStreamId: Long?): Builder {
            this.liveStreamId = liveStreamId
            return this
        }

        fun setComponentId(componentId: Long?): Builder {
            this.componentId = componentId
            return this
        }

        fun setReferrerType(referrerType: String?): Builder {
            this.referrerType = referrerType
            return this
        }

        fun setReferrerId(referrerId: Long?): Builder {
            this.referrerId = referrerId
            return this
        }
    }

}
