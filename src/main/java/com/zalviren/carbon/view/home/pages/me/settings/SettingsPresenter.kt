package com.zalviren.carbon.view.home.pages.me.settings

import android.content.Intent
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

/**
 * Account actions of the settings screen: rate the app, delete the account, log out.
 */
interface SettingsPresenter : BaseToolbarFragmentPresenter<SettingsView> {

    /**
     * Handle the given intent
     *
     * @param data
     */
    fun handleIntent(data: Intent)

    /**
     * Sends the app rating answer: whether the user enjoys the app, with the optional feedback
     *
     * @param checked
     * @param feedback
     */
    fun sendAppReview(checked: Boolean, feedback: String)

    /**
     * Re-authenticate with the sign-in provider, then delete the account
     */
    fun checkDelete()

    fun logout()
}
