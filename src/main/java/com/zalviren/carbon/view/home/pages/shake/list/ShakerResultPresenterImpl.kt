/*
 * Presents the shake result list and turns its actions into connection requests, local updates and
 * view calls. attachView opens a Realm that every other method reads, and onViewDetached closes
 * it, so all calls must fall between those two. Adding a connection always goes through the
 * network interactor. Removing one uses the network only when Realm already holds a connection for
 * that user, and otherwise falls back to AttendeeHelper. Event bus handlers refresh the list or
 * drop the user named by an updated connection, and openUserDetail reads the connection flags from
 * Realm before choosing a detail screen or an action check.
 */
package com.zalviren.carbon.view.home.pages.shake.list

import androidx.compose.runtime.internal.StabilityInferred
import com.zalviren.carbon.R
import com.zalviren.carbon.model.base.ShakerResultItem
import com.zalviren.carbon.model.entity.Connection
import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.model.entity.ShakerUser
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent
import com.zalviren.carbon.model.event.UpdateConnectionEvent
import com.zalviren.carbon.provider.helper.AttendeeHelper
import com.zalviren.carbon.provider.helper.ConnectionHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor
import com.zalviren.carbon.view.home.HomeActivity
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.realm.Realm
import java.util.concurrent.TimeUnit

@StabilityInferred(parameters = 0)
class ShakerResultPresenterImpl(private val connectionInteractor: ConnectionInteractor) :
    BaseListFragmentPresenterImpl<ShakerResultItem, ShakerResultView>(), ShakerResultPresenter {

    /**
     * Opened in attachView and closed in onViewDetached; touching it before attachView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var realm: Realm

    override fun attachView(view: ShakerResultView, compositeDisposable: CompositeDisposable) {
        // Opened before delegating to the base class, so the Realm is ready by the time the view
        // is attached.
        realm = Realm.getDefaultInstance()
        super.attachView(view, compositeDisposable)
    }

    override fun removeConnection(userId: Long) {
        Logger.debug(tag, "removeConnection() called with: userId = [$userId]")

        // Records only whether a removal was started, not whether it later succeeded.
        var doingSomething = false
        if (ConnectionHelper.getConnection(realm, userId) != null) {
            doingSomething = true
            // A connection stored in Realm means a network removal; the request is tracked with
            // the presenter's disposables so it ends with them.
            val s = connectionInteractor
                .removeConnection(userId)
                .subscribeWith(WorkerDisposableCompletableObserver(view, true))
            addDisposable(s)
        } else {
            // With no stored connection, AttendeeHelper's Boolean result alone decides whether the
            // failure snackbar appears.
            doingSomething = AttendeeHelper.removeConnection(realm, eventBusManager, userId)
        }

        if (!doingSomething) view.showSnackbarRes(R.string.remove_connection_failed)
    }

    override fun addConnection(userId: Long) {
        Logger.debug(tag, "addConnection() called with: userId = [$userId]")

        val s = connectionInteractor
            .addConnection(userId)
            .subscribeWith(WorkerDisposableSingleObserver(view, true))
        addDisposable(s)
    }

    override fun openMyProfile() {
        // Inside HomeActivity the event is posted at once; any other host first has its dialog
        // dismissed.
        if (view.baseActivity is HomeActivity) {
            eventBusManager.post(OpenMePageWithEditEvent())
        }
        else {
            // dismiss the dialog first, then open the profile page after a short delay
            Completable.create { emitter ->
                view.dismissDialog()
                emitter.onComplete()
            }
                .andThen(Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()))
                .andThen(Completable.create { emitter ->
                    eventBusManager.post(OpenMePageWithEditEvent())
                    emitter.onComplete()
                })
                .subscribe(WorkerDisposableCompletableObserver(view, true))
        }
    }

    override fun onViewDetached(retain: Boolean) {
        // Closed before the base class detaches; after this, realm must not be used until
        // attachView opens a fresh one.
        RealmInteractorImpl.closeRealm(realm)
        super.onViewDetached(retain)
    }

    /**
     * Synchronized so that two bus events never run this presenter's handlers at the same time.
     */
    @Subscribe @Synchronized
    protected fun handleRemoveChangeListenerEvent(event: RemoveChangeListenerEvent) {
        Logger.debug(tag, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [$event]")

        view.refreshData()
    }

    @Subscribe @Synchronized
    protected fun handleUpdateConnectionEvent(event: UpdateConnectionEvent) {
        Logger.debug(tag, "handleUpdateConnectionEvent() called with: updateConnectionEvent = [$event]")

        // An event without a connection is ignored; otherwise the connection's profile is
        // converted and removed from the list.
        event.`object`?.let { connection ->
            val profile = connection.profile
            view.removeItem(ShakerUser.fromProfile(profile))
        }
    }

    override fun openUserDetail(shakerUser: ShakerUser, isDetail: Boolean) {
        Logger.debug(tag, "executeShakerUser() called with: shakerUser = [$shakerUser], isDetail = [$isDetail]")

        // With no stored connection, all three flags default to false; a pending request sent by
        // this user, for example, gives isFriend false, isPending true and isSourceMyself true.
        val connection: Connection? = ConnectionHelper.getConnection(realm, shakerUser.id)
        val isFriend = connection?.isFriend ?: false
        val isPending = connection?.isPending ?: false
        val isSourceMyself = connection?.isSourceMyself ?: false

        // isDetail true opens the detail screen; false converts the user to a Profile and lets the
        // view check which action to take.
        if (isDetail) {
            view.showShakerUserDetail(shakerUser, isFriend, isPending, isSourceMyself)
        } else {
            view.checkAction(Profile.fromShakerUser(shakerUser), isFriend, isPending, isSourceMyself)
        }
    }

}
