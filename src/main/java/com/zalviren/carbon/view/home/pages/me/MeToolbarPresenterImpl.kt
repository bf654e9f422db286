/*
 * Loads the session managers from Realm and turns the profile of the last one into updates for
 * MeToolbarView. attachView opens a default Realm instance and fetches the results. It keeps them
 * in sessionManagerList with a change listener and delivers the profile to updateProfileView
 * through UserUpdateSingleObserver. Each later change to the results repeats this path, passing
 * through checkProfileAccountList first. detachView removes the listener and closes the Realm, so
 * each attach/detach pair owns one Realm instance. Event bus handlers forward an edit-mode request
 * to the view and drop the change listener on request.
 */
package com.zalviren.carbon.view.home.pages.me

import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.model.event.OpenEditModeInMePageEvent
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.realm.Realm
import io.realm.RealmResults

/**
 * [MeToolbarPresenterImpl] specifies implementation of [MeToolbarPresenter].
 *
 * @param userInteractor the [UserInteractor] to be used to provide data in combine with network.
 */
class MeToolbarPresenterImpl(
        private val userInteractor: UserInteractor, private val accountInteractor: AccountInteractor) : BaseToolbarFragmentPresenterImpl<MeToolbarView>(), MeToolbarPresenter {
    /**
     * Holds the live results so their listener can be removed on detach, on
     * RemoveChangeListenerEvent, or when a new result set replaces them.
     */
    private var sessionManagerList: RealmResults<SessionManager>? = null
    private lateinit var realm: Realm

    private fun fetchSessionManagerList(): Single<RealmResults<SessionManager>> {
        return userInteractor.getSessionManagers(realm)
                .map { sessionManagerList ->
                    RealmInteractorImpl.removeChangeListeners(this@MeToolbarPresenterImpl.sessionManagerList)
                    this@MeToolbarPresenterImpl.sessionManagerList = sessionManagerList
                    this@MeToolbarPresenterImpl.sessionManagerList?.addChangeListener { sessionManagerList ->
                        Logger.d(logTag, "onChange() called with: sessionManagers = [$sessionManagerList]")
                        // Each change re-emits the last session's profile; the non-null assertion
                        // throws if the listener receives null results.
                        addDisposable(toSessionSingle(sessionManagerList!!)
                                .flatMap { sessionManager -> Single.just(sessionManager.profile) }
                                .flatMap { profileAsync -> checkProfileAccountList(profileAsync) }
                                .subscribeWith(UserUpdateSingleObserver()))
                    }
                    sessionManagerList
                }
    }

    /**
     * Queries the profile's account list and then emits the same profile unchanged, because the
     * boolean from the map is discarded. A failing query fails the whole chain.
     */
    private fun checkProfileAccountList(profile: Profile): Single<Profile> {
        return accountInteractor.getAccountList(realm, profile.id)
                .map { accountList -> ListUtils.isNotEmpty(accountList) }
                .flatMap { _ -> Single.just(profile) }
    }

    private fun toSessionSingle(sessionManagerList: RealmResults<SessionManager>): Single<SessionManager> {
        return Single.create { input -> emitFirstSession(sessionManagerList, input) }
    }

    private fun emitFirstSession(sessionManagerList: RealmResults<SessionManager>, input: SingleEmitter<SessionManager>) {
        if (ListUtils.isNotEmpty(sessionManagerList)) {
            // The last element is chosen, e.g. with three sessions the third one. An empty list or
            // a null entry falls through to an error with "Session is null", which reaches the
            // observer's error path.
            val sessionManager = sessionManagerList.last()
            if (sessionManager != null) {
                input.onSuccess(sessionManager)
                return
            }
        }
        input.onError(NullPointerException("Session is null"))
    }

    override fun attachView(view: MeToolbarView, compositeDisposable: CompositeDisposable) {
        // Opened before the fetch because fetchSessionManagerList reads this lateinit field.
        realm = Realm.getDefaultInstance()

        super.attachView(view, compositeDisposable)

        // The initial load goes straight from session to profile; only change-driven updates pass
        // through checkProfileAccountList.
        addDisposable(fetchSessionManagerList()
                .flatMap { sessionManagerList -> toSessionSingle(sessionManagerList) }
                .flatMap { sessionManager -> Single.just(sessionManager.profile) }
                .subscribeWith(UserUpdateSingleObserver()))
    }

    override fun detachView(keepState: Boolean) {
        // The listener is removed before the Realm is closed, then the base class detaches.
        RealmInteractorImpl.removeChangeListeners(sessionManagerList)
        RealmInteractorImpl.closeRealm(realm)
        super.detachView(keepState)
    }

    /**
     * Handles [OpenEditModeInMePageEvent] subscription.
     *
     * @param openEditModeInMePageEvent the [OpenEditModeInMePageEvent] object.
     */
    @Subscribe
    @Synchronized
    protected fun handleOpenEditModeInMePageEvent(openEditModeInMePageEvent: OpenEditModeInMePageEvent) {
        // Casts the view and forwards to showEditMode, which only turns edit mode on when it is
        // off.
        Logger.d(logTag, "handleOpenEditModeInMePageEvent()" +
                " called with: openEditModeInMePageEvent = [$openEditModeInMePageEvent]")
        (view as MeToolbarView).showEditMode()
    }

    /**
     * Handles [RemoveChangeListenerEvent] subscription.
     *
     * @param removeChangeListenerEvent the [RemoveChangeListenerEvent] object.
     */
    @Subscribe
    @Synchronized
    protected fun handleRemoveChangeListenerEvent(removeChangeListenerEvent: RemoveChangeListenerEvent) {
        Logger.d(logTag, "handleRemoveChangeListenerEvent()" +
                " called with: removeChangeListenerEvent = [$removeChangeListenerEvent]")
        // Stops change-driven updates; the results stay referenced, and detach removes listeners
        // again.
        RealmInteractorImpl.removeChangeListeners(sessionManagerList)
    }

    /**
     * [WorkerDisposableSingleObserver] provides updated [Profile].
     */
    private inner class UserUpdateSingleObserver : WorkerDisposableSingleObserver<Profile>(view, true) {

        /**
         * Runs the base success handling first, then hands the profile to the view's
         * updateProfileView.
         */
        override fun onSuccess(profile: Profile) {
            super.onSuccess(profile)
            (view as MeToolbarView).updateProfileView(profile)
        }
    }
}
