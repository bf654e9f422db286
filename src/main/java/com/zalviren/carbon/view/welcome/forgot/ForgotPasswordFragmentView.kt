package com.zalviren.carbon.view.welcome.forgot

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

/**
 * The forgot-password form. The server's answer is shown in a dialog before the screen goes back.
 */
interface ForgotPasswordFragmentView : BaseToolbarFragmentView {

    override fun showMessageDialog(message: String)
}
