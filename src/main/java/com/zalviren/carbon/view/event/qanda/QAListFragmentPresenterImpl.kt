/*
 * Loads the Q&A settings and the question list for one scope and posts new questions to that same
 * scope. The scope is a session when sessionId is set, otherwise a live stream when liveStreamId
 * is set, otherwise the whole component; every `when` here checks them in that order. setup must
 * run first, because it stores the ids and starts both loads, and refresh and submitQuestion do
 * nothing until eventId and componentId are above zero. Loaded lists are shown newest first, and a
 * newly asked question is inserted at the top so that order holds.
 */
package com.zalviren.carbon.view.event.qanda

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Question
import com.zalviren.carbon.model.request.QARequest
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.view.event.EventFeatureCalls
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.FrameSingleObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single

/**
 * The questions of a Q&A component, or of a session or live stream in it, and asking new ones,
 * anonymously when the Q&A allows it.
 */
class QAListFragmentPresenterImpl(private val eventInteractor: EventInteractor) :
    BaseListFragmentPresenterImpl<Question, QAListFragmentView>(), QAListFragmentPresenter {

    /**
     * Both stay 0 until setup runs, and a 0 here is how refresh and submitQuestion tell that setup
     * has not happened.
     */
    private var eventId = 0L
    private var componentId = 0L
    /**
     * When both sessionId and liveStreamId are set, the session wins, because each branch tests
     * the session first.
     */
    private var sessionId: Long? = null
    private var liveStreamId: Long? = null

    override fun setup(eventId: Long, componentId: Long, sessionId: Long?, liveStreamId: Long?) {
        Logger.d(logTag, "setup() called with: eventId = [$eventId], componentId = [$componentId], sessionId = [$sessionId], liveStreamId = [$liveStreamId]")
        this.eventId = eventId
        this.componentId = componentId
        this.sessionId = sessionId
        this.liveStreamId = liveStreamId
        loadSettings()
        loadQuestions()
    }

    override fun refresh() {
        super.refresh()
        // A refresh before setup would query with zero ids, so the list reloads only after setup.
        if (eventId > 0L && componentId > 0L) {
            loadQuestions()
        }
    }

    /**
     * The anonymity switch shows only when the Q&A allows anonymous questions.
     */
    private fun loadSettings() {
        // The lambdas and the `!!` below read these locals, which fix the ids as they were when
        // this call started.
        val session = sessionId
        val liveStream = liveStreamId
        val source = when {
            EventFeatureCalls.isSet(session) -> EventFeatureCalls.call { it.getSessionQuestionAndAnswer(eventId, componentId, session!!) }
            EventFeatureCalls.isSet(liveStream) -> EventFeatureCalls.call { it.getLiveStreamQuestionAndAnswer(eventId, componentId, liveStream!!) }
            else -> EventFeatureCalls.call { it.getQuestionAndAnswer(eventId, componentId) }
        }
        // A missing document or a null flag maps to false, so the anonymity switch stays hidden
        // unless the flag is exactly true.
        addDisposable(source
            .map { document -> document.get()?.isAnonymousEnabled == true }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : FrameSingleObserver<Boolean>() {
                override fun onSuccess(anonymousEnabled: Boolean) {
                    super.onSuccess(anonymousEnabled)
                    view?.setAnonymousCheckVisible(anonymousEnabled)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A failed settings load also hides the switch, so anonymity is never offered
                    // without confirmation.
                    view?.setAnonymousCheckVisible(false)
                }
            }))
    }

    private fun loadQuestions() {
        val session = sessionId
        val liveStream = liveStreamId
        val source: Single<List<Question>> = when {
            // The three sources differ in paging. The session branch asks for page 1 with
            // PAGE_SIZE, and the live stream branch puts PAGE_SIZE in the URL. The component
            // branch passes no page size and falls back to an empty list when paginatedData is
            // null.
            EventFeatureCalls.isSet(session) ->
                eventInteractor.fetchQuestions(eventId, session!!, 1L, PAGE_SIZE)
            EventFeatureCalls.isSet(liveStream) ->
                EventFeatureCalls.call {
                    it.getQuestionsFromUrl(EventFeatureCalls.componentPath(eventId, componentId) +
                        "/live_streams/$liveStream/question_and_answer/questions?page[size]=$PAGE_SIZE")
                }.map { Question.fromJsonApi(it) }
            else ->
                eventInteractor.fetchQuestionsPage(eventId, componentId, null, null, "").map { it.paginatedData ?: emptyList() }
        }
        // List loads use the list-operation disposables, which are cleared before each new load is
        // added.
        clearListOperationsDisposable()
        // Null entries are dropped and the rest are sorted by createdAt, largest first; for
        // example, createdAt values 1, 3 and 2 come out as 3, 2, 1.
        addListOperationsDisposable(source
            .map { questions -> ArrayList(questions.filterNotNull().sortedByDescending { it.createdAt }) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : WorkerDisposableSingleObserver<ArrayList<Question>>(view, true) {
                override fun onSuccess(questions: ArrayList<Question>) {
                    super.onSuccess(questions)
                    // The presenter's current view is read here rather than the one passed to the
                    // observer, so a view detached since subscribing receives nothing.
                    val currentView = this@QAListFragmentPresenterImpl.view ?: return
                    currentView.setItems(questions)
                    // An empty result shows the empty state instead of an empty list.
                    if (questions.isEmpty()) currentView.showEmptyState() else currentView.showContent()
                }
            }))
    }

    /**
     * Sends the question and clears the input at once; when sending fails the text goes back
     * into the input.
     */
    override fun submitQuestion(question: String, anonymity: Boolean): Boolean {
        // Surrounding spaces are dropped, so input of only spaces becomes empty and returns false
        // without sending anything.
        val text = question.trim()
        if (text.isEmpty() || eventId <= 0L || componentId <= 0L) {
            return false
        }
        val session = sessionId
        val liveStream = liveStreamId
        // The request body is used only by the live stream and component branches; the session
        // branch passes the same fields one by one.
        val request = QARequest(text, anonymity, null, null)
        val source: Single<Question> = when {
            EventFeatureCalls.isSet(session) ->
                eventInteractor.postQuestion(text, anonymity, session!!, componentId, null, null)
            EventFeatureCalls.isSet(liveStream) ->
                EventFeatureCalls.call { it.createLiveStreamQuestion(eventId, componentId, liveStream!!, request) }
                    .map { Question.fromJsonApi(it.get()) }
            else ->
                EventFeatureCalls.call { it.createComponentQuestion(eventId, componentId, request) }
                    .map { Question.fromJsonApi(it.get()) }
        }
        addDisposable(source
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : FrameSingleObserver<Question>() {
                override fun onSuccess(asked: Question) {
                    super.onSuccess(asked)
                    val currentView = view ?: return
                    // Inserting at 0 keeps the newest-first order that loadQuestions sets up.
                    currentView.insertItem(0, asked)
                    currentView.showContent()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    val currentView = view ?: return
                    // The untrimmed text the user typed goes back into the input, not the trimmed
                    // text that was sent.
                    currentView.setInputText(question)
                    currentView.showSnackbarRes(R.string.error_question_not_sent)
                }
            }))
        // True means the send has started, not that it has succeeded; a failure is reported later
        // through onError.
        return true
    }

    companion object {
        /**
         * Only the session and live stream loads use this limit; the component load passes no
         * size.
         */
        private const val PAGE_SIZE = 50L
    }
}
