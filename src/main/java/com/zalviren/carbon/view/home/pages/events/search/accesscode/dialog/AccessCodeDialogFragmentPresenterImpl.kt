/*
 * Looks the code up with searchEvents, treats an empty result as a rejection, and otherwise syncs
 * the user's events before reporting success. The view shows loading while the chain runs and gets
 * its content back on either outcome. It then receives either the accept callback or an error
 * message under the input.
 */
package com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog

import com.zalviren.carbon.R
import com.zalviren.carbon.model.event.SearchQueryEvent
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.OfflineErrorManager
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.view.base.BasePresenterImpl
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.observers.DisposableCompletableObserver

/**
 * Sends the access code for the signed-in user; an accepted code makes the events it unlocks part
 * of the user's events, so they are synced and the search runs again.
 */
class AccessCodeDialogFragmentPresenterImpl(private val eventInteractor: EventInteractor) :
    BaseDialogFragmentPresenterImpl<AccessCodeDialogFragmentView>(), AccessCodeDialogFragmentPresenter {

    override fun submitAccessCode(code: String) {
        view.showLoading()
        // The code is trimmed here, so "  ABC12 " is searched as "ABC12"; the first two search
        // arguments are left null.
        addDisposable(eventInteractor.searchEvents(null, null, code.trim())
            .flatMapCompletable { events ->
                if (events.isEmpty()) Completable.error(OnPurposeException(ResourceHelper.getString(R.string.access_code_invalid)))
                else eventInteractor.syncEvents()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableCompletableObserver() {
                override fun onComplete() {
                    view?.showContent()
                    // Results shown in the search tabs are refreshed with the unlocked events.
                    BasePresenterImpl.getEventBusManager().post(SearchQueryEvent(""))
                    view?.onAccessCodeAccepted()
                }

                override fun onError(e: Throwable) {
                    // Logged before the view is touched, so every failure is recorded even when no
                    // view is attached.
                    Logger.e(tag, "submitAccessCode: ", e)
                    view?.showContent()
                    // A rejection built above carries the invalid-code text. Offline errors get
                    // their own text, and any other error is also shown as an invalid code.
                    val message = when {
                        e is OnPurposeException -> e.message ?: ResourceHelper.getString(R.string.access_code_invalid)
                        OfflineErrorManager.isOfflineError(e) -> ResourceHelper.getString(R.string.w1)
                        else -> ResourceHelper.getString(R.string.access_code_invalid)
                    }
                    view?.showCodeError(message)
                }
            }))
    }
}
