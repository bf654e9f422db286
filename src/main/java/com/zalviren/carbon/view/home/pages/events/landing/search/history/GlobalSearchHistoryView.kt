package com.zalviren.carbon.view.home.pages.events.landing.search.history

import com.zalviren.carbon.model.entity.SearchHistory
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

/**
 * View of the recent searches of one event, shown under the global search field while no query is
 * entered.
 */
interface GlobalSearchHistoryView : BaseListFragmentView<SearchHistory>
