/*
 * Loads an event's social accounts from Realm for FollowUsListView and keeps them current. Each
 * load sets the no-data text from the Component stored under eventId and fetches the accounts for
 * that component's event. It registers a change listener on the first live results and hands the
 * view the list from copyFromRealm. A Realm change schedules a delayed reload. Detaching the view
 * or a RemoveChangeListenerEvent drops the listener, and the Realm opened in attachView is closed
 * on detach.
 */
package com.zalviren.carbon.view.home.pages.events.followus

import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.entity.SocialAccount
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
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Function
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults

import java.util.concurrent.TimeUnit

class FollowUsListPresenterImpl(private val eventInteractor: EventInteractor) :
    BaseListFragmentPresenterImpl<SocialAccount, FollowUsListView>(), FollowUsListPresenter {

    private var eventId: Long = -1L

    /**
     * Opened in attachView and closed in onViewDetached; every query here runs against it.
     */
    private var realm: Realm? = null
    private var socialAccounts: RealmResults<SocialAccount>? = null

    @Synchronized
    private fun setSocialAccounts(socialAccounts: RealmResults<SocialAccount>) {
        // Only the first results get a listener, so reloads, which pass fresh results each time,
        // never stack listeners; clearSocialAccounts resets this so the next load registers again.
        if (null == this.socialAccounts) {
            this.socialAccounts = socialAccounts
            this.socialAccounts!!.addChangeListener(createChangeListener())
        }
    }

    // Reloads the list shortly after a realm change
    @Synchronized
    private fun scheduleRefresh() {
        // Clearing the pending operation first restarts the 750 ms wait, so a burst of changes
        // within that window yields one reload.
        clearListOperationsDisposable()
        addListOperationsDisposable(
            Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(loadSocialAccounts())
                .subscribeWith(FollowUsListObserver())
        )
    }

    private fun createChangeListener(): RealmChangeListener<RealmResults<SocialAccount>> = RealmChangeListener<RealmResults<SocialAccount>> { scheduleRefresh() }

    /**
     * The lambda runs on subscription, so eventId is read at load time, not when the chain is
     * built; if no component is found, the no-data text is left as it was.
     */
    private fun loadSocialAccounts() = Completable.create { emitter ->
        val component = RealmInteractorImpl.findById(realm, Component::class.java, eventId)
        component?.let {
            view.showNoDataText(component)
        }
        emitter.onComplete()
    }
        // eventId holds the follow-us component's id; the accounts are stored under its event.
        .andThen(Single.defer { eventInteractor.getSocialAccountsFromRealm(realm,
            RealmInteractorImpl.findById(realm, Component::class.java, eventId)?.eventId ?: eventId) })
        .flatMap(object : Function<RealmResults<SocialAccount>, SingleSource<out ArrayList<SocialAccount>>> {
            // The live results keep the listener, while the view receives the list returned by
            // RealmInteractorImpl.copyFromRealm; later changes reach the view only through the
            // scheduled reload.
            override fun apply(socialAccounts: RealmResults<SocialAccount>): SingleSource<ArrayList<SocialAccount>> {
                setSocialAccounts(socialAccounts)
                return Single.just(
                    RealmInteractorImpl.copyFromRealm(
                        realm,
                        socialAccounts
                    )
                )
            }
        })

    @Synchronized
    private fun clearSocialAccounts() {
        RealmInteractorImpl.removeChangeListeners(socialAccounts)
        socialAccounts = null
    }

    override fun attachView(view: FollowUsListView, compositeDisposable: CompositeDisposable) {
        // The Realm is opened before the base attach, so it exists for any load started once the
        // view is attached.
        realm = Realm.getDefaultInstance()
        super.attachView(view, compositeDisposable)
    }

    override fun loadForEvent(eventId: Long) {
        // Stored first, because loadSocialAccounts reads it only when subscribed.
        this.eventId = eventId
        addDisposable(loadSocialAccounts().subscribeWith(FollowUsListObserver()))
    }

    override fun onViewDetached(detach: Boolean) {
        // Listeners are removed before the Realm they belong to is closed.
        clearSocialAccounts()
        RealmInteractorImpl.closeRealm(realm)
        super.onViewDetached(detach)
    }

    @Subscribe
    @Synchronized
    internal fun handleRemoveChangeListenerEvent(removeChangeListenerEvent: RemoveChangeListenerEvent) {
        Logger.debug(tag, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [$removeChangeListenerEvent]")
        clearSocialAccounts()
    }

    /**
     * Success puts the accounts into the list; errors switch to the error view, and the fragment's
     * retry reloads from there.
     */
    private inner class FollowUsListObserver : WorkerDisposableSingleObserver<ArrayList<SocialAccount>>(view, true) {

        override fun onSuccess(socialAccounts: ArrayList<SocialAccount>) {
            super.onSuccess(socialAccounts)
            view.setItems(socialAccounts)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            view.showErrorView()
        }
    }
}
