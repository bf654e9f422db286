/*
 * Stateless singleton that maps a SingleSignOnFragment to the SingleSource from its observeUser().
 * This lets SingleSignOnInteractorImpl pass it directly to flatMap. apply and toSsoUser give the
 * same result.
 */
package com.zalviren.carbon.provider.manager.sso

import com.zalviren.carbon.model.entity.SSOUser
import com.zalviren.carbon.view.welcome.sso.SingleSignOnFragment
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

internal object SsoUserMapper : Function<SingleSignOnFragment, SingleSource<out SSOUser>> {
    override fun apply(fragment: SingleSignOnFragment): SingleSource<out SSOUser> = toSsoUser(fragment)

    fun toSsoUser(fragment: SingleSignOnFragment): SingleSource<out SSOUser> = fragment.observeUser()
}
