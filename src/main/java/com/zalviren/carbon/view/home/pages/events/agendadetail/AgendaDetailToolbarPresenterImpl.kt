/*
 * Carries out the session detail screen's actions: each network call runs on an io thread, reports
 * to the view on the main thread and is registered with addDisposable so it belongs to the
 * presenter. A successful join or note save posts an UpdateSessionEvent with the server's copy so
 * other screens show the same session, and handleUpdateSessionEvent applies such events from
 * elsewhere to the session on screen. The offline flag is the only shared state: an offline
 * failure of joining or saving a note sets it, and the next successful join, note save or
 * stream-link mail clears it and calls onNetworkConnected.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.ConflictedSessionHolder
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.event.UpdateSessionEvent
import com.zalviren.carbon.provider.enums.ReminderOption
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.helper.ShareHelper
import com.drarerex.frame.provider.manager.OfflineErrorManager
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.FrameSingleObserver
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.view.base.BasePresenterImpl
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Session detail actions: joining and leaving (with reminder and conflict handling), the
 * personal note, sharing, the stream buttons and the "watch on desktop" mail.
 */
class AgendaDetailToolbarPresenterImpl(
    private val sessionInteractor: SessionInteractor,
    private val openUriProvider: OpenUriProvider
) : BaseToolbarFragmentPresenterImpl<AgendaDetailToolbarView>(), AgendaDetailToolbarPresenter {

    /** Set when a request failed for lack of network; the next success tells the view. */
    private var offline = false

    override fun loadSession(sessionId: Long) {
        Logger.d(logTag, "loadSession() called with: sessionId = [$sessionId]")
        // SessionHelper looks the session up by id in local data, and the result goes straight to
        // showSession, null included.
        view.showSession(SessionHelper.getSession(sessionId))
    }

    /**
     * Sends the opposite of the current joined state. The server's copy of the session is shown
     * and posted to the other screens; on failure the joining flag is cleared and the error's
     * payload picks the message: a session gives a message dialog, a conflict holder the conflict
     * dialog.
     */
    override fun addSession(eventId: Long, session: Session, reminderOption: ReminderOption?) {
        // The requested state is the inverse of SessionHelper.isInMyAgenda for the session passed
        // in, so a joined session is left; reminderOption?.value sends null when no option was
        // chosen.
        addDisposable(
            sessionInteractor.updateJoinStatus(
                eventId,
                session.componentId,
                session.id,
                !SessionHelper.isInMyAgenda(session),
                reminderOption?.value
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : FrameSingleObserver<Session>() {
                    override fun onSuccess(updatedSession: Session) {
                        super.onSuccess(updatedSession)
                        onRequestSucceeded()
                        BasePresenterImpl.post(UpdateSessionEvent(updatedSession))
                        // The joined flag is worked out again from the server's copy rather than
                        // taken from what was asked.
                        view?.updateSession(updatedSession, SessionHelper.isInMyAgenda(updatedSession))
                    }

                    override fun onError(error: Throwable) {
                        super.onError(error)
                        // Clearing isJoining on the caller's own object and pushing it back to the
                        // view returns the screen to its state before the request, since the
                        // server did not change it.
                        session.isJoining = false
                        view?.updateSession(session, SessionHelper.isInMyAgenda(session))
                        handleJoinError(error)
                    }
                })
        )
    }

    /**
     * An OnPurposeException is a refusal the server explained, and its payload picks the reply: a
     * Session is the server's current copy, posted so other screens agree, plus a message dialog;
     * a ConflictedSessionHolder opens the conflict dialog, with empty strings standing in for a
     * null title or message; any other payload only shows the message. Errors that are not
     * OnPurposeException are offline or generic.
     */
    private fun handleJoinError(error: Throwable) {
        if (error is OnPurposeException) {
            val payload = error.payload
            if (payload is Session) {
                BasePresenterImpl.post(UpdateSessionEvent(payload))
                view?.showMessageDialog(error.message ?: "")
            } else if (payload is ConflictedSessionHolder) {
                view?.onSessionConflict(error.title ?: "", error.message ?: "", payload.conflictedSessionList)
            } else {
                view?.showSnackbar(error.message)
            }
        } else if (OfflineErrorManager.isOfflineError(error)) {
            // Setting the flag lets the next successful request tell the view the network is back.
            offline = true
            view?.showSnackbarRes(R.string.error_offline)
        } else {
            view?.showSnackbarRes(R.string.error_generic)
        }
    }

    /**
     * An empty note clears the stored one. The menu icon follows the saved session.
     */
    override fun saveNote(eventId: Long, componentId: Long, sessionId: Long, note: String?) {
        addDisposable(
            sessionInteractor.updateNote(eventId, componentId, sessionId, note ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : FrameSingleObserver<Session>() {
                    override fun onSuccess(updatedSession: Session) {
                        super.onSuccess(updatedSession)
                        onRequestSucceeded()
                        BasePresenterImpl.post(UpdateSessionEvent(updatedSession))
                        view?.updateSession(updatedSession, SessionHelper.isInMyAgenda(updatedSession))
                        view?.showSnackbarRes(R.string.note_saved)
                    }

                    override fun onError(error: Throwable) {
                        super.onError(error)
                        // The view was not changed before the request, so a failure only needs a
                        // message: the offline one, which also sets the flag, or the note-specific
                        // one.
                        if (OfflineErrorManager.isOfflineError(error)) {
                            offline = true
                            view?.showSnackbarRes(R.string.error_offline)
                        } else {
                            view?.showSnackbarRes(R.string.note_save_failed)
                        }
                    }
                })
        )
    }

    /**
     * Shares the session name, its date and time in the event timezone and its room.
     */
    override fun shareSession(eventId: Long, session: Session) {
        // Date and both times are formatted in the event's timezone, not the device's, so shared
        // text matches the agenda.
        val timezone = EventHelper.getEventTimezone()
        val date = DateHelper.formatDate(session.startTime, "EEEE, MMMM d", timezone)
        val time = ResourceHelper.getFormattedString(
            R.string.session_time_range,
            DateHelper.formatDate(session.startTime, "h:mm aaa", timezone),
            DateHelper.formatDate(session.endTime, "h:mm aaa", timezone)
        )
        // Lines are joined with newlines in this order: name, weekday and date, time range, then
        // the room when present; a session without a name starts with an empty first line.
        val builder = StringBuilder(session.name ?: "")
            .append('\n').append(date)
            .append('\n').append(time)
        val roomName = session.region?.name
        // The room line is added only when TextUtilsFrame.isNotEmpty accepts the region's name, so
        // otherwise the text ends with the time range.
        if (TextUtilsFrame.isNotEmpty(roomName)) {
            builder.append('\n').append(roomName)
        }
        ShareHelper.shareText(view.baseActivity, builder.toString())
    }

    override fun sendStreamLinkEmail(eventId: Long, componentId: Long, sessionId: Long, email: String) {
        addDisposable(
            sessionInteractor.sendStreamLink(eventId, componentId, sessionId, email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
                    // Only completion is handled here; errors go to
                    // WorkerDisposableCompletableObserver's own handling with the view and true
                    // passed in, so a failure of this request never sets the offline flag, but
                    // success clears it.
                    override fun onComplete() {
                        super.onComplete()
                        onRequestSucceeded()
                        // The snackbar repeats the address the link was sent to.
                        view?.showSnackbar(ResourceHelper.getFormattedString(R.string.stream_link_sent, email))
                    }
                })
        )
    }

    override fun joinLiveStream(eventId: Long, session: Session) {
        // SessionHelper builds the Completable that opens the stream through openUriProvider; this
        // method adds no schedulers, unlike the network calls above.
        addDisposable(
            SessionHelper.openLiveStream(openUriProvider, session)
                .subscribeWith(WorkerDisposableCompletableObserver(view, true))
        )
    }

    override fun viewRecording(eventId: Long, session: Session) {
        // Built like joinLiveStream, but SessionHelper opens the recording instead of the live
        // stream.
        addDisposable(
            SessionHelper.openRecording(openUriProvider, session)
                .subscribeWith(WorkerDisposableCompletableObserver(view, true))
        )
    }

    /**
     * The same session changed elsewhere, for example its reminder on the details tab.
     */
    @Subscribe
    fun handleUpdateSessionEvent(updateSessionEvent: UpdateSessionEvent) {
        // Events without a session, or arriving while the view shows none, are ignored.
        val updatedSession = updateSessionEvent.`object` ?: return
        val current = view?.getCurrentSession() ?: return
        // Only the session on screen is updated, and a removal event is not applied even when the
        // ids match.
        if (current.id == updatedSession.id && !updateSessionEvent.isRemoved) {
            // The update runs through runOnUiThreadSafely so it reaches the view on the UI thread
            // whichever thread posted the event.
            view?.runOnUiThreadSafely {
                view?.updateSession(updatedSession, SessionHelper.isInMyAgenda(updatedSession))
            }
        }
    }

    private fun onRequestSucceeded() {
        // Only the first success after an offline failure calls onNetworkConnected; later
        // successes find the flag already cleared.
        if (offline) {
            offline = false
            view?.onNetworkConnected()
        }
    }
}
