/*
 * Shows search results for upcoming events only, reporting through shouldShowPastEvents that past
 * events are left out. Its presenter is a named injection filled in during initVariables through
 * the search component. The builder's build copies its search sub-component onto each new
 * fragment, which getSearchComponent later reads for that injection.
 */
package com.zalviren.carbon.view.home.pages.events.search.upcoming

import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultListFragment
import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultPresenter
import javax.inject.Inject
import javax.inject.Named

class SearchUpcomingEventListFragment : SearchResultListFragment() {

    @Inject
    @Named("search_result_upcoming")
    lateinit var presenterSearchResult: SearchResultPresenter

    override fun shouldShowPastEvents(): Boolean = false

    override fun createPresenter() = presenterSearchResult

    override fun initVariables() {
        super.initVariables()
        // Injection fills presenterSearchResult, and createPresenter returns that field, so
        // calling createPresenter before this step throws for an uninitialized lateinit.
        getSearchComponent().inject(this)
    }


    @StabilityInferredBuilderMarker
    class Builder : SearchResultListFragment.ResultBuilder<Builder, SearchUpcomingEventListFragment>() {

        override fun build(): SearchUpcomingEventListFragment = super.build().apply {
            // hand the builder's search component over to the new fragment
            setSearchComponent(getSearchSubComponent())
        }

        override fun getFragmentClass() = SearchUpcomingEventListFragment::class.java

    }


}
