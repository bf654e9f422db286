package com.zalviren.carbon.view.home.pages.me.account.addaccount

import com.zalviren.carbon.model.entity.Account
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

/**
 * Presenter for the account type list. It submits one entered account detail per call.
 */
interface AccountAddPresenter :
    BaseListFragmentPresenter<Account, AccountAddView> {
    /**
     * Add an account
     *
     * @param typeId - [Account.typeId]
     * @param detail - entered account detail
     */
    fun addAccount(typeId: Int, detail: String)
}
