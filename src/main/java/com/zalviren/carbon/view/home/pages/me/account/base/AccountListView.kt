package com.zalviren.carbon.view.home.pages.me.account.base

import com.zalviren.carbon.model.entity.Account
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

/**
 * The list of the user's contact and social accounts.
 */
interface AccountListView : BaseListFragmentView<Account> {

    /**
     * Called once the server confirmed a deletion; the list itself follows the stored accounts.
     */
    fun onAccountDeleted()
}
