/*
 * Implements account update and delete by sending requests through the inherited AccountInteractor
 * and reporting the results to the view. Each request's subscription is passed to addDisposable.
 */
package com.zalviren.carbon.view.home.pages.me.account.updateaccount

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Account
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListPresenterImpl
import com.drarerex.frame.provider.helper.BreadcrumbHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import org.apache.commons.beanutils.BeanUtils
import java.lang.reflect.InvocationTargetException

class AccountUpdatePresenterImpl(accountInteractor: AccountInteractor) : AccountListPresenterImpl(accountInteractor), AccountUpdatePresenter {

    override fun updateAccount(account: Account, detail: String) {
        Logger.debug(logTag, "updateAccount() called with: account = [$account]")
        // The update works on a copy: BeanUtils copies the readable properties of account into the
        // new instance. Only the copy gets the new detail, so the passed account is not changed
        // here.
        val update = Account()
        try {
            BeanUtils.copyProperties(update, account)
            update.detail = detail

            addDisposable(accountInteractor.updateAccount(update)
                .subscribeWith(WorkerDisposableSingleObserver(view, true)))

        } catch (e: IllegalAccessException) {
            BreadcrumbHelper.logException(logTag, "updateAccount: ", e)
            view.showErrorRes(R.string.error_update_account)
        } catch (e: InvocationTargetException) {
            BreadcrumbHelper.logException(logTag, "updateAccount: ", e)
            view.showErrorRes(R.string.error_update_account)
        }
    }

    override fun deleteAccount(account: Account) {
        Logger.debug(logTag, "deleteAccount() called with: account = [$account]")
        addDisposable(
                accountInteractor
                        .deleteAccount(account)
                        .subscribe(view::onAccountDeleted, { e -> BreadcrumbHelper.logException(logTag, "deleteAccount: ", e) })
        )
    }

}
