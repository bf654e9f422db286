/*
 * Handles submission by posting a FirebaseEmailEvent with the email, password and register flag to
 * the shared event bus, leaving sign-in or sign-up to its subscribers.
 */
package com.zalviren.carbon.view.welcome.password

import com.zalviren.carbon.model.event.FirebaseEmailEvent
import com.drarerex.frame.view.base.BasePresenterImpl
import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

class PasswordFragmentPresenterImpl : BaseFragmentPresenterImpl<BaseToolbarFragmentView>(), PasswordFragmentPresenter {

    override fun submitCredentials(email: String, password: String, register: Boolean) {
        BasePresenterImpl.eventBus.post(FirebaseEmailEvent(email, password, register))
    }
}
