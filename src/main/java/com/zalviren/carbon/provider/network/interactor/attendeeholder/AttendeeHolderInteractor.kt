/*
 * Declares the calls that store, read and delete attendee lists. deleteHolder and saveAttendees
 * run as Completables. fetchHolder and deleteByComponent work directly on a Realm the caller
 * passes in.
 */
package com.zalviren.carbon.provider.network.interactor.attendeeholder

import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.model.entity.AttendeeHolder
import io.reactivex.rxjava3.core.Completable
import io.realm.Realm

/**
 * Stored attendee lists, one holder per (type, component, sub-id).
 */
interface AttendeeHolderInteractor {

    fun deleteHolder(type: Int, componentId: Long, subId: Long): Completable

    fun fetchHolder(realm: Realm, type: Int, componentId: Long, subId: Long): AttendeeHolder?

    fun deleteByComponent(realm: Realm, componentId: Long)

    fun saveAttendees(
        type: Int, componentId: Long, subId: Long,
        inputAttendeeList: List<Attendee?>, merge: Boolean
    ): Completable
}
