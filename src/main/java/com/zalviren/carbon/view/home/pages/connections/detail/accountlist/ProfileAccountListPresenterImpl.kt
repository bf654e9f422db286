/*
 * Loads a connection's accounts from Realm, passes them to the view sorted by type, and reloads
 * them when the stored results change. attachView opens the Realm instance that every query and
 * copy uses, so it must run before executeProfileAccountList. onViewDetached removes the change
 * listener and closes that instance. Each load first clears listeners from the previous results,
 * so only the newest query triggers reloads. An event-bus event can also drop them.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.accountlist

import com.zalviren.carbon.model.entity.Account
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Function
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults

import java.util.ArrayList

class ProfileAccountListPresenterImpl(private val accountInteractor: AccountInteractor) :
    BaseListFragmentPresenterImpl<Account, ProfileAccountListView>(),
    ProfileAccountListPresenter {

    /**
     * Opened in attachView and closed in onViewDetached; every query and copy in this class uses
     * it.
     */
    private lateinit var realm: Realm
    /**
     * Latest live query results, which carry the reload listener; null until the first load.
     */
    private var results: RealmResults<Account>? = null
    override fun attachView(
        view: ProfileAccountListView,
        compositeDisposable: CompositeDisposable
    ) {
        realm = Realm.getDefaultInstance()
        super.attachView(view, compositeDisposable)
    }

    override fun executeProfileAccountList(connectionId: Long) {
        // Clears listeners from the previous results before querying again, so repeated reloads
        // don't pile up listeners on old results.
        RealmInteractorImpl.removeChangeListeners(results)

        addDisposable(
            accountInteractor.getConnectionAccounts(realm, connectionId)
                .flatMap(object : Function<RealmResults<Account>, SingleSource<out ArrayList<Account>>> {
                    override fun apply(t: RealmResults<Account>): SingleSource<out ArrayList<Account>> {
                        return toAccountSingle(t)
                    }
                    fun toAccountSingle(accounts: RealmResults<Account>): SingleSource<out ArrayList<Account>> {
                        // Keeps the live results so their listener can be removed later.
                        results = accounts
                        // Reload the list whenever the stored accounts change
                        results?.addChangeListener(RealmChangeListener { r: RealmResults<Account> -> executeProfileAccountList(connectionId) })
                        // Emits the list from copyFromRealm for the view, while the live results
                        // stay in the field.
                        return Single.just(RealmInteractorImpl.copyFromRealm(realm, accounts))
                    }
                })
                .subscribeWith(object : WorkerDisposableSingleObserver<ArrayList<Account>>(
                    view,
                    true
                ) {
                    // The base onSuccess runs before the list is sorted and shown.
                    public override fun onSuccess(accounts: ArrayList<Account>) {
                        super.onSuccess(accounts)
                        // Sorts by typeId in ascending order, so typeIds 3, 1, 2 display as 1, 2,
                        // 3. The sort is stable, so accounts with equal typeIds keep their query
                        // order.
                        accounts.sortWith(Comparator { first, second -> compareValues(first.typeId, second.typeId) })
                        view.setItems(accounts)
                    }
                })
        )
    }

    /**
     * Listeners are removed before the Realm instance they belong to is closed.
     */
    public override fun onViewDetached(shouldDispose: Boolean) {
        RealmInteractorImpl.removeChangeListeners(results)
        RealmInteractorImpl.closeRealm(realm)
        super.onViewDetached(shouldDispose)
    }

    @Subscribe
    @Synchronized
    protected fun handleRemoveChangeListenerEvent(removeChangeListenerEvent: RemoveChangeListenerEvent) {
        Logger.log(
            logTag,
            "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]"
        )
        RealmInteractorImpl.removeChangeListeners(results)
    }
}
