/*
 * Turns SegmentManager.sendAsync into an RxJava Function, so it can be passed to
 * flatMapCompletable and each SegmentEvent is sent. apply and sendEvent return the same source.
 */
package com.zalviren.carbon.provider.manager.segment

import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.functions.Function

internal class AttendeeClickEventSender
constructor(
    private val manager: SegmentManager,
) : Function<SegmentEvent, CompletableSource> {

    override fun apply(segmentEvent: SegmentEvent): CompletableSource = sendEvent(segmentEvent)

    fun sendEvent(segmentEvent: SegmentEvent): CompletableSource =
        manager.sendAsync(segmentEvent)
}
