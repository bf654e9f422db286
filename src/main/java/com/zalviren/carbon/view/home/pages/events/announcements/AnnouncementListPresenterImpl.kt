/*
 * Loads the pinned announcements of one component from Realm and keeps the list updated as they
 * change. attachView opens the default Realm, which both loadAnnouncements and reloadAnnouncements
 * query. onViewDetached removes the change listener and closes that Realm. The first load keeps
 * the live RealmResults and hooks a change listener on them, and each change schedules a delayed
 * reload. Every result is copied out of Realm before it reaches the view through setItems.
 */
package com.zalviren.carbon.view.home.pages.events.announcements

import com.zalviren.carbon.model.entity.Announcement
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.realm.Realm
import io.realm.RealmResults
import java.util.concurrent.TimeUnit

class AnnouncementListPresenterImpl(private val eventInteractor: EventInteractor)
    : BaseListFragmentPresenterImpl<Announcement, AnnouncementListView>(), AnnouncementListPresenter {

    /**
     * Non-null means a listener is attached; observeAnnouncements adds one at most once until
     * removeChangeListener sets this back to null.
     */
    private var announcements: RealmResults<Announcement>? = null

    /**
     * Stored by loadAnnouncements so reloads query the same component.
     */
    private var componentId: Long = -1

    private lateinit var realm: Realm

    @Synchronized
    private fun reloadAnnouncements() {
        // Clearing drops a reload that is still waiting, so five changes within 750 ms end in a
        // single query after the last one.
        clearListOperationsDisposable()
        addListOperationsDisposable(
            // Waits 750 ms before reading the announcements again
            Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).andThen(
                eventInteractor.getPinnedAnnouncements(realm, componentId)
            ).flatMap {
                // Copies the managed objects into a plain list before they are handed to the view.
                Single.just(RealmInteractorImpl.copyFromRealm(realm, it))
            }.subscribeWith(object : WorkerDisposableSingleObserver<ArrayList<Announcement>>(view, true) {

                // Overridden empty, so whatever the base observer does on start is skipped for
                // these background reloads.
                override fun onWorkerStart() {
                }

                override fun onSuccess(list: ArrayList<Announcement>) {
                    super.onSuccess(list)
                    view.setItems(list)
                }
            })
        )
    }

    private fun observeAnnouncements(data: RealmResults<Announcement>?) {
        synchronized(this) {
            // Only the first result set is kept and observed; later calls neither replace it nor
            // add another listener.
            if (announcements == null) {
                announcements = data
                data?.addChangeListener { _ ->
                    Logger.debug(tag, "addChangeListener() called with: inputEventRealmResults = [$data]")
                    reloadAnnouncements()
                }
            }
        }
    }

    private fun removeChangeListener() {
        synchronized(this) {
            RealmInteractorImpl.removeChangeListeners(announcements)
            announcements = null
        }
    }

    override fun attachView(view: AnnouncementListView, compositeDisposable: CompositeDisposable) {
        // The Realm is opened before the base attach runs, and it must be open before any load or
        // reload queries it.
        realm = Realm.getDefaultInstance()
        super.attachView(view, compositeDisposable)
    }

    override fun onViewDetached(retain: Boolean) {
        removeChangeListener()
        // The listener on the results is removed before their Realm is closed.
        RealmInteractorImpl.closeRealm(realm)
        super.onViewDetached(retain)
    }

    /**
     * Lets a bus event drop the listener before detach; a later loadAnnouncements then finds
     * announcements null and attaches a fresh one.
     */
    @Subscribe
    @Synchronized
    protected fun handleRemoveChangeListenerEvent(removeChangeListenerEvent: RemoveChangeListenerEvent) {
        Logger.debug(tag, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [$removeChangeListenerEvent]")
        removeChangeListener()
    }

    override fun loadAnnouncements(componentId: Long) {
        this.componentId = componentId
        addViewDisposable(
            eventInteractor.getPinnedAnnouncements(realm, componentId)
                .flatMap {
                    observeAnnouncements(it)
                    Single.just(it)
                }.flatMap {
                    Single.just(RealmInteractorImpl.copyFromRealm(realm, it))
                }.subscribeWith(object : WorkerDisposableSingleObserver<ArrayList<Announcement>>(view, true) {

                    override fun onSuccess(list: ArrayList<Announcement>) {
                        super.onSuccess(list)
                        view.setItems(list)
                    }

                    // Only the first load shows a load error; reload failures go to the base
                    // observer alone.
                    override fun onError(throwable: Throwable) {
                        super.onError(throwable)
                        view.showLoadError()
                    }
                })
        )
    }
}
