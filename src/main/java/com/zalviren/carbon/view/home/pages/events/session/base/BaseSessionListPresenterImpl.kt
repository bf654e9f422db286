/*
 * Base presenter for session lists. It joins or leaves sessions through SessionInteractor and
 * passes session updates, which arrive as UpdateSessionEvent, on to the view. joinSession posts
 * UpdateSessionEvent on both success and failure. handleUpdateSessionEvent waits 750 ms before
 * giving each event's session to updateItem, and a newer event for the same session cancels the
 * one still waiting. The waiting updates live in a private CompositeDisposable that attachView
 * creates, onViewDetached drops, and a switch to another session id replaces.
 */
package com.zalviren.carbon.view.home.pages.events.session.base

import androidx.compose.runtime.internal.StabilityInferred
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.ConflictedSessionHolder
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.event.UpdateSessionEvent
import com.zalviren.carbon.provider.enums.ReminderOption
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.OfflineErrorManager
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.FrameSingleObserver
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * An implementation of presenter with supported method relating to schedule
 */
@StabilityInferred(parameters = 0)
abstract class BaseSessionListPresenterImpl<SessionListViewType : BaseSessionListView>(
    private val eventInteractor: EventInteractor,
    protected val sessionInteractor: SessionInteractor
) : BaseListFragmentPresenterImpl<Session, SessionListViewType>(),
    BaseSessionListPresenter<SessionListViewType> {

    /**
     * Holds only the delayed update subscriptions. It is null after onViewDetached until the next
     * attachView or session switch, and in that time addUpdateDisposable and
     * clearUpdateDisposables do nothing.
     */
    private var disposables: CompositeDisposable? = null

    /**
     * Id of the session whose update was handled last. Because it starts at -1, the first event
     * for any other id takes the reset branch.
     */
    private var lastSessionId: Long = -1

    @Synchronized
    private fun addUpdateDisposable(disposable: Disposable) = disposables?.add(disposable)

    @Synchronized
    private fun clearUpdateDisposables() {
        disposables?.clear()
    }

    @Synchronized
    private fun resetDisposables() {
        // Creates a fresh container and registers it through addDisposable so it is disposed along
        // with the presenter's other subscriptions. The previous container is not cleared here.
        addDisposable(CompositeDisposable().also { disposables = it })
    }

    override fun attachView(view: SessionListViewType, compositeDisposable: CompositeDisposable) {
        super.attachView(view, compositeDisposable)
        // Gives each attached view a fresh container for delayed updates.
        resetDisposables()
    }

    protected fun getEventInteractor() = eventInteractor

    @Synchronized
    protected fun updateItem(session: Session?, removed: Boolean) {
        try {
            // Null sessions are ignored, and exceptions thrown by the view are logged rather than
            // rethrown.
            if (session != null) view.updateItem(session, removed)
        } catch (e: Exception) {
            Logger.e(tag, "updateItem: ", e)
        }
    }

    override fun onViewDetached(retain: Boolean) {
        super.onViewDetached(retain)
        disposables = null
    }

    @Subscribe
    @Synchronized
    protected open fun handleUpdateSessionEvent(updateSessionEvent: UpdateSessionEvent) {
        Logger.d(tag, "handleUpdateSessionEvent() called with: updateSessionEvent = [$updateSessionEvent]")
        // Events that carry no session are ignored.
        val updatedSession = updateSessionEvent.`object` ?: return

        val id = updatedSession.id
        // Example: events for session 5 arrive at 0 ms and 300 ms. The second clears the first
        // timer, so only the second update reaches the view, at about 1050 ms. An event for
        // session 6 in between would start a new container, and session 5's first timer would then
        // still fire.
        if (id != lastSessionId) {
            lastSessionId = id
            resetDisposables() // Reset for new session
        } else {
            clearUpdateDisposables() // Reuse, clear older session flows
        }

        // Apply the update after a short delay; a newer update for the same session cancels the pending one
        addUpdateDisposable(
            Completable.timer(750, TimeUnit.MILLISECONDS, Schedulers.io())
                .andThen(Single.just(updatedSession))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : FrameSingleObserver<Session>() {
                    override fun onSuccess(session: Session) {
                        super.onSuccess(session)
                        // Runs on the main thread. The event's isRemoved flag decides whether the
                        // row is removed or updated.
                        updateItem(session, updateSessionEvent.isRemoved)
                    }
                })
        )
    }

    /**
     * Sends the negation of SessionHelper.isInMyAgenda as the requested status, so each call flips
     * the session's agenda state. The reminder option is sent as its value, or null.
     */
    override fun joinSession(eventId: Long, session: Session, option: ReminderOption?) {
        addDisposable(
            sessionInteractor.updateJoinStatus(
                eventId,
                session.componentId,
                session.id,
                !SessionHelper.isInMyAgenda(session),
                option?.value
            )
                .subscribeWith(object : FrameSingleObserver<Session>() {
                    override fun onSuccess(session: Session) {
                        super.onSuccess(session)
                        // Posts the session returned by the server so subscribers such as
                        // handleUpdateSessionEvent refresh its row.
                        eventBus.post(UpdateSessionEvent(session))
                    }

                    override fun onError(error: Throwable) {
                        super.onError(error)
                        // Clears the joining flag on the local session and posts it first, so the
                        // row leaves its pending state whatever the error.
                        session.isJoining = false
                        eventBus.post(UpdateSessionEvent(session))

                        if (error is OnPurposeException) {
                            val payload = error.payload
                            // A Session payload is posted as a second update, after the local one,
                            // and then the error is shown. A ConflictedSessionHolder opens the
                            // conflict dialog with its list. Any other payload shows only the
                            // message.
                            if (payload is Session) {
                                eventBus.post(UpdateSessionEvent(payload))
                                view.showErrorMessage(
                                    error.title,
                                    error.message ?: ""
                                )
                            } else if (payload is ConflictedSessionHolder) {
                                view.showConflictDialog(
                                    error.title,
                                    error.message ?: "",
                                    payload.conflictedSessionList
                                )
                            } else {
                                view.showSnackbar(error.message)
                            }
                        } else if (OfflineErrorManager.isOfflineError(error)) {
                            view.showSnackbarRes(R.string.error_offline)
                        }

                    }
                })
        )
    }

}
