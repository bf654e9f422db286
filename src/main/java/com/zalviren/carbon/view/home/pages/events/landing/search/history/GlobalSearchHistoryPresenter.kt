/*
 * Presenter contract for the history list: load the entries for an event id and delete a single
 * entry.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search.history

import com.zalviren.carbon.model.entity.SearchHistory
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

interface GlobalSearchHistoryPresenter : BaseListFragmentPresenter<SearchHistory, GlobalSearchHistoryView> {
    fun loadHistory(eventId: Long)
    fun deleteSearchHistory(searchHistory: SearchHistory)
}
