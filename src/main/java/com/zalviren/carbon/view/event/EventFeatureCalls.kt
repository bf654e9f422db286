package com.zalviren.carbon.view.event

import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.provider.network.service.EventService
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * Calls of the event features (polls, questions) that the event interactor does not offer: the
 * component-level and live-stream variants and voting, made on the app's EventService.
 */
object EventFeatureCalls {

    @JvmStatic
    fun <T : Any> call(request: (EventService) -> Observable<T>): Single<T> =
        CarbonApp.getInstance().getAppComponent().networkManager()
            .flatMap { networkManager -> request(networkManager.eventService).singleOrError() }

    @JvmStatic
    fun componentPath(eventId: Long, componentId: Long): String = "v1/events/$eventId/components/$componentId"

    /**
     * A session or live stream id counts only when positive (screens pass -1 for none).
     */
    @JvmStatic
    fun isSet(id: Long?): Boolean = id != null && id > 0L
}
