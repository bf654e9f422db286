/*
 * Each tab's presenter receives every SearchQueryEvent from the event bus and remembers the
 * trimmed query. It runs a server search for its upcoming or past events, then narrows the result
 * locally by past-ness and text match before filling the list. refresh repeats the last non-empty
 * query. Joining takes the plain, code or invite route depending on the event, and each join is
 * followed by syncEvents; failures are shown through showJoinError as a dialog or a snackbar.
 */
package com.zalviren.carbon.view.home.pages.events.search.result

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent
import com.zalviren.carbon.model.event.SearchQueryEvent
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.view.home.pages.events.list.EventListPresenterImpl
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.OfflineErrorManager
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.view.base.BasePresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.util.ArrayList
import java.util.Locale

/**
 * Results of the event search for one tab. A query posted by the search screen (SearchQueryEvent)
 * is matched against the event name and location; the view decides whether this tab lists upcoming
 * or past events. Rows open the event overview, and the join icon registers the user.
 */
class SearchResultPresenterImpl(eventInteractor: EventInteractor) :
    EventListPresenterImpl<SearchResultView>(eventInteractor), SearchResultPresenter {

    /**
     * Holds the trimmed query of the latest search; an empty value means refresh does not search
     * again.
     */
    private var lastQuery = ""

    /**
     * A null query is searched as an empty one, which matches every event the server returns.
     */
    @Subscribe
    @Synchronized
    internal fun handleSearchQueryEvent(searchQueryEvent: SearchQueryEvent) {
        Logger.d(tag, "handleSearchQueryEvent() called with: searchQueryEvent = [$searchQueryEvent]")
        search(searchQueryEvent.query ?: "")
    }

    override fun refresh() {
        super.refresh()
        if (lastQuery.isNotEmpty()) search(lastQuery)
    }

    private fun search(query: String) {
        lastQuery = query.trim()
        val needle = lastQuery.lowercase(Locale.getDefault())
        // When no view is attached the method returns here, after lastQuery was already updated,
        // so a later refresh uses it.
        val pastEvents = view?.shouldShowPastEvents() ?: return
        // Earlier list operations are cleared before this search is registered with
        // addListOperationsDisposable.
        clearListOperationsDisposable()
        view?.showLoading()
        // The server is asked with the tab's "past" or "upcoming" filter, and the result is still
        // filtered here: an event stays only if isPastEvent agrees with the tab and matches finds
        // the needle. For example, the query " Berlin " gives the needle "berlin", which keeps an
        // event whose location address contains "Berlin".
        addListOperationsDisposable(eventInteractor.searchEvents(lastQuery, if (pastEvents) "past" else "upcoming", null)
            .map { events ->
                ArrayList(events.filter { event ->
                    EventHelper.isPastEvent(event) == pastEvents && matches(event, needle)
                })
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : FillEventListSingleObserver() {
                override fun onSuccess(result: ArrayList<Event>) {
                    super.onSuccess(result)
                    // The empty state is shown after the base observer has filled the list with
                    // the empty result.
                    if (result.isEmpty()) view?.showEmptyState()
                }
            }))
    }

    private fun matches(event: Event, needle: String): Boolean {
        // An empty needle keeps every event. A null name, location name or address is skipped, and
        // a match in any one of them is enough.
        if (needle.isEmpty()) return true
        val texts = listOf(event.name, event.eventLocation?.name, event.eventLocation?.address)
        return texts.any { it != null && it.lowercase(Locale.getDefault()).contains(needle) }
    }

    /**
     * Rows of the search open the event overview rather than the events home rule.
     */
    override fun openEvent(event: Event?) {
        if (event != null) view?.openEventOverview(event) else view?.showErrorRes(R.string.K3)
    }

    override fun requestInvite(eventId: Long, input: String) {
        addDisposable(eventInteractor.updateEventName(eventId, input)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
                override fun onComplete() {
                    super.onComplete()
                    view?.showMessage(
                        ResourceHelper.getString(R.string.event_request_access_sent_title),
                        ResourceHelper.getString(R.string.event_request_access_sent_message))
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    showJoinError(e)
                }
            }))
    }

    override fun joinEvent(event: Event) {
        join(eventInteractor.joinEvent(event.id, currentProfileId()))
    }

    /**
     * Invite-only events offer the access request, other events with a pass ask for their code;
     * without event details the event cannot be joined.
     */
    override fun requestAccess(event: Event) {
        when {
            // Invite-only is checked first, so an invite-only event with a pass type still gets
            // the access request rather than the code dialog.
            EventHelper.isInviteOnly(event) -> view?.showInviteOnlyDialog(event.id,
                ResourceHelper.getString(R.string.error_event_invite_only),
                ResourceHelper.getString(R.string.event_request_access_message),
                true)
            event.passType != null -> view?.showJoinCodeDialog(event)
            else -> view?.showMessage(
                ResourceHelper.getString(R.string.dialog_default_title),
                ResourceHelper.getString(R.string.error_event_not_available))
        }
    }

    override fun onUpdateProfile() {
        BasePresenterImpl.getEventBusManager().post(OpenMePageWithEditEvent())
        view?.onNavigateBack()
    }

    override fun joinWithCode(event: Event, inputCode: String) {
        // The code goes to fetchEventKey as typed; joinEvent runs only after it succeeds.
        join(eventInteractor.fetchEventKey(event.id.toString(), inputCode)
            .flatMapCompletable { eventInteractor.joinEvent(event.id, currentProfileId()) })
    }

    /**
     * After joining, the events are synced; the join icon of the row disappears by itself once the
     * event is among the user's events.
     */
    private fun join(joinRequest: Completable) {
        // Success shows only a snackbar and keeps the screen open, unlike the overview screen.
        addDisposable(joinRequest.andThen(eventInteractor.syncEvents())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
                override fun onComplete() {
                    super.onComplete()
                    view?.showSnackbarRes(R.string.event_joined)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    showJoinError(e)
                }
            }))
    }

    private fun showJoinError(e: Throwable) {
        Logger.e(tag, "join: ", e)
        when {
            // A null title or message from the exception becomes an empty string for the message
            // dialog.
            e is OnPurposeException -> view?.showMessage(e.title ?: "", e.message ?: "")
            OfflineErrorManager.isOfflineError(e) -> view?.showSnackbarRes(R.string.w1)
            else -> view?.showSnackbarRes(R.string.K3)
        }
    }

    /**
     * Read from the session on each join.
     */
    private fun currentProfileId(): Long = SessionManager.getCurrentProfile().id

}
