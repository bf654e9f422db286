/*
 * Resolves a WebexUser for a possibly null user id as a single RxJava emission.
 */
package com.zalviren.carbon.provider.manager.webex

import com.zalviren.carbon.model.entity.WebexUser
import io.reactivex.rxjava3.core.Single

interface WebexAuthInteractor {
    fun getWebexUser(userId: String?): Single<WebexUser>
}
