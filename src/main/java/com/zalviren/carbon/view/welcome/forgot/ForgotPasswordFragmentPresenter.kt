/*
 * Presenter contract: the fragment hands the entered e-mail to requestPasswordReset.
 */
package com.zalviren.carbon.view.welcome.forgot

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface ForgotPasswordFragmentPresenter : BaseToolbarFragmentPresenter<ForgotPasswordFragmentView> {
    fun requestPasswordReset(email: String)
}
