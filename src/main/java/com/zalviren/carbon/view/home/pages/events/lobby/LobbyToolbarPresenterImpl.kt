/*
 * Drives the lobby screen. It reads the component from a Realm opened per attached view, shows its
 * name as the title, then fetches the lobby blocks over the network, reads them from Realm and
 * hands them to the view. The view's returned Completable ends when all block fragments have
 * signalled, after which onBlocksLoaded lets the view pick content or empty state. Every
 * subscription is added to the base disposables.
 */
package com.zalviren.carbon.view.home.pages.events.lobby

import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.zalviren.carbon.provider.helper.LobbyHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.realm.Realm
import java.util.concurrent.TimeUnit

class LobbyToolbarPresenterImpl(private val eventInteractor: EventInteractor) : BaseToolbarFragmentPresenterImpl<LobbyToolbarView>(), LobbyToolbarPresenter {

    /**
     * Opened in attachView and closed in onViewDetached; loads must run between the two, since the
     * lateinit throws before attach.
     */
    lateinit var realm: Realm

    override fun attachView(view: LobbyToolbarView, disposable: CompositeDisposable) {
        realm = Realm.getDefaultInstance()
        super.attachView(view, disposable)
    }

    override fun onViewDetached(retain: Boolean) {
        // The realm opened in attachView is closed before the base detach.
        RealmInteractorImpl.closeRealm(realm)
        super.onViewDetached(retain)
    }

    /**
     * Reads the component by id, sets the title from its name and chains into loadBlocks with the
     * component's event id. Block loading never starts if the component lookup does not succeed.
     */
    override fun loadComponent(componentId: Long) {
        val observer = ComponentHelper.getComponent(realm, componentId)
                .subscribeWith(object : WorkerDisposableSingleObserver<Component>(view, false) {
                    override fun onSuccess(component: Component) {
                        super.onSuccess(component)
                        view.showTitle(component.name)
                        loadBlocks(componentId, component.eventId)
                    }
                })
        addDisposable(observer)
    }

    /**
     * Order matters: blocks are fetched first, then read from Realm for this component and handed
     * to the view. The Completable from showBlocks keeps the chain open until every block fragment
     * has signalled, and the timeout fails the chain if that takes longer than 750 ms.
     */
    private fun loadBlocks(componentId: Long, eventId: Long) {
        // Short delay before fetching the blocks
        // The timeout covers the fetch and the blocks, not the delay before them.
        val contentObservable = Completable.timer(750L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(eventInteractor.fetchLobbyBlocks(eventId, componentId)
                .flatMap { LobbyHelper.getLobbyBlocks(realm, componentId) }
                .flatMapCompletable { view.showBlocks(it) }
                .timeout(750L, TimeUnit.MILLISECONDS))
                .observeOn(AndroidSchedulers.mainThread())
        // onBlocksLoaded runs only on completion, so a failed fetch or a timeout never marks the
        // view's handler ready.
        val observer = contentObservable.subscribeWith(object : WorkerDisposableCompletableObserver(view, false) {
            override fun onComplete() {
                super.onComplete()

                view.onBlocksLoaded()
            }
        })
        addDisposable(observer)
    }
}
