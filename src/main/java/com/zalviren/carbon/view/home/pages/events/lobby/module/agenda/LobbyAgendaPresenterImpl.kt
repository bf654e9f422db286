/*
 * Fills one lobby agenda block and handles its row actions. onBlockLoaded resolves the block's
 * component in Realm, fetches the block contents from the server and loads the Session models
 * whose ids they name. It sorts them and, on the main thread, shows the first session's day and
 * the rows with time headers, or reports a block error. openFullAgenda looks up the event's agenda
 * component, joinSession toggles the session in the user's agenda through SessionInteractor, and
 * the live stream and recording actions open links through SessionHelper.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.agenda

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.entity.ConflictedSessionHolder
import com.zalviren.carbon.model.entity.LobbyBlock
import com.zalviren.carbon.model.entity.LobbyBlockContent
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.event.UpdateSessionEvent
import com.zalviren.carbon.provider.enums.ReminderOption
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListPresenterImpl
import com.drarerex.frame.model.Day
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.OfflineErrorManager
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.FrameSingleObserver
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.base.BasePresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.realm.Realm
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.util.ArrayList
import java.util.Locale

/**
 * Lobby agenda block: the sessions the block lists, on the day of the first one, with a time header
 * before each new start time. Rows join sessions (with an optional reminder), open live streams and
 * recordings; "see full agenda" opens the event's agenda component.
 */
