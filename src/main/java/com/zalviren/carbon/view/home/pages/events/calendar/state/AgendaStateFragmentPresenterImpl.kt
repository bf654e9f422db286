package com.zalviren.carbon.view.home.pages.events.calendar.state

import com.zalviren.carbon.model.entity.CalendarItem
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.event.UpdateCalendarCurrentDayEvent
import com.zalviren.carbon.model.event.UpdateCalendarViewStateEvent
import com.zalviren.carbon.model.event.UpdateSessionEvent
import com.zalviren.carbon.provider.helper.CalendarHelper
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor
import com.zalviren.carbon.view.home.pages.events.agenda.eventIdOfComponent
import com.zalviren.carbon.view.home.pages.events.agenda.fetchSessionsOfComponent
import com.zalviren.carbon.view.home.pages.events.agenda.querySessionsOfComponent
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.view.base.BasePresenterImpl
import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import io.realm.Realm
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/**
 * One agenda page ("AGENDA" or "MY_AGENDA") of an agenda component: builds one calendar day for
 * every day from the first to the last session, marks the days that have sessions in this state,
 * and opens the calendar on the day of the running or next session. The calendar tab and the
 * chosen day are shared over the bus with the other page.
 */
class AgendaStateFragmentPresenterImpl(
    private val eventInteractor: EventInteractor,
    private val sessionInteractor: SessionInteractor
) : BaseFragmentPresenterImpl<AgendaStateFragmentView>(), AgendaStateFragmentPresenter {

    private var componentId: Long = -1
    private var agendaState: String = STATE_AGENDA
    private var timezone: String = ""

    private class CalendarSetup(
        val items: ArrayList<CalendarItem>,
        val openingIndex: Int,
        val openingTime: Long,
        val current: Boolean
    )

    override fun loadAgenda(agendaState: String, eventId: Long, timezone: String) {
        Logger.d(logTag, "loadAgenda() called with: agendaState = [$agendaState], componentId = [$eventId], timezone = [$timezone]")
        this.agendaState = agendaState
        this.componentId = eventId
        this.timezone = timezone
        addDisposable(
            loadSessions(eventId)
                .map { sessions -> buildCalendar(sessions) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapCompletable { setup ->
                    val day = setup.items[setup.openingIndex].day
                    // The calendar pager builds its pages only once laid out, and the preparation
                    // waits for them, so the content is shown first.
                    view.showContent()
                    view.prepareCalendarFragments(setup.items, setup.openingIndex, day, setup.openingTime, setup.current)
                }
                .subscribeWith(WorkerDisposableCompletableObserver(view, true))
        )
    }

    /**
     * The tab itself moves this page's pager; the other page is told as by the month and year
     * calendars, so that its pager moves too.
     */
    override fun onCalendarViewStateChanged(viewState: Int) {
        BasePresenterImpl.post(UpdateCalendarViewStateEvent(viewState, false))
    }

    /**
     * The month and year calendars switch back to the day tab when a day or month is picked; the
     * other agenda page follows a tab chosen on this one.
     */
    @Subscribe
    fun handleUpdateCalendarViewStateEvent(event: UpdateCalendarViewStateEvent) {
        view?.runOnUiThreadSafely { view?.setCalendarViewState(event.viewState, event.isAnimated) }
    }

    @Subscribe
    fun handleUpdateCalendarCurrentDayEvent(event: UpdateCalendarCurrentDayEvent) {
        val day = event.currentDay ?: return
        view?.runOnUiThreadSafely { view?.setSelectedDay(day) }
    }

    /**
     * Joining or leaving a session can add or remove the last session of a day in my agenda, so
     * that day's mark is worked out again.
     */
    @Subscribe
    fun handleUpdateSessionEvent(event: UpdateSessionEvent) {
        val session = event.`object` ?: return
        if (session.componentId != componentId) return
        val date = dateOf(session.startTime)
        val item = CalendarItem(CalendarHelper.toDay(date, timezone))
        item.isSelectionActive = CalendarHelper.hasSessions(date, componentId, agendaState)
        view?.runOnUiThreadSafely { view?.updateCalendarItem(item) }
    }

    /**
     * The sessions of the component from the server (for "MY_AGENDA" the user's sessions, of
     * which the joined ones are kept); offline, the ones kept in the local store.
     */
    private fun loadSessions(componentId: Long): Single<List<Session>> {
        val remote: Single<List<Session>> = if (STATE_MY_AGENDA == agendaState) {
            sessionInteractor.fetchSessionsForEvent(eventIdOfComponent(componentId))
                .map<List<Session>> { sessions -> sessions.filter { it.componentId == componentId } }
        } else {
            fetchSessionsOfComponent(eventInteractor, componentId).map<List<Session>> { it }
        }
        return remote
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
            .map { sessions ->
                sessions.filter { session ->
                    session.listItemType != SessionHelper.LIST_TYPE_HEADER &&
                        (STATE_MY_AGENDA != agendaState || SessionHelper.isInMyAgenda(session))
                }
            }
    }

    private fun buildCalendar(sessions: List<Session>): CalendarSetup {
        val today = CalendarHelper.getToday(timezone)
        val sessionDays = sessions.map { dateOf(it.startTime) }.toSet()
        val first = sessionDays.minOrNull() ?: today
        val last = sessionDays.maxOrNull() ?: today
        val items = ArrayList<CalendarItem>()
        var date = first
        while (!date.isAfter(last)) {
            val item = CalendarItem(CalendarHelper.toDay(date, timezone))
            item.isSelectionActive = sessionDays.contains(date)
            items.add(item)
            date = date.plusDays(1)
        }
        // The running session, or else the next one, sets the opening day; when every session is
        // over the calendar opens on its first day.
        val now = System.currentTimeMillis()
        val opening = sessions.filter { it.endTime > now }.minByOrNull { it.startTime }
        val openingDate = opening?.let { dateOf(it.startTime) } ?: first
        val openingIndex = items.indexOfFirst { CalendarHelper.toLocalDate(it.day) == openingDate }.coerceAtLeast(0)
        items[openingIndex].isSelected = true
        return CalendarSetup(items, openingIndex, opening?.startTime ?: -1L, openingDate == today)
    }

    private fun dateOf(time: Long): LocalDate {
        val zone = try {
            ZoneId.of(timezone)
        } catch (e: Exception) {
            ZoneId.systemDefault()
        }
        return Instant.ofEpochMilli(time).atZone(zone).toLocalDate()
    }

    companion object {
        private const val STATE_AGENDA = "AGENDA"
        private const val STATE_MY_AGENDA = "MY_AGENDA"
    }
}
