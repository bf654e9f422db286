/*
 * Loads and refreshes one event's personal agenda. The first load waits 500 ms, fetches the
 * sessions and keeps those whose componentId matches the event and that are in the agenda. It then
 * inserts date headers and delivers the list on the main thread. Session and meeting bus events
 * are debounced per session: an update starts a 750 ms timer, and another update of the same
 * session cancels the pending one. Pending timers are kept in disposables2, which is itself
 * registered with the presenter's disposables and torn down when the view detaches.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.my

import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.event.UpdateMeetingEvent
import com.zalviren.carbon.model.event.UpdateSessionEvent
import com.zalviren.carbon.provider.helper.MeetingHelper
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor
import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListPresenterImpl
import com.zalviren.carbon.view.home.pages.events.agenda.eventIdOfComponent
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.widget.FrameSingleObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class MyAgendaListPresenterImpl(
    eventInteractor: EventInteractor,
    sessionInteractor: SessionInteractor,
    openUriProvider: OpenUriProvider
) : BaseAgendaListPresenterImpl<MyAgendaListView>(
    eventInteractor, sessionInteractor, openUriProvider
), MyAgendaListPresenter {

    /**
     * Group of pending update timers for the session in lastSessionId2; it is null before the
     * first update and after the view detaches.
     */
    private var disposables2: CompositeDisposable? = null

    /**
     * -1 means no session, so the next update always starts a new group.
     */
    private var lastSessionId2 = -1L

    @Synchronized
    private fun addUpdateDisposable(disposable: Disposable) = disposables2?.add(disposable)

    @Synchronized
    private fun clearUpdateDisposables() = disposables2?.clear()

    @Synchronized
    private fun resetDisposables() {
        // Each new group is registered with addDisposable, tying it to the presenter's
        // subscriptions.
        disposables2 = CompositeDisposable().also { addDisposable(it) }
    }

    override val debounceMillis: Long
        get() = 500

    override fun setEventAndTimezone(eventId: Long, timezone: String) {
        super.setEventAndTimezone(eventId, timezone)

        // The load starts as soon as the event is set, and its subscription is tied to the
        // presenter's disposables.
        addDisposable(prepareSessionList(eventId, timezone).subscribeWith(SessionDisposableObserver()))
    }

    /**
     * The fetch is keyed by eventIdOfComponent(eventId) and then narrowed to sessions whose
     * componentId equals eventId. The 500 ms timer runs first, so the request only starts after
     * the delay. An empty result reaches insertDateHeaders as an empty list.
     */
    override fun prepareSessionList(eventId: Long, timezone: String): Single<ArrayList<Session>> =
        Completable.timer(500L, TimeUnit.MILLISECONDS, Schedulers.io()).andThen(
            sessionInteractor.fetchSessionsForEvent(eventIdOfComponent(eventId)).map { sessions ->
                ArrayList(sessions.filter { it.componentId == eventId })
            }.toObservable().flatMapIterable { sessions ->
                sessions
            }.filter(
                SessionHelper::isInMyAgenda
            ).toList().map { sessions ->
                ArrayList(sessions)
            }
        ).map { sessions ->
            SessionHelper.insertDateHeaders(sessions)
            // The result of insertDateHeaders is not used; the same list object is passed on.
            sessions
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun loadSessionHeaders(wholeItemList: ArrayList<Session>) {

        // The copy is taken on the calling thread, before the work moves to the io thread.
        addDisposable(Single.just(
            ArrayList<Session>(wholeItemList)
        ).toObservable().flatMapIterable { sessions ->
            sessions
        }.filter { session ->
            SessionHelper.isInMyAgenda(session)
        }.toList().map { sessions ->
            ArrayList(sessions)
        }.map { sessions ->
            SessionHelper.insertDateHeaders(sessions)
            sessions
        }.subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribeWith(object : WorkerDisposableSingleObserver<ArrayList<Session>>(view, true) {

            override fun onSuccess(sessions: ArrayList<Session>) {
                super.onSuccess(sessions)

                // Replaces the view's whole list instead of patching single rows.
                view.setItems(sessions)
            }
        }))
    }

    override fun onViewDetached(detached: Boolean) {
        super.onViewDetached(detached)

        // Pending updates are cancelled and dropped; the next update of any session starts a new
        // group.
        disposables2?.dispose()
        disposables2 = null
        // Without this reset, a later update of the same session would take the clear branch on a
        // null group. Its timer would then run untracked, and nothing could cancel it.
        lastSessionId2 = -1L
    }

    override fun attachView(view: MyAgendaListView, compositeDisposable: CompositeDisposable) {
        super.attachView(view, compositeDisposable)

        // Timers queued before this attach are cancelled, but the group and lastSessionId2 are
        // kept.
        clearUpdateDisposables()
    }

    @Subscribe
    @Synchronized
    protected fun handleUpdateMeetingEvent(updateMeetingEvent: UpdateMeetingEvent) {
        Logger.debug(logTag, "handleUpdateMeetingEvent() called with: updateMeetingEvent = [$updateMeetingEvent]")
        updateMeetingEvent.`object`?.also {
            handleUpdateSessionEvent(
                UpdateSessionEvent(
                    MeetingHelper.toSession(it), updateMeetingEvent.isRemoved
                )
            )
        }
    }

    @Subscribe
    @Synchronized
    override fun handleUpdateSessionEvent(updateSessionEvent: UpdateSessionEvent) {
        Logger.debug(logTag, "handleUpdateSessionEvent() called with: updateSessionEvent = [$updateSessionEvent]")
        updateSessionEvent.`object`?.also { updatedSession ->

            // A new session gets its own pending updates; repeated updates of the same one cancel the older ones
            updatedSession.id.also { sessionId ->
                if (sessionId != lastSessionId2) {

                    lastSessionId2 = sessionId

                    resetDisposables()
                } else {
                    clearUpdateDisposables()
                }
            }

            addUpdateDisposable(
                Completable.timer(
                    750L,
                    TimeUnit.MILLISECONDS,
                    Schedulers.io()
                ).andThen(Single.just(updatedSession)).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : FrameSingleObserver<Session>() {

                        override fun onSuccess(session: Session) {
                            super.onSuccess(session)
                            // The session counts as removed if the event says so or if it is no
                            // longer in the agenda, which makes the fragment reload the list.
                            updateItem(
                                session,
                                updateSessionEvent.isRemoved || !SessionHelper.isInMyAgenda(session)
                            )
                        }
                    })
            )
        }
    }
}
