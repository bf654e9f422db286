/*
 * Loads the accounts from Realm, hands copies of them to the view, and keeps the list current by
 * listening to the live query results. attachView opens the default Realm before the base attach
 * and the first fetch. onViewDetached removes the listener and then closes that Realm, so the
 * Realm stays open only while a view is attached. The first results fetched become the observed
 * accountResults. Each later change clears pending list operations and re-emits a copy after 750
 * ms on the main thread. Both paths end in UpdateAccountListSingleObserver, which sets the items
 * or, on error, sets an empty list.
 */
package com.zalviren.carbon.view.home.pages.me.account.base

import com.zalviren.carbon.model.entity.Account
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.realm.Realm
import io.realm.RealmResults
import java.util.concurrent.TimeUnit

open class AccountListPresenterImpl(protected val accountInteractor: AccountInteractor) :
    BaseListFragmentPresenterImpl<Account, AccountListView>(), AccountListPresenter {

    /**
     * Live results that carry the change listener; while this is null nothing is observed, and the
     * next fetch registers a listener again.
     */
    private var accountResults: RealmResults<Account>? = null
    protected lateinit var realm: Realm

    /**
     * Only the first results stored here get a listener. Later calls are ignored while a value is
     * held, so repeated fetches do not stack listeners.
     */
    @Synchronized
    private fun observeAccounts(accountResults: RealmResults<Account>?) {
        if (this.accountResults == null) {
            this.accountResults = accountResults
            accountResults?.addChangeListener { accounts ->
                Logger.d(logTag, "onChange() called with: accounts = [$accounts]")
                refreshAccounts(accounts!!)
            }
            Logger.d(logTag, "fetchAccountList: changeListener added")
        }
    }

    /**
     * Copies the accounts into a new ArrayList, so the view receives its own list rather than the
     * caller's.
     */
    private fun executeAccountList(accounts: List<Account>): Single<ArrayList<Account>> {
        Logger.d(logTag, "executeAccountList() called with: accountList = [$accounts]")
        return Single.just(ArrayList(accounts))
            .map { accountList -> accountList }
    }

    private fun fetchAccountList() {
        Logger.d(logTag, "fetchAccountList() called")
        addDisposable(
            accountInteractor.getAccountList(realm)
                .map { accounts ->
                    observeAccounts(accounts)
                    // Copies from the stored accountResults rather than the emitted value, so the
                    // list shown comes from the same results that carry the listener.
                    RealmInteractorImpl.copyFromRealm(realm, accountResults)
                }
                .flatMap { accounts -> executeAccountList(accounts) }
                .subscribeWith(UpdateAccountListSingleObserver())
        )
    }

    @Synchronized
    private fun removeChangeListener() {
        // Resetting the field lets a later fetch register a listener again.
        RealmInteractorImpl.removeChangeListeners(accountResults)
        accountResults = null
    }

    @Synchronized
    private fun refreshAccounts(accountResults: RealmResults<Account>) {
        // Clears earlier list operations before scheduling this refresh.
        clearListOperationsDisposable()
        // Emit the refreshed list on the main thread after a short delay
        val disposable = Completable.timer(750L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .andThen(executeAccountList(RealmInteractorImpl.copyFromRealm(realm, accountResults)))
            .subscribeWith(object : UpdateAccountListSingleObserver() {
                // Left empty so these delayed refreshes skip the observer's own start handling.
                override fun onStart() {
                }
            })
        addDisposable(disposable)
    }

    override fun attachView(view: AccountListView, compositeDisposable: CompositeDisposable) {
        // Realm must be open before fetchAccountList, because both the query and the copies use
        // it.
        realm = Realm.getDefaultInstance()
        super.attachView(view, compositeDisposable)
        fetchAccountList()
    }

    override fun onViewDetached(isDetached: Boolean) {
        removeChangeListener()
        // The listener is removed before the Realm is closed, since the results belong to that
        // Realm.
        RealmInteractorImpl.closeRealm(realm)
        super.onViewDetached(isDetached)
    }

    @Subscribe
    @Synchronized
    protected fun handleRemoveChangeListenerEvent(removeChangeListenerEvent: RemoveChangeListenerEvent) {
        Logger.d(logTag, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [$removeChangeListenerEvent]")
        removeChangeListener()
    }

    private open inner class UpdateAccountListSingleObserver : WorkerDisposableSingleObserver<ArrayList<Account>>(view, true, false) {
        override fun onSuccess(accounts: ArrayList<Account>) {
            super.onSuccess(accounts)
            Logger.d(logTag, "onSuccess() called with: accounts = [$accounts]")
            view.setItems(accounts)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // On failure the view gets an empty list, and a snackbar is shown only for
            // OnPurposeException.
            view.setItems(ArrayList())
            if (e is OnPurposeException) {
                view.showSnackbar(e.message)
            }
        }
    }
}
