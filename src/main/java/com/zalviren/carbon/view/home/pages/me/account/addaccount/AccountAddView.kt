package com.zalviren.carbon.view.home.pages.me.account.addaccount

import com.zalviren.carbon.model.entity.Account
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

/**
 * The fixed list of account types the user can add.
 */
interface AccountAddView : BaseListFragmentView<Account> {

    /**
     * The new account was stored; it shows up in the account list through the stored data.
     */
    fun onAccountAdded()

    /**
     * Adding failed; the reason is shown to the user.
     */
    fun showError(error: Throwable)
}
