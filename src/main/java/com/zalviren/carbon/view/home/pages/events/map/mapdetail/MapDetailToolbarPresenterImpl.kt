/*
 * Presenter for the map detail toolbar that takes a component id, finds the matching Component in
 * the default Realm, shows a copy of it, then fetches that component's maps through the event
 * interactor and shows copies of them. A Realm instance is opened in attachView and closed in
 * onViewDetached, so executeMapComponent belongs between those two calls. The whole lookup runs as
 * one RxJava Single chain whose subscription is registered through addDisposable. Every result
 * reaches the view through showComponent and showMaps, and a missing component is reported with
 * showMessage.
 */
package com.zalviren.carbon.view.home.pages.events.map.mapdetail

import androidx.compose.runtime.internal.StabilityInferred
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.entity.Map
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.realm.Realm

@StabilityInferred(parameters = 0)
class MapDetailToolbarPresenterImpl(private val eventInteractor: EventInteractor) :
    BaseToolbarFragmentPresenterImpl<MapDetailToolbarView>(), MapDetailToolbarPresenter {
    /**
     * Being lateinit, reading this before attachView throws UninitializedPropertyAccessException,
     * which executeMapComponent would catch and only log.
     */
    private lateinit var realm: Realm

    /**
     * Single.create is lazy, so queryComponent runs only when the chain in executeMapComponent is
     * subscribed, and its onError feeds the observer like any later failure.
     */
    private fun loadComponent(component: Component): Single<Component> {
        return Single.create { emitter -> queryComponent(component, emitter) }
    }

    // Emits the component copied out of Realm, or an error when no copy could be made
    private fun queryComponent(component: Component, input: SingleEmitter<Component>) {
        val foundComponent = RealmInteractorImpl.copyFromRealm(realm, component)

        if (foundComponent != null) {
            input.onSuccess(foundComponent)
        } else {
            input.onError(Throwable("Component is null"))
        }
    }

    override fun attachView(
        view: MapDetailToolbarView,
        compositeDisposable: CompositeDisposable
    ) {
        // Opened before the base attach so the realm exists before any call the base class
        // triggers.
        realm = Realm.getDefaultInstance()

        super.attachView(view, compositeDisposable)
    }

    override fun executeMapComponent(id: Long) {
        try {
            // Looks up the first Component whose id field equals the argument; findFirst returns
            // null when none matches.
            val component =
                realm.where(Component::class.java).equalTo("id", id).findFirst()
            if (component != null) {
                // The first flatMap shows the component before the maps request starts, so it
                // stays on screen even if loading maps then fails. The same id is passed to
                // getMaps, and the second flatMap wraps the copied list in Single.just so the
                // observer receives plain copies.
                val disposable = loadComponent(component)
                    .flatMap({ loadedComponent ->
                        view.showComponent(loadedComponent)

                        eventInteractor.getMaps(realm, id)
                    })
                    .flatMap({ maps ->
                        Single.just(
                            RealmInteractorImpl.copyFromRealm(realm, maps)
                        )
                    })
                    .subscribeWith(object :
                        WorkerDisposableSingleObserver<ArrayList<Map>>(view, false) {
                        // The base observer's onSuccess runs first, then the list is logged and
                        // handed to the view.
                        override fun onSuccess(maps: ArrayList<Map>) {
                            super.onSuccess(maps)

                            Logger.log(tag, "onSuccess() called with: maps = [$maps]")

                            view.showMaps(maps)
                        }
                    })

                addDisposable(disposable)
                // Returning here keeps the not-found message below from firing after a successful
                // lookup.
                return
            }
            // Reached only when no Component with this id exists in the realm.
            view.showMessage(ResourceHelper.getString(R.string.component_not_found))
        } catch (e: Exception) {
            // Catches exceptions thrown while building or subscribing the chain; errors raised
            // inside the Single go to the observer instead of this block.
            Logger.e(logTag, "executeMapComponent: ", e)
        }
    }

    override fun onViewDetached(detached: Boolean) {
        // Releases the realm obtained in attachView before the base class finishes detaching.
        RealmInteractorImpl.closeRealm(realm)

        super.onViewDetached(detached)
    }
}
