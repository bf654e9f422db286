/*
 * Serves as the base presenter for agenda lists: it holds the event id and timezone, keeps a Realm
 * open while a view is attached, and turns reload requests into one delayed fetch.
 * setEventAndTimezone must run before loadSessions, which fetches through the subclass's
 * prepareSessionList and passes the result to the view's setItems. Bus events for the same parent
 * id and explicit reloads share that path. Recording and live stream taps go to SessionHelper, and
 * an observer bound to the view watches them complete.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.base

import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.event.UpdateSessionListEvent
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor
import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListPresenterImpl
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.widget.FrameSingleObserver
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.realm.Realm
import java.util.concurrent.TimeUnit

abstract class BaseAgendaListPresenterImpl<BaseAgendaListViewType : BaseAgendaListView>(
        eventInteractor: EventInteractor,
        sessionInteractor: SessionInteractor,
        private val openUriProvider: OpenUriProvider) : BaseSessionListPresenterImpl<BaseAgendaListViewType>(eventInteractor, sessionInteractor), BaseAgendaListPresenter<BaseAgendaListViewType> {
    private var eventId: Long = 0
    /**
     * Opened in attachView and closed in onViewDetached; a detach with no earlier attach reads an
     * uninitialized lateinit and throws.
     */
    protected lateinit var realm: Realm
    private var timezone: String = ""
    /**
     * Delay in milliseconds before a reload starts fetching; subclasses can override it.
     */
    protected open val debounceMillis: Long
        protected get() = 2000L

    override fun setEventAndTimezone(eventId: Long, timezone: String) {
        this.eventId = eventId
        this.timezone = timezone
    }

    protected abstract fun prepareSessionList(eventId: Long, timezone: String): Single<ArrayList<Session>>

    override fun onViewDetached(force: Boolean) {
        super.onViewDetached(force)
        RealmInteractorImpl.closeRealm(realm)
    }

    override fun loadSessions() {
        // Disposing the pending operation first restarts the delay, so three calls 500 ms apart
        // give one fetch 2000 ms after the last call instead of three.
        clearListOperationsDisposable()
        // The timer fires on the main thread, and andThen subscribes to prepareSessionList only
        // after it fires, so the fetch itself starts after the delay.
        addListOperationsDisposable(Completable.timer(debounceMillis, TimeUnit.MILLISECONDS,
                AndroidSchedulers.mainThread())
                .andThen(prepareSessionList(eventId, timezone))
                .subscribeWith(object : FrameSingleObserver<ArrayList<Session>>() {
                    override fun onSuccess(sessions: ArrayList<Session>) {
                        super.onSuccess(sessions)
                        try {
                            (view as BaseAgendaListView).setItems(sessions)
                        } catch (e: Exception) {
                            Logger.e(logTag, "executeListTask: onSuccess: ", e)
                        }
                    }
                }))
    }

    override fun attachView(view: BaseAgendaListViewType, disposable: CompositeDisposable) {
        this.realm = Realm.getDefaultInstance()
        super.attachView(view, disposable)
    }

    /**
     * Guava EventBus subscriber; only events whose parentId equals the stored eventId start a
     * delayed reload, and all others are ignored.
     */
    @Subscribe
    @Synchronized
    protected open fun handleUpdateSessionListEvent(updateSessionListEvent: UpdateSessionListEvent) {
        Logger.d(logTag, "handleUpdateSessionListEvent() called with: updateSessionListEvent = [$updateSessionListEvent]")
        if (eventId == updateSessionListEvent.parentId) {
            loadSessions()
        }
    }

    /**
     * Opening is delegated to SessionHelper with the URI provider, and the completion observer is
     * bound to the view.
     */
    override fun openRecording(eventId: Long, item: Session) {
        addDisposable(
            SessionHelper.openRecording(openUriProvider, item).subscribeWith(WorkerDisposableCompletableObserver(view, true))
        )
    }

    override fun openLiveStream(eventId: Long, item: Session) {
        addDisposable(
            SessionHelper.openLiveStream(openUriProvider, item).subscribeWith(WorkerDisposableCompletableObserver(view, true))
        )
    }

    /**
     * Observer for the immediate first load; unlike the observer in loadSessions, it does not
     * catch exceptions thrown by setItems.
     */
    inner class SessionDisposableObserver : WorkerDisposableSingleObserver<ArrayList<Session>>(view, true) {
        override fun onSuccess(sessions: java.util.ArrayList<Session>) {
            super.onSuccess(sessions)
            (view as BaseAgendaListView).setItems(sessions)
        }
    }
}
