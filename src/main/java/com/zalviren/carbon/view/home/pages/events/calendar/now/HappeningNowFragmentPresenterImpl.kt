package com.zalviren.carbon.view.home.pages.events.calendar.now

import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor
import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListPresenterImpl
import com.zalviren.carbon.view.home.pages.events.agenda.querySessionsOfComponent
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.OpenUriProvider
import io.reactivex.rxjava3.core.Single
import io.realm.Realm
import io.realm.RealmQuery

/**
 * Loads the sessions of an agenda component that are running right now: started and not yet
 * ended. In the "MY_AGENDA" state only the sessions of the user's own agenda are kept. Sessions
 * are read from the local store; subclasses may change the query or the whole source.
 */
open class HappeningNowFragmentPresenterImpl(
    eventInteractor: EventInteractor,
    sessionInteractor: SessionInteractor,
    protected val meetingInteractor: MeetingInteractor,
    openUriProvider: OpenUriProvider
) : BaseAgendaListPresenterImpl<HappeningNowFragmentView>(eventInteractor, sessionInteractor, openUriProvider),
    HappeningNowFragmentPresenter {

    /**
     * The base class keeps its interactor behind getEventInteractor(); this name is what the
     * subclasses read.
     */
    @get:JvmName("getHappeningNowEventInteractor")
    protected val eventInteractor: EventInteractor = eventInteractor

    /**
     * The first load starts as soon as the component and timezone are known, without the
     * debounce of loadSessions.
     */
    override fun setEventAndTimezone(eventId: Long, timezone: String) {
        super.setEventAndTimezone(eventId, timezone)
        addDisposable(prepareSessionList(eventId, timezone).subscribeWith(SessionDisposableObserver()))
    }

    /**
     * The sessions of the component, read through createSessionQuery. A component without a
     * query gives an empty list.
     */
    open fun createSessionQuery(realm: Realm, componentId: Long): RealmQuery<Session>? {
        return querySessionsOfComponent(eventInteractor, realm, componentId)
    }

    open fun getSessions(componentId: Long): Single<ArrayList<Session>> {
        return Single.fromCallable {
            val query = createSessionQuery(realm, componentId)
            if (query == null) {
                ArrayList<Session>()
            } else {
                ArrayList(RealmInteractorImpl.copyFromRealm(realm, query.findAll()))
            }
        }
    }

    /**
     * Keeps the running sessions, ordered by start time, then lets SessionHelper prepare them
     * for the cards. The timezone is only used for display, by the adapter.
     */
    override fun prepareSessionList(eventId: Long, timezone: String): Single<ArrayList<Session>> {
        return getSessions(eventId)
            .map { sessions -> filterRunningSessions(sessions) }
            .flatMap(SessionHelper.prepareSessionList)
            .doOnError { Logger.e(logTag, "prepareSessionList: ", it) }
    }

    private fun filterRunningSessions(sessions: List<Session>): ArrayList<Session> {
        val now = System.currentTimeMillis()
        val myAgendaOnly = "MY_AGENDA" == view?.agendaState
        val running = sessions.filter { session ->
            session.startTime <= now && session.endTime > now &&
                (!myAgendaOnly || SessionHelper.isInMyAgenda(session))
        }.sortedBy { it.startTime }
        return ArrayList(running)
    }
}
