/*
 * Shows the social accounts to follow for one event as a list and opens an account's URI when a
 * row is tapped. In initVariables, dependencies come from a follow-us subcomponent built from the
 * landing subcomponent; this injects the presenter that createPresenter hands to the base list
 * fragment. Once the view is created, and again on retry, the presenter loads accounts for the
 * event id given to the Builder. It sends the no-data text and the list items back through
 * FollowUsListView.
 */
package com.zalviren.carbon.view.home.pages.events.followus

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.followus.FollowUsListModule
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.entity.SocialAccount
import com.zalviren.carbon.provider.helper.AccountHelper
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.home.pages.events.followus.adapter.FollowUsAdapter
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

import javax.inject.Inject

class FollowUsListFragment :
        BaseListFragment<SocialAccount, RecyclerView, FollowUsAdapter, FollowUsListView, FollowUsListPresenter>(), FollowUsListView {

    @Inject
    internal lateinit var telemetry: CarbonTelemetryListener

    @Inject
    lateinit var presenterFollowUsList: FollowUsListPresenter

    @BindView(R.id.recycler_view)
    internal lateinit var recyclerView: RecyclerView

    @BindView(R.id.multi_state_frame_layout)
    internal lateinit var multiStateFrameLayout: MultiStateFrameLayout

    /**
     * Stays -1 unless the Builder sets an id; it is passed unchanged to every load.
     */
    private var eventId = -1L

    /**
     * Prefers the component handed over by the Builder and otherwise falls back to the landing
     * fragment's shared one, caching it; if both are null, initVariables throws on the non-null
     * assertion.
     */
    private var landingComponent: EventLandingSubComponent? = null
        get() {
            if (null == field) {
                field = EventLandingFragment.getSharedSubComponent()
            }
            return field
        }

    override fun getLayoutResId() = R.layout.fragment_follow_us_list

    override fun createMultiStateLayout() = multiStateFrameLayout

    override fun getMvpView() = this

    override fun createPresenter() = presenterFollowUsList

    override fun createAdapter() = FollowUsAdapter(object : BaseRecyclerAdapter.ItemClickListener<SocialAccount> {

        // The tap is reported to telemetry before anything opens; the URI is then built from the
        // account's type id and detail.
        override fun onItemClicked(item: SocialAccount) {
            Logger.debug(logTag, "onItemClicked() called with: item = [$item]")
            telemetry.reportSocialAccount(item)
            val account = AccountHelper.getAccountUri(item.typeId, item.detail, true)
            OpenUriProvider.openUri(baseActivity, account)
        }
    })

    /**
     * Puts the component's name into the empty-state text, so the text is in place before the list
     * can come back empty.
     */
    override fun showNoDataText(component: Component) {
        Logger.debug(logTag, "setNoDataText() called with: component = [$component]")
        multiStateFrameLayout.noDataIcon = -1
        multiStateFrameLayout.noDataText = ResourceHelper.getFormattedString(R.string.follow_us_no_data, component.name)
    }

    /**
     * The base retry runs first, then the same event id is reloaded.
     */
    override fun onRetry() {
        super<BaseListFragment>.onRetry()
        presenter.loadForEvent(eventId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.loadForEvent(eventId)
    }

    override fun createRecyclerView() = recyclerView

    /**
     * Must run before the presenter is needed, since createPresenter returns the field injected
     * here.
     */
    override fun initVariables() {
        super.initVariables()
        landingComponent!!.followUsListSubComponent(FollowUsListModule())
                .inject(this)
    }

    class Builder : BaseFragment.CoreBuilder<Builder, FollowUsListFragment>() {
        private var landingComponent: EventLandingSubComponent? = null
        private var eventId = -1L

        override fun getFragmentClass() = FollowUsListFragment::class.java

        /**
         * The component and event id are written onto the fragment instance, not into arguments.
         */
        override fun build(): FollowUsListFragment {
            val fragment = super.build()!!
            fragment.landingComponent = landingComponent
            fragment.eventId = eventId
            return fragment
        }

        fun setEventId(eventId: Long) = apply { this.eventId = eventId }

        fun setLandingComponent(landingComponent: EventLandingSubComponent?) = apply { this.landingComponent = landingComponent }
    }
}
