/*
 * Turns a list of attendees into a Completable that reports a "QR Shared" analytics event for the
 * first attendee through SegmentManager. trackQrShare wraps event building in Single.create, so
 * buildQrShareEvent runs only once the result is subscribed. The built event then goes to
 * QrShareEventSender, which calls manager.sendAsync. An empty list yields an already completed
 * Completable, and nothing is sent. The component id given at construction is shared by every
 * event this builder makes.
 */
package com.zalviren.carbon.provider.manager.segment

import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.provider.helper.ComponentHelper
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.functions.Function

internal class QrShareEventBuilder
constructor(
    private val componentId: Long?,
    private val manager: SegmentManager,
) : Function<List<Attendee>, CompletableSource> {

    // apply lets an instance be passed straight to flatMapCompletable on a stream of attendee
    // lists.
    override fun apply(attendees: List<Attendee>): CompletableSource = trackQrShare(attendees)

    fun trackQrShare(attendees: List<Attendee>): CompletableSource =
        attendees
            // Take the first attendee and attach corresponding data.
            .firstOrNull()
            // If attendees can't be found, just complete the background task.
            ?.let { attendee ->
                Single
                    .create<SegmentEvent> { emitter ->
                        buildQrShareEvent(componentId, manager, attendee, emitter)
                    }
                    .flatMapCompletable(QrShareEventSender(manager))
            }
            ?: Completable.complete()

    private fun buildQrShareEvent(
        componentId: Long?,
        manager: SegmentManager,
        attendee: Attendee,
        emitter: SingleEmitter<SegmentEvent>,
    ) {
        // A null componentId skips the lookup, so component_id, component_name and feature_type_id
        // are all stored as null.
        val component = componentId?.let(ComponentHelper::getComponent)

        // build attendee event
        val event = SegmentEvent(
            manager.buildQrClickKey("share"),
            "QR Shared"
        )
        // Base properties come from the attendee's event, and the attendee and component fields
        // below are added to them.
        val props = manager.buildEventProperties(attendee.event)
        props["id"] = attendee.id
        props["type"] = "Attendee"
        props["name"] = attendee.profile.fullName
        // attach component
        props["component_id"] = componentId
        props["component_name"] = component?.name
        props["feature_type_id"] = component?.featureTypeId
        event.setProperties(props)

        // An exception thrown above never reaches onSuccess. Single.create routes it to onError
        // instead, so the returned Completable fails and no event is sent.
        emitter.onSuccess(event)
    }
}
