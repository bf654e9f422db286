/*
 * View callbacks the presenter uses after the access code sync finishes.
 */
package com.zalviren.carbon.view.home.pages.events.search

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

interface SearchFragmentView : BaseToolbarFragmentView {

    fun showAccessCodeDialog()

    fun showMessage(title: String, message: String)
}
