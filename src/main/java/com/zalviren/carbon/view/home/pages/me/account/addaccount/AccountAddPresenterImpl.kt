/*
 * Presenter for the add-account list. On attach it fills the view with a fixed set of fourteen
 * account types. addAccount sends one account to AccountInteractor as a Completable, shows a
 * progress dialog while the call runs, and reports the result back through onAccountAdded or
 * showError. Each subscription is registered through addDisposable, so it is tracked with the
 * presenter's other subscriptions.
 */
package com.zalviren.carbon.view.home.pages.me.account.addaccount

import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.model.entity.Account
import com.zalviren.carbon.provider.enums.AccountTypeVisibleName
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableCompletableObserver
import java.util.ArrayList

class AccountAddPresenterImpl(private val accountInteractor: AccountInteractor) :
    BaseListFragmentPresenterImpl<Account, AccountAddView>(),
    AccountAddPresenter {

    override fun attachView(
        view: AccountAddView,
        compositeDisposable: CompositeDisposable
    ) {
        super.attachView(view, compositeDisposable)
        // Runs after super.attachView because loadAccountTypes writes to view.
        loadAccountTypes()
    }

    override fun addAccount(typeId: Int, detail: String) {
        Logger.debug(logTag, "addAccount() called with: typeId = [$typeId], detail = [$detail]")
        // ignoreElement drops the added account, so only success or failure matters. The loader is
        // dismissed on completion, on error and on dispose, so it does not stay on screen if the
        // subscription is dropped.
        val loader = CarbonApp.getInstance().getAppComponent().getProgressDialog()
        val observable = accountInteractor
            .addAccount(Account(typeId, detail))
            .ignoreElement()
            .doOnDispose { loader.dismiss() }
        // The view is captured when the request is made, and both callbacks report to that same
        // instance.
        val accountAddView = view
        addDisposable(observable.subscribeWith(object : DisposableCompletableObserver() {
            // onStart runs at subscription, before the request, so the loader appears at once.
            override fun onStart() {
                loader.show()
            }

            override fun onComplete() {
                loader.dismiss()
                accountAddView.onAccountAdded()
            }

            override fun onError(e: Throwable) {
                loader.dismiss()
                accountAddView.showError(e)
            }
        }))
    }

    private fun loadAccountTypes() {
        // List order is display order. Ids 1, 2, 7 and 16 here are the ones for which the fragment
        // opens a chooser instead of the input dialog.
        val accountTypes = ArrayList<Account>()
        accountTypes.add(Account(5, AccountTypeVisibleName.EMAIL.visibleName))
        accountTypes.add(Account(8, AccountTypeVisibleName.PHONE.visibleName))
        accountTypes.add(Account(10, AccountTypeVisibleName.WEBSITE.visibleName))
        accountTypes.add(Account(19, AccountTypeVisibleName.ADDRESS.visibleName))
        accountTypes.add(Account(7, AccountTypeVisibleName.LINKEDIN.visibleName))
        accountTypes.add(Account(1, AccountTypeVisibleName.FACEBOOK.visibleName))
        accountTypes.add(Account(2, AccountTypeVisibleName.TWITTER.visibleName))
        accountTypes.add(Account(3, AccountTypeVisibleName.INSTAGRAM.visibleName))
        accountTypes.add(Account(6, AccountTypeVisibleName.SNAPCHAT.visibleName))
        accountTypes.add(Account(16, AccountTypeVisibleName.YOUTUBE.visibleName))
        accountTypes.add(Account(9, AccountTypeVisibleName.SKYPE.visibleName))
        accountTypes.add(Account(20, AccountTypeVisibleName.SLACK.visibleName))
        accountTypes.add(Account(21, AccountTypeVisibleName.WECHAT.visibleName))
        accountTypes.add(Account(11, AccountTypeVisibleName.PINTEREST.visibleName))
        view.setItems(accountTypes)
    }
}
