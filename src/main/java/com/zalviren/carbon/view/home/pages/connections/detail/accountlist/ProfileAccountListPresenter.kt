/*
 * Declares the account list presenter, which adds loading accounts for a connection id to the base
 * list presenter.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.accountlist

import com.zalviren.carbon.model.entity.Account
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

interface ProfileAccountListPresenter : BaseListFragmentPresenter<Account, ProfileAccountListView> {
    fun executeProfileAccountList(connectionId: Long)
}
