/*
 * Search result list that always includes past events and gets its presenter from Dagger under the
 * name search_result_past. initVariables injects the fragment through the search component after
 * the base setup. createPresenter returns the injected lateinit field, so it throws if called
 * before that injection. The nested Builder hands its search component, possibly null, to the
 * fragment, which otherwise derives one lazily.
 */
package com.zalviren.carbon.view.home.pages.events.search.past

import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultListFragment
import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultPresenter
import javax.inject.Inject
import javax.inject.Named

class SearchPastEventListFragment : SearchResultListFragment() {

    override fun shouldShowPastEvents(): Boolean {
        // always show past event
        return true
    }

    @Inject
    @Named("search_result_past")
    lateinit var presenterSearchResult: SearchResultPresenter

    override fun createPresenter(): SearchResultPresenter {
        return this.presenterSearchResult
    }

    override fun initVariables() {
        super.initVariables()

        getSearchComponent().inject(this)
    }

    class Builder : SearchResultListFragment.ResultBuilder<Builder, SearchPastEventListFragment>() {
        override fun getFragmentClass(): Class<SearchPastEventListFragment> {
            return SearchPastEventListFragment::class.java
        }

        override fun build(): SearchPastEventListFragment {
            val fragment = super.build()

            fragment.setSearchComponent(getSearchSubComponent())

            return fragment
        }
    }
}
