/*
 * Gets the SSO user by showing a SingleSignOnFragment and then following its observeUser result.
 * Single.fromCallable waits for subscription before creating the fragment, so each subscription
 * shows a new fragment.
 */
package com.zalviren.carbon.provider.manager.sso

import com.zalviren.carbon.model.entity.SSOUser
import com.zalviren.carbon.view.welcome.sso.SingleSignOnFragment
import io.reactivex.rxjava3.core.Single

class SingleSignOnInteractorImpl : SingleSignOnInteractor {

    private fun createFragment(): SingleSignOnFragment = SingleSignOnFragment.Builder().showInActivity()

    override fun getSSOUser(): Single<SSOUser> = Single
        .fromCallable { createFragment() }
        .flatMap(SsoUserMapper)
}
