/*
 * Turns typed and spoken queries into SearchQueryEvent posts on the shared event bus, and puts an
 * events sync in front of the access code dialog. submitQuery is the single path for queries; the
 * voice handler reuses it or shows an error snackbar. checkAccessCode tracks its sync subscription
 * with addDisposable and reports the outcome back to the view.
 */
package com.zalviren.carbon.view.home.pages.events.search

import com.zalviren.carbon.R
import com.zalviren.carbon.model.event.SearchQueryByVoiceEvent
import com.zalviren.carbon.model.event.SearchQueryEvent
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.OfflineErrorManager
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.view.base.BasePresenterImpl
import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl

class SearchFragmentPresenterImpl(private val eventInteractor: EventInteractor) : BaseFragmentPresenterImpl<SearchFragmentView>(), SearchFragmentPresenter {

    override fun submitQuery(query: String) {
        // Posts the query without any check, so an empty string is posted unchanged.
        BasePresenterImpl.getEventBusManager().post(SearchQueryEvent(query))
    }

    @Subscribe
    @Synchronized
    protected fun handleSearchQueryByVoiceEvent(searchQueryByVoiceEvent: SearchQueryByVoiceEvent) {
        Logger.debug(logTag, "handleSearchQueryByVoiceEvent() called with: searchQueryByVoiceEvent = [$searchQueryByVoiceEvent]")
        if (TextUtilsFrame.isNotEmpty(searchQueryByVoiceEvent.query)) {
            submitQuery(searchQueryByVoiceEvent.query!!)
        } else {
            view.showSnackbarRes(R.string.K3)
        }
    }

    override fun checkAccessCode() {
        val disposable = eventInteractor.syncEvents()
                .subscribeWith(object : WorkerDisposableCompletableObserver(view, true, false) {
                    override fun onComplete() {
                        super.onComplete()
                        view.showAccessCodeDialog()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Errors are checked in order. An OnPurposeException shows its own title
                        // and message, with an empty string for a null message. Offline errors
                        // come next, and anything else gets the generic snackbar.
                        if (e is OnPurposeException) {
                            val title = (e as OnPurposeException).title
                            val message = e.message
                            view.showMessage(title, message ?: "")
                        } else if (OfflineErrorManager.isOfflineError(e)) {
                            view.showSnackbarRes(R.string.w1)
                        } else {
                            view.showSnackbarRes(R.string.K3)
                        }
                    }
                })
        // Tracked by the base presenter; each tap adds a new subscription.
        addDisposable(disposable)
    }
}
