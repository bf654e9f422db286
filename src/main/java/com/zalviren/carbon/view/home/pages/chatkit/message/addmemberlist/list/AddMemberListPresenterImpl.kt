/*
 * Loads the connections offered for adding. showLoading opens a Realm instance, fetches the
 * connection list, and turns it into unmanaged copies. It then removes connections whose ids are
 * already participants, as reported by the view, and hands the rest to the view on the main
 * thread. The chain runs on the io scheduler, and its subscription is tracked with addDisposable.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list

import com.zalviren.carbon.model.entity.Connection
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import io.realm.Realm

class AddMemberListPresenterImpl(private val connectionInteractor: ConnectionInteractor)
    : BaseListFragmentPresenterImpl<Connection?, AddMemberListView>(), AddMemberListPresenter {

    override fun showLoading() {

        super.showLoading()
        val connectionSingle = RealmInteractorImpl.getRealmInstance().flatMap(
                Function<Realm, SingleSource<out ArrayList<Connection>>> { realm ->
                    connectionInteractor.getConnectionList(realm)
                        .flatMap { connections -> Single.just(ArrayList(realm.copyFromRealm(connections))) }
                }
            ).flatMap(
                Function<ArrayList<Connection>, SingleSource<out ArrayList<Connection>>> { connections ->
                    val addedParticipantIds: List<String> =
                        view.getAddedParticipantIds()
                    // Filters only when both lists are non-empty; otherwise the list passes
                    // through unchanged. Ids are compared as strings: a connection with id 42 is
                    // dropped when "42" was already added. In this branch, connections with a null
                    // id are also dropped.
                    if (ListUtils.isNotEmpty(connections) && ListUtils.isNotEmpty(addedParticipantIds)) {
                        return@Function Observable.fromIterable(connections).filter { connection -> connection.id != null }
                        .filter { connection -> !addedParticipantIds.contains(connection.id.toString()) }.toList()
                        .map { list -> ArrayList(list) }
                    }
                    Single.just(connections)
                }
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        addDisposable(connectionSingle.subscribeWith(object : WorkerDisposableSingleObserver<ArrayList<Connection>>(view, true) {
            override fun onSuccess(connections: ArrayList<Connection>) {
                super.onSuccess(connections)
                // Rewraps the list as ArrayList<Connection?> to match the view's nullable item
                // type.
                this@AddMemberListPresenterImpl.view.setItems(ArrayList<Connection?>(connections))
            }
        }))
    }

    override fun attachView(mvpView: AddMemberListView, compositeDisposable: CompositeDisposable) {
        super.attachView(mvpView, compositeDisposable)
    }
}
