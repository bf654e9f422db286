package com.zalviren.carbon.view.home.pages.events.agendadetail.people

import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.view.home.pages.events.attendeelist.paginated.BasePaginatedAttendeeListPresenterImpl
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.TextUtilsFrame
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The attendees who joined one session. The first page is asked by session; later pages follow
 * the next link of the previous page. Taps on rows use the attendee list actions of the base.
 */
class SessionParticipantsPresenterImpl(
    eventInteractor: EventInteractor,
    attendeeInteractor: AttendeeInteractor,
    connectionInteractor: ConnectionInteractor
) : BasePaginatedAttendeeListPresenterImpl<Attendee, SessionParticipantsView>(
    eventInteractor, attendeeInteractor, connectionInteractor
), SessionParticipantsPresenter {

    private var participantsEventId: Long = -1
    private var sessionId: Long = -1

    /**
     * The component is looked up by the base, which then asks for the first page.
     */
    override fun fetchParticipants(eventId: Long, componentId: Long, sessionId: Long) {
        Logger.debug(logTag, "fetchParticipants() called with: eventId = [$eventId], componentId = [$componentId], sessionId = [$sessionId]")
        this.participantsEventId = eventId
        this.sessionId = sessionId
        loadAttendees(componentId)
    }

    override fun loadInitialPage(): Single<ArrayList<Attendee>> {
        return fetchPage().doOnSuccess { participants ->
            // An empty first page means nobody joined yet, which the view shows as the capacity
            // header of a limited session.
            view?.setTotalParticipantCount2(participants.size.toLong())
        }
    }

    override fun loadPage(): Single<ArrayList<Attendee>> = fetchPage()

    private fun fetchPage(): Single<ArrayList<Attendee>> {
        val nextUrl = getDynamicUrl()
        val source = if (TextUtilsFrame.isNotEmpty(nextUrl)) {
            eventInteractor.fetchAttendeesBySearch(nextUrl, participantsEventId, sessionId)
        } else {
            eventInteractor.fetchAttendeesFiltered(true, participantsEventId, sessionId, "last_name")
        }
        return source
            .subscribeOn(Schedulers.io())
            .flatMap { holder -> parsePaginationHolder(holder) }
            .observeOn(AndroidSchedulers.mainThread())
    }
}
