/*
 * Presenter for the map list that fetches a component's maps through the event interactor, copies
 * them out of the default Realm and sets them as the view's list items. The Realm is opened in
 * attachView and closed in onViewDetached, and each load's subscription is registered with
 * addDisposable. A failed load closes the screen instead of leaving the list as it was.
 */
package com.zalviren.carbon.view.home.pages.events.map.maplist

import androidx.compose.runtime.internal.StabilityInferred
import com.zalviren.carbon.model.entity.Map
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.realm.Realm

@StabilityInferred(parameters = 0)
class MapListPresenterImpl(
    private val eventInteractor: EventInteractor
) : BaseListFragmentPresenterImpl<Map, MapListView>(), MapListPresenter {
    /**
     * Stays null until attachView, so a loadMaps call before then passes null to both the
     * interactor and the copy helper.
     */
    private var realm: Realm? = null

    override fun attachView(view: MapListView?, disposable: CompositeDisposable?) {
        realm = Realm.getDefaultInstance()

        super.attachView(view, disposable)
    }

    override fun loadMaps(componentId: Long) {
        // The flatMap turns the fetched list into plain copies before they reach the observer.
        val disposable = eventInteractor.getMaps(realm, componentId)
            .flatMap { maps ->
                Single.just(
                    RealmInteractorImpl.copyFromRealm(realm, maps)
                )
            }
            .subscribeWith(object :
                WorkerDisposableSingleObserver<ArrayList<Map>>(view, true) {
                override fun onSuccess(mapList: ArrayList<Map>) {
                    super.onSuccess(mapList)

                    view.setItems(mapList)
                }

                // After the base error handling, leaves the screen through onBackPressed.
                override fun onError(e: Throwable) {
                    super.onError(e)

                    view.onBackPressed()
                }
            })

        addDisposable(disposable)
    }

    override fun onViewDetached(detached: Boolean) {
        // Releases the realm opened in attachView before the base detach runs.
        RealmInteractorImpl.closeRealm(realm)

        super.onViewDetached(detached)
    }
}
