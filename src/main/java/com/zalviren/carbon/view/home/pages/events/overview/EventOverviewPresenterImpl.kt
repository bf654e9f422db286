/*
 * Drives the event overview screen: an event passed in sets the Join button at once, and the
 * server copy fetched by id then replaces it. Every registration path ends in joinAndOpen, which
 * chains the join request with syncEvents. On success it hides Join, posts the landing event for
 * the home screen and navigates back. Code-based joins go through fetchEventKey before joinEvent.
 * All join and invite failures share showJoinError, which picks a dialog or a snackbar by the kind
 * of error.
 */
package com.zalviren.carbon.view.home.pages.events.overview

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.entity.EventProgress
import com.zalviren.carbon.model.event.OpenEventLandingInHomeActivityEvent
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.OfflineErrorManager
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.base.BasePresenterImpl
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable

/**
 * Loads an event for its overview and registers the user: directly for open events ("single" or
 * "many" pass), with an event code, or by asking the planner for an invite.
 */
class EventOverviewPresenterImpl(private val eventInteractor: EventInteractor) :
    BaseToolbarFragmentPresenterImpl<EventOverviewView>(), EventOverviewPresenter {

    override fun loadEventDetails(event: Event?, eventId: Long) {
        if (event != null) {
            // Sets Join from the local copy before the fetch answers, so the button already
            // matches the attendance of the passed-in event.
            view.updateButtonJoinVisibility(!EventHelper.isAttending(event))
        }
        // The server copy replaces what the builder passed in.
        addDisposable(eventInteractor.fetchEventWithProgress(eventId, object : OnAsyncSetter<EventProgress> {})
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : WorkerDisposableSingleObserver<Event>(view, event == null) {
                override fun onSuccess(loaded: Event) {
                    super.onSuccess(loaded)
                    view.showEvent(loaded)
                    view.updateButtonJoinVisibility(!EventHelper.isAttending(loaded))
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Without a passed-in event there is nothing to show.
                    if (event == null) view?.showEvent(null)
                }
            }))
    }

    override fun registerForEvent(eventId: Long) {
        // The profile id is read from the session when the call is made, so the join uses whoever
        // is signed in at that moment.
        addDisposable(joinAndOpen(eventId, eventInteractor.joinEvent(eventId, currentProfileId())))
    }

    /**
     * Invite-only events offer the access request; others ask for the event code.
     */
    override fun requestEventJoin(event: Event?, eventId: Long) {
        if (EventHelper.isInviteOnly(event)) {
            view.showInviteOnlyDialog(
                ResourceHelper.getString(R.string.error_event_invite_only),
                ResourceHelper.getString(R.string.event_request_access_message),
                true)
        } else {
            view.showJoinCodeDialog()
        }
    }

    /**
     * The code is checked first; only an accepted code registers the user.
     */
    override fun submitJoinCode(event: Event?, eventId: Long, code: String?) {
        // A null code is sent as an empty string. joinEvent runs only after fetchEventKey
        // succeeds, and a failed key check skips the join and reaches showJoinError through
        // joinAndOpen.
        val join = eventInteractor.fetchEventKey(eventId.toString(), code ?: "")
            .flatMapCompletable { eventInteractor.joinEvent(eventId, currentProfileId()) }
        addDisposable(joinAndOpen(eventId, join))
    }

    override fun openProfile() {
        // The event bus carries the request to open the profile for editing; this screen itself
        // only closes afterwards.
        BasePresenterImpl.getEventBusManager().post(OpenMePageWithEditEvent())
        view.navigateBack()
    }

    /**
     * Sends the access request for the e-mail address to the event planner.
     */
    override fun requestInvite(eventId: Long, email: String?) {
        // A null e-mail is sent as an empty string. The confirmation dialog shows only after the
        // request completes, and failures share the join error handling.
        addDisposable(eventInteractor.updateEventName(eventId, email ?: "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
                override fun onComplete() {
                    super.onComplete()
                    view.showConfirmDialog(
                        ResourceHelper.getString(R.string.event_request_access_sent_title),
                        ResourceHelper.getString(R.string.event_request_access_sent_message))
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    showJoinError(e)
                }
            }))
    }

    /**
     * After joining, the events are synced and the event's landing opens in the home screen.
     */
    private fun joinAndOpen(eventId: Long, join: Completable) =
        join.andThen(eventInteractor.syncEvents())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
                override fun onComplete() {
                    // Runs only after both the join and the sync complete. The landing event
                    // carries eventId so the home screen opens this event, and the screen closes
                    // last.
                    super.onComplete()
                    view.updateButtonJoinVisibility(false)
                    BasePresenterImpl.getEventBusManager().post(OpenEventLandingInHomeActivityEvent(eventId))
                    view.navigateBack()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    showJoinError(e)
                }
            })

    private fun showJoinError(e: Throwable) {
        Logger.e(tag, "join: ", e)
        // The order matters: an OnPurposeException brings its own title and message in a dialog,
        // and other errors are checked for being offline before falling back to the generic
        // snackbar.
        when {
            e is OnPurposeException -> view?.showConfirmDialog(e.title, e.message)
            OfflineErrorManager.isOfflineError(e) -> view?.showSnackbarRes(R.string.w1)
            else -> view?.showSnackbarRes(R.string.K3)
        }
    }

    /**
     * Read fresh on each call rather than cached in the presenter.
     */
    private fun currentProfileId(): Long = SessionManager.getCurrentProfile().id
}
