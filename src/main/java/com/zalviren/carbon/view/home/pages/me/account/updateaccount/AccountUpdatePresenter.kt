/*
 * Adds update and delete operations on a single account to the account list presenter.
 */
package com.zalviren.carbon.view.home.pages.me.account.updateaccount

import com.zalviren.carbon.model.entity.Account
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListPresenter

interface AccountUpdatePresenter: AccountListPresenter {

    fun updateAccount(account: Account, detail: String)

    fun deleteAccount(account: Account)

}
