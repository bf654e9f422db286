/*
 * Declares the one action the password screen needs from its presenter: submitting the email,
 * password and register flag.
 */
package com.zalviren.carbon.view.welcome.password

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

interface PasswordFragmentPresenter : BaseToolbarFragmentPresenter<BaseToolbarFragmentView> {

    fun submitCredentials(email: String, password: String, register: Boolean)
}