class LobbyAgendaPresenterImpl(
    eventInteractor: EventInteractor,
    private val sessionInteractor: SessionInteractor,
    private val openUriProvider: OpenUriProvider
) : BaseLobbyChildListPresenterImpl<Session, LobbyAgendaView>(eventInteractor), LobbyAgendaPresenter {

    override fun onBlockLoaded(block: LobbyBlock) {
        addDisposable(RealmInteractorImpl.getRealmInstance()
            .flatMap { realm -> loadSessions(realm, block) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : WorkerDisposableSingleObserver<ArrayList<Session>>(view, true) {
                override fun onSuccess(sessions: ArrayList<Session>) {
                    super.onSuccess(sessions)
                    // No sessions is treated like a failure: the block reports an error instead of
                    // showing an empty agenda.
                    if (sessions.isEmpty()) {
                        onBlockError()
                        return
                    }
                    // sessions[0] is the earliest after sorting, and only its day is shown, in the
                    // view's timezone; sessions on later days still appear under it.
                    v.showDay(toDay(sessions[0].startTime, v.getTimezone()))
                    v.showSessions(withTimeHeaders(sessions), true)
                    v.showContent()
                    v.finishBlock()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    onBlockError()
                }
            }))
    }

    /**
     * The sessions named by the block's contents, in start time order, as unmanaged copies.
     */
    private fun loadSessions(realm: Realm, block: LobbyBlock): Single<ArrayList<Session>> {
        // The component supplies the event id and component id the contents fetch needs. The final
        // sortedBy is stable, so sessions with equal start times keep their load order.
        return ComponentHelper.getComponent(realm, block.componentId)
            .flatMap { component ->
                eventInteractor.fetchLobbyBlockContents(component.eventId, component.id, block.id, block.type)
                    .flatMap { contents: List<LobbyBlockContent> ->
                        val ids = contents.mapNotNull { it.itemId?.toLong() }
                        // Contents without an itemId are dropped before the ids are handed to
                        // loadRealmModels.
                        eventInteractor.loadRealmModels(realm, Session::class.java, component.eventId, arrayOf(SESSION_COMPONENT_TYPE), ids)
                    }
            }
            .map { sessions -> ArrayList(sessions.sortedBy { it.startTime }) }
    }

    /**
     * Puts a header row (list type 1) before every session that starts at a new time; session rows
     * get list type 2.
     */
    private fun withTimeHeaders(sessions: List<Session>): ArrayList<Session> {
        val list = ArrayList<Session>()
        // Starting from Long.MIN_VALUE makes the first session always get a header, and sorted
        // input keeps equal times adjacent: starts 9:00, 9:00, 10:30 give header, session,
        // session, header, session.
        var lastStart = Long.MIN_VALUE
        for (session in sessions) {
            if (session.startTime != lastStart) {
                lastStart = session.startTime
                val header = Session()
                // The negated session id keeps the header's id apart from that session's id,
                // unless the id is 0.
                header.id = -session.id
                header.startTime = session.startTime
                header.listItemType = LIST_TYPE_HEADER
                list.add(header)
            }
            // The passed sessions are changed in place.
            session.listItemType = LIST_TYPE_SESSION
            list.add(session)
        }
        return list
    }

    private fun toDay(startTimeMillis: Long, timezone: String?): Day {
        // A null or empty zone id falls back to the device zone; any other id goes to Joda's
        // forID, which throws on ids it does not know.
        val zone = if (timezone.isNullOrEmpty()) DateTimeZone.getDefault() else DateTimeZone.forID(timezone)
        val date = DateTime(startTimeMillis, zone).withTimeAtStartOfDay()
        // The label is the weekday name in the device locale, upper-cased, e.g. MONDAY for an
        // English locale; the date is midnight of that day in the chosen zone.
        return Day(date, date.dayOfWeek().getAsText(Locale.getDefault()).uppercase(Locale.getDefault()))
    }

    /**
     * Opens the event's agenda component, the first component of type 2.
     */
    override fun openFullAgenda(eventId: Long?) {
        // Without an event id nothing is queried and the generic error is shown.
        if (eventId == null) {
            v.showSnackbarRes(R.string.error_generic)
            return
        }
        // Components are copied out of Realm before filtering; when none has the agenda type the
        // generic error is shown.
        addDisposable(RealmInteractorImpl.getRealmInstance()
            .flatMap { realm -> eventInteractor.getComponentsFromRealm(realm, eventId)
                .map { components -> RealmInteractorImpl.copyFromRealm(realm, components).filter { it.typeId == AGENDA_COMPONENT_TYPE } } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : FrameSingleObserver<List<Component>>() {
                override fun onSuccess(components: List<Component>) {
                    super.onSuccess(components)
                    val agenda = components.firstOrNull()
                    if (agenda != null) view?.showComponent(agenda) else view?.showSnackbarRes(R.string.error_generic)
                }
            }))
    }

    /**
     * Adds the session to the user's agenda, or removes it when it is already there.
     */
    override fun joinSession(eventId: Long, session: Session, reminderOption: ReminderOption?) {
        // The requested status is the opposite of the current one, so the same call joins or
        // leaves; a null reminder option sends null.
        addDisposable(sessionInteractor.updateJoinStatus(eventId, session.componentId, session.id,
            !SessionHelper.isInMyAgenda(session), reminderOption?.value)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : FrameSingleObserver<Session>() {
                override fun onSuccess(updated: Session) {
                    super.onSuccess(updated)
                    // The returned session is marked as a session row and no longer joining before
                    // it is posted, so UpdateSessionEvent subscribers and the row here get the
                    // same state.
                    updated.isJoining = false
                    updated.listItemType = LIST_TYPE_SESSION
                    BasePresenterImpl.getEventBusManager().post(UpdateSessionEvent(updated))
                    view?.updateItem(updated, false)
                }

                override fun onError(error: Throwable) {
                    super.onError(error)
                    // The original session's joining flag is reset so the row is redrawn with
                    // isJoining false whatever the error.
                    session.isJoining = false
                    view?.updateItem(session, false)
                    if (error is OnPurposeException) {
                        // An OnPurposeException whose payload is a ConflictedSessionHolder opens
                        // the conflict list, a missing title or message becoming empty text; any
                        // other payload shows its title and message.
                        val payload = error.payload
                        if (payload is ConflictedSessionHolder) {
                            view?.showConflicts(error.title ?: "", error.message ?: "", payload.conflictedSessionList)
                        } else {
                            view?.showMessage(error.title, error.message)
                        }
                    } else if (OfflineErrorManager.isOfflineError(error)) {
                        view?.showSnackbarRes(R.string.w1)
                    } else {
                        Logger.e(tag, "joinSession: ", error)
                        view?.showSnackbarRes(R.string.error_generic)
                    }
                }
            }))
    }

    override fun joinLiveStream(eventId: Long, session: Session) {
        // Opening goes through SessionHelper with the injected OpenUriProvider; the worker
        // observer gets the completion or error.
        addDisposable(SessionHelper.openLiveStream(openUriProvider, session)
            .subscribeWith(WorkerDisposableCompletableObserver(view, true)))
    }

    override fun viewRecording(eventId: Long, session: Session) {
        addDisposable(SessionHelper.openRecording(openUriProvider, session)
            .subscribeWith(WorkerDisposableCompletableObserver(view, true)))
    }

    companion object {
        private const val LIST_TYPE_HEADER = 1
        private const val LIST_TYPE_SESSION = 2
        private const val AGENDA_COMPONENT_TYPE = 2
        // Component type of agenda sessions in lobby block contents.
        private const val SESSION_COMPONENT_TYPE = 2
    }
}
