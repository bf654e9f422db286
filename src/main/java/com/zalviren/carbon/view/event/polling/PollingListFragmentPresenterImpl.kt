/*
 * Loads the poll list of a polling component and sends votes on it. The source depends on the ids:
 * a set session id comes first, then a set live stream id, and otherwise the component's own polls
 * are used. loadPolls stores the ids that fetchPolls and submitVote both read, so it has to run
 * before either of them, and refresh fetches again only once the event and component ids are
 * positive. The response to a vote replaces the poll's row, and a failed vote clears the pick the
 * adapter had set.
 */
package com.zalviren.carbon.view.event.polling

import com.zalviren.carbon.model.entity.Poll
import com.zalviren.carbon.model.entity.PollOption
import com.zalviren.carbon.model.request.VotePollRequest
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.view.event.EventFeatureCalls
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single

/**
 * The polls of a polling component, or of a session or live stream in it, and voting on them.
 */
class PollingListFragmentPresenterImpl(private val eventInteractor: EventInteractor) :
    BaseListFragmentPresenterImpl<Poll, PollingListFragmentView>(), PollingListFragmentPresenter {

    /**
     * Zero until loadPolls runs, which keeps refresh from fetching before then.
     */
    private var componentId = 0L
    private var eventId = 0L
    /**
     * Null or non-positive means none, as judged by EventFeatureCalls.isSet.
     */
    private var sessionId: Long? = null
    private var liveStreamId: Long? = null

    override fun loadPolls(componentId: Long, eventId: Long, sessionId: Long?, liveStreamId: Long?) {
        Logger.d(logTag, "loadPolls() called with: componentId = [$componentId], eventId = [$eventId], sessionId = [$sessionId], liveStreamId = [$liveStreamId]")
        this.componentId = componentId
        this.eventId = eventId
        this.sessionId = sessionId
        this.liveStreamId = liveStreamId
        fetchPolls()
    }

    override fun refresh() {
        super.refresh()
        if (eventId > 0L && componentId > 0L) {
            fetchPolls()
        }
    }

    private fun fetchPolls() {
        val session = sessionId
        val liveStream = liveStreamId
        // Example: sessionId -1 with liveStreamId 4 picks the live stream's polls, while sessionId
        // 3 uses the interactor whatever liveStreamId holds.
        val source: Single<List<Poll>> = when {
            EventFeatureCalls.isSet(session) ->
                eventInteractor.fetchPollList(eventId, session!!, null, null).map { it.polls }
            EventFeatureCalls.isSet(liveStream) ->
                EventFeatureCalls.call { it.getLiveStreamPolls(eventId, componentId, liveStream!!) }.map { Poll.fromJsonApi(it) }
            else ->
                EventFeatureCalls.call { it.getPollingPolls(eventId, componentId) }.map { Poll.fromJsonApi(it) }
        }
        clearListOperationsDisposable()
        // Null polls are dropped before the view sees the list, and an empty result shows the
        // empty state instead of the content.
        addListOperationsDisposable(source
            .map { polls -> ArrayList(polls.filterNotNull()) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : WorkerDisposableSingleObserver<ArrayList<Poll>>(view, true) {
                override fun onSuccess(polls: ArrayList<Poll>) {
                    super.onSuccess(polls)
                    val currentView = this@PollingListFragmentPresenterImpl.view ?: return
                    currentView.setItems(polls)
                    if (polls.isEmpty()) currentView.showEmptyState() else currentView.showContent()
                }
            }))
    }

    /**
     * Sends the picked option; the poll comes back with the counted votes and replaces its row.
     */
    override fun submitVote(poll: Poll, vote: PollOption) {
        val request = VotePollRequest(vote.id)
        val session = sessionId
        val liveStream = liveStreamId
        // The same three-way choice as in fetchPolls, so a vote goes to the source the list came
        // from.
        val source = when {
            EventFeatureCalls.isSet(session) ->
                EventFeatureCalls.call { it.voteSessionPoll(request, eventId, componentId, session!!, poll.id) }
            EventFeatureCalls.isSet(liveStream) ->
                EventFeatureCalls.call { it.voteLiveStreamPoll(request, eventId, componentId, liveStream!!, poll.id) }
            else ->
                EventFeatureCalls.call { it.voteOnPoll(request, eventId, componentId, poll.id) }
        }
        // When the response holds no poll, the poll as sent is shown instead.
        addDisposable(source
            .map { document -> Poll.fromJsonApi(document.get()) ?: poll }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : WorkerDisposableSingleObserver<Poll>(view, false) {
                override fun onSuccess(updated: Poll) {
                    super.onSuccess(updated)
                    // A returned poll without a selection keeps the user's pick. This keeps the
                    // row shown as voted with its buttons disabled, because PollsAdapter allows
                    // voting only while no option is selected.
                    if (updated.selectedOption == null) updated.selectedOption = vote
                    this@PollingListFragmentPresenterImpl.view?.updateItem(updated, false)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The pick was not counted, so the row shows no vote again.
                    poll.selectedOption = null
                    this@PollingListFragmentPresenterImpl.view?.updateItem(poll, false)
                }
            }))
    }
}
