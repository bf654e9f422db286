package com.zalviren.carbon.view.home.pages.events.agenda

import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import io.realm.Realm
import io.realm.RealmQuery

// The agenda screens carry the id of their agenda component where they say "eventId" (the landing
// and the lobby open AgendaToolbarFragment with the component's id); the event's sessions are
// fetched and stored by the event, so the component is looked up for its event.

/** The event the agenda component belongs to; the id itself when the component is not stored. */
internal fun eventIdOfComponent(componentId: Long): Long =
    ComponentHelper.getComponent(componentId)?.eventId ?: componentId

/** The stored sessions of one agenda component, by start time. */
internal fun querySessionsOfComponent(eventInteractor: EventInteractor, realm: Realm, componentId: Long): RealmQuery<Session> =
    eventInteractor.querySessions(realm, eventIdOfComponent(componentId)).equalTo("componentId", componentId)

/** The sessions of the component's event from the server, of which the component's are kept. */
internal fun fetchSessionsOfComponent(eventInteractor: EventInteractor, componentId: Long) =
    eventInteractor.fetchSessionList(eventIdOfComponent(componentId))
        .map { sessions -> ArrayList(sessions.filter { it.componentId == componentId }) }
