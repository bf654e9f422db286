/*
 * Sends the reset request through UserInteractor and reacts to the result of the returned Single
 * on the view. The subscription is registered through addDisposable, and only success is handled
 * here.
 */
package com.zalviren.carbon.view.welcome.forgot

import com.zalviren.carbon.provider.network.interactor.user.UserInteractor
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl

class ForgotPasswordFragmentPresenterImpl(private val userInteractor: UserInteractor) : BaseFragmentPresenterImpl<ForgotPasswordFragmentView>(), ForgotPasswordFragmentPresenter {
    override fun requestPasswordReset(email: String) {
        addDisposable(userInteractor.resetPassword(email)
                .subscribeWith(object : WorkerDisposableSingleObserver<String>(view, true) {
                    // super.onSuccess runs first. Then the message string from the Single is shown
                    // in a dialog and the screen closes. Errors go to
                    // WorkerDisposableSingleObserver's own onError, since it is not overridden
                    // here.
                    override fun onSuccess(message: String) {
                        super.onSuccess(message)
                        view.showMessageDialog(message)
                        view.goBack()
                    }
                }))
    }
}
