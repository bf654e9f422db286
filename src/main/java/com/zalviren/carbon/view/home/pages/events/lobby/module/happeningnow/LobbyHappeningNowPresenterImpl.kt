/*
 * Loads happening-now sessions for one lobby block. It first asks the event interactor to fetch
 * the block's contents, then ignores that result and reads the event's session snapshot from
 * Realm. The session query is scoped to the component's event when the component is known, and
 * otherwise falls back to the base query. setLobbyId must be called before loading: while the id
 * is -1, and also on any error, the result is an empty list.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.happeningnow

import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor
import com.zalviren.carbon.view.home.pages.events.calendar.now.HappeningNowFragmentPresenterImpl
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.OpenUriProvider
import io.reactivex.rxjava3.core.Single
import io.realm.Realm
import io.realm.RealmQuery

class LobbyHappeningNowPresenterImpl(
    eventInteractor: EventInteractor,
    sessionInteractor: SessionInteractor,
    meetingInteractor: MeetingInteractor,
    openUriProvider: OpenUriProvider,
) : HappeningNowFragmentPresenterImpl(eventInteractor,
    sessionInteractor,
    meetingInteractor,
    openUriProvider), LobbyHappeningNowPresenter {

    /**
     * -1 marks an unset block id; getSessions checks for this value before doing any work.
     */
    private var lobbyId = -1L

    override fun setLobbyId(lobbyId: Long) {
        this.lobbyId = lobbyId
    }

    /**
     * If ComponentHelper finds no component for the id, the base query is used unchanged.
     */
    override fun createSessionQuery(realm: Realm, componentId: Long): RealmQuery<Session>? {
        val component = ComponentHelper.getComponent(componentId)

        return component
            ?.let { c ->
                eventInteractor.querySessions(realm, c.eventId)
            }
            ?: super.createSessionQuery(realm, componentId)
    }

    override fun getSessions(componentId: Long): Single<ArrayList<Session>> {
        // No lobby block set yet, so there is nothing to load
        if (lobbyId == -1L) return Single.just(ArrayList<Session>())

        // If the component lookup, the fetch or the Realm read fails, the error is logged and
        // replaced by an empty list, so the view never receives an error.
        return ComponentHelper.getComponentSingle(componentId)
            .flatMap { component ->
                val eventId = component.eventId

                // Fetch the block's sessions, then read the event's sessions from Realm
                eventInteractor
                    .fetchLobbyBlockContents(eventId, componentId, lobbyId, "happening_now")
                    .ignoreElement()
                    .andThen(RealmInteractorImpl.getRealmInstance())
                    .flatMap { realm ->
                        eventInteractor.getSessionsSnapshot(realm, eventId)
                    }
            }
            .onErrorReturn { throwable ->
                Logger.e(logTag, "getSessions(): ", throwable)

                // An empty list renders as an empty block instead of an error state.
                ArrayList()
            }
    }
}
