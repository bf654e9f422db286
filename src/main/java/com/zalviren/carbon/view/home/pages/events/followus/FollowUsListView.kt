package com.zalviren.carbon.view.home.pages.events.followus

import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.entity.SocialAccount
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

interface FollowUsListView : BaseListFragmentView<SocialAccount> {

    fun showNoDataText(component: Component)

    /**
     * Switches the list to its error state, from which retry reloads the accounts.
     */
    fun showErrorView() = showErrorDefault()
}
