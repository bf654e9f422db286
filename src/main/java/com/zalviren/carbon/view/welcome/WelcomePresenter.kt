package com.zalviren.carbon.view.welcome

import android.content.Intent
import com.drarerex.frame.view.activity.BaseActivityPresenter

/**
 * Sign-in actions of the welcome screen: email, Google, LinkedIn, SSO and Webex.
 */
interface WelcomePresenter : BaseActivityPresenter<WelcomeView> {

    /**
     * The Google account picker intent; its result goes to signInWithGoogle.
     */
    fun getSignInIntent2(): Intent

    /**
     * Checks which flow the email belongs to: password login, password sign-up or Webex.
     */
    fun signInWithEmail(email: String)

    fun signInWithGoogle(intent: Intent)

    /**
     * A null email lets the Webex page ask for it.
     */
    fun signInWithWebex(email: String?)

    fun signInWithSso()

    fun signInWithLinkedIn()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
