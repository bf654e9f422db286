/*
 * Gets a WebexUser by building a WebexAuthFragment and forwarding the result or error of its
 * observeUser. Single.fromCallable defers building the fragment until subscription, so each
 * subscription creates its own fragment.
 */
package com.zalviren.carbon.provider.manager.webex

import com.zalviren.carbon.model.entity.WebexUser
import com.zalviren.carbon.view.welcome.webex.WebexAuthFragment
import io.reactivex.rxjava3.core.Single

class WebexAuthInteractorImpl : WebexAuthInteractor {
    
    private fun createFragment(): WebexAuthFragment {
        return WebexAuthFragment.Builder()
            .showInActivity()
    }

    override fun getWebexUser(userId: String?): Single<WebexUser> {
        return Single.fromCallable {
            createFragment()
        }.flatMap { authFragment ->
            authFragment.observeUser(userId)
        }
    }

}
