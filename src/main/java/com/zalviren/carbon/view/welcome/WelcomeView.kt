package com.zalviren.carbon.view.welcome

import com.zalviren.carbon.model.entity.ProviderInfo
import com.drarerex.frame.view.activity.BaseActivityView

/**
 * The welcome screen: email entry, the provider buttons and the routes out of sign-in.
 */
interface WelcomeView : BaseActivityView {

    /**
     * Opens the password step for the typed email; in sign-up mode it asks for the password
     * twice.
     */
    fun openPasswordScreen(useForSignUp: Boolean)

    /**
     * Restarts at the splash screen, which routes a signed-in user home.
     */
    fun openSplashScreen()

    /**
     * Opens the profile form that completes a sign-up with the given provider.
     */
    fun showUserInfo(providerInfo: ProviderInfo)
}
