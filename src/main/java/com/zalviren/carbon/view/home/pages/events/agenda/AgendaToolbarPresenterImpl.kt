package com.zalviren.carbon.view.home.pages.events.agenda

import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.entity.Track
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import io.realm.Realm

/**
 * Loads an agenda component: its name becomes the toolbar title, the lanes (tracks) of its
 * sessions feed the lane filter, and the agenda pages open on the day of the running or next
 * session, in the calendar view preset by the component.
 */
class AgendaToolbarPresenterImpl(
    private val eventInteractor: EventInteractor
) : BaseToolbarFragmentPresenterImpl<AgendaToolbarView>(), AgendaToolbarPresenter {

    override fun loadAgenda(eventId: Long, timezone: String) {
        Logger.d(logTag, "loadAgenda() called with: eventId = [$eventId], timezone = [$timezone]")
        val component = ComponentHelper.getComponent(eventId)
        val title = component?.name ?: ""
        val presetCalendarView = component?.defaultCalendarView ?: ""
        addDisposable(
            loadSessions(eventId)
                .flatMap { sessions ->
                    eventInteractor.getTracksForSessions(sessions)
                        .map { tracks -> Pair(sessions, tracks) }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapCompletable { (sessions, tracks) ->
                    view.updateTrackList(title, ArrayList<Track>(tracks))
                    view.prepareAgenda(findOpeningTime(sessions), presetCalendarView)
                }
                .subscribeWith(WorkerDisposableCompletableObserver(view, true))
        )
    }

    /**
     * The sessions of the component from the server; when that fails (offline), the ones kept in
     * the local store.
     */
    private fun loadSessions(componentId: Long): Single<List<Session>> {
        return fetchSessionsOfComponent(eventInteractor, componentId)
            .map<List<Session>> { it }
            .onErrorResumeNext { error ->
                Logger.e(logTag, "loadSessions: ", error)
                Single.fromCallable<List<Session>> {
                    val realm = Realm.getDefaultInstance()
                    try {
                        ArrayList(RealmInteractorImpl.copyFromRealm(realm,
                            querySessionsOfComponent(eventInteractor, realm, componentId).findAll()))
                    } finally {
                        RealmInteractorImpl.closeRealm(realm)
                    }
                }
            }
    }

    /**
     * Start time of the session running now, or else of the next one; -1 when every session is
     * over, which opens the agenda on its first day.
     */
    private fun findOpeningTime(sessions: List<Session>): Long {
        val now = System.currentTimeMillis()
        return sessions
            .filter { it.endTime > now }
            .minByOrNull { it.startTime }
            ?.startTime
            ?: -1L
    }
}
