/*
 * Builds the community event screen on top of the generic event list fragment, using a plain
 * EventListAdapter and an injected CommunityListPresenter. Empty and default error states both
 * fall back to showContent2 instead of a dedicated placeholder. The nested Builder only supplies
 * this fragment's class to the shared event list builder.
 */
package com.zalviren.carbon.view.home.pages.events.list.community

import androidx.compose.runtime.internal.StabilityInferred

import com.zalviren.carbon.R
import com.zalviren.carbon.view.home.pages.events.list.EventListFragment
import com.zalviren.carbon.view.home.pages.events.list.adapter.EventListAdapter
import com.drarerex.frame.view.helper.MultiStateFrameLayout

import javax.inject.Inject

@StabilityInferred(parameters = 0)
class CommunityListFragment : EventListFragment<EventListAdapter, CommunityListView,
        CommunityListPresenter>(), CommunityListView {

    override fun getLayoutResId(): Int = R.layout.fragment_community_list

    @Inject
    internal lateinit var presenterCommunityList: CommunityListPresenter

    override fun createMultiStateLayout(): MultiStateFrameLayout = multiStateFrameLayout

    override fun getMvpView() = this

    /**
     * Reads the lateinit field, which throws if called before initVariables has injected it.
     */
    override fun createPresenter(): CommunityListPresenter = presenterCommunityList

    override fun createAdapter() = EventListAdapter(itemClickListener)

    override fun showEmptyState() = showContent2()

    override fun showErrorDefault() = showContent2()

    override fun initVariables() {
        super.initVariables()

        // Injection runs after the base setup, and it is what fills presenterCommunityList.
        eventsSubComponent.inject(this)
    }

    @StabilityInferred(parameters = 1)
    class Builder : EventListFragment.EventListBuilder<Builder, CommunityListFragment>() {

        override fun getFragmentClass(): Class<CommunityListFragment> =
                CommunityListFragment::class.java
    }
}
