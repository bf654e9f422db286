/*
 * Loads every session of one component for the agenda list, reusing the base presenter's delayed
 * reloads and its delivery of results to the view.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.all

import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor
import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListPresenterImpl
import com.zalviren.carbon.view.home.pages.events.agenda.fetchSessionsOfComponent
import com.drarerex.frame.provider.manager.OpenUriProvider
import io.reactivex.rxjava3.core.Single

class AgendaListPresenterImpl(
        eventInteractor: EventInteractor,
        sessionInteractor: SessionInteractor,
        openUriProvider: OpenUriProvider
) : BaseAgendaListPresenterImpl<AgendaListView>(eventInteractor, sessionInteractor,
        openUriProvider), AgendaListPresenter {

    /**
     * After the base stores the ids, starts one load at once rather than through the delayed
     * loadSessions path; the observer passes the result to the view's setItems.
     */
    public override fun setEventAndTimezone(eventId: Long, timezone: String) {
        super.setEventAndTimezone(eventId, timezone)
        addDisposable(prepareSessionList(eventId, timezone)
                .subscribeWith(SessionDisposableObserver()))
    }

    /**
     * Fetches the component's sessions through the event interactor, then maps them through
     * SessionHelper.prepareSessionList before they reach the view.
     */
    override fun prepareSessionList(eventId: Long, timezone: String): Single<java.util.ArrayList<Session>> {
        return eventId.let { fetchSessionsOfComponent(getEventInteractor(), it) }
                .flatMap(SessionHelper.prepareSessionList)
    }
}
