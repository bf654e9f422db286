/*
 * Presenter actions for the search screen: access code check and query submission.
 */
package com.zalviren.carbon.view.home.pages.events.search

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface SearchFragmentPresenter : BaseToolbarFragmentPresenter<SearchFragmentView> {
    fun checkAccessCode()
    fun submitQuery(query: String)
}
