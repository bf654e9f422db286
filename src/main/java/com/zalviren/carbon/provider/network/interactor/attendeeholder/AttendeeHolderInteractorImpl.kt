/*
 * Keeps Attendee lists in Realm inside AttendeeHolder records, one for each type, component and
 * optional positive sub id. The holder id is derived from that triple and is the only key used to
 * find a holder, so save, fetch and delete must all receive the same triple. saveAttendees and
 * deleteHolder wrap the in-Realm upsert and delete in Completables. The other methods work on a
 * Realm the caller passes in.
 */
package com.zalviren.carbon.provider.network.interactor.attendeeholder

import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.model.entity.AttendeeHolder
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.OnAsyncSetter
import io.reactivex.rxjava3.core.Completable
import io.realm.Realm

class AttendeeHolderInteractorImpl : AttendeeHolderInteractor {

    @Synchronized
    private fun buildHolderId(type: Int, componentId: Long, subId: Long): String? {
        // subId is appended only when it is positive, so a subId of 0 or below gives the same id
        // as the component-level holder; createHolder and queryHolder both rely on this id
        // matching exactly.
        return TextUtilsFrame.f("_", type.toString(), componentId.toString()).let {
            if (subId > 0L) TextUtilsFrame.f("_", it, subId.toString()) else it
        }
    }

    @Synchronized
    private fun resolveRelationId(componentId: Long, subId: Long): Long =
        if (subId > 0L) subId else componentId

    @Synchronized
    private fun createHolder(type: Int, componentId: Long, subId: Long): AttendeeHolder =
        AttendeeHolder().apply {
            id = buildHolderId(type, componentId, subId)!!
            this.attendeeHolderType = type
            this.componentId = componentId
            this.relationId = resolveRelationId(componentId, subId)
        }

    /**
     * As in saveAttendees, the lock is held only while the Completable is built; the callback's
     * later call into the in-Realm method takes the lock again by itself.
     */
    @Synchronized
    override fun deleteHolder(type: Int, componentId: Long, subId: Long): Completable =
        RealmInteractorImpl.B(object : OnAsyncSetter<Realm> {
            override fun onResult(realm: Realm) {
                deleteHolderInRealm(realm, type, componentId, subId)
            }
        })

    @Synchronized
    override fun fetchHolder(
        realm: Realm,
        type: Int,
        componentId: Long,
        subId: Long
    ): AttendeeHolder? =
        RealmInteractorImpl.D(realm, queryHolder(realm, type, componentId, subId))

    @Synchronized
    fun queryHolder(realm: Realm, type: Int, componentId: Long, subId: Long): AttendeeHolder? =
        realm.where(AttendeeHolder::class.java)
            .equalTo("id", buildHolderId(type, componentId, subId))
            .findFirst()

    @Synchronized
    override fun deleteByComponent(realm: Realm, componentId: Long) {
        // Matches on the componentId field, which createHolder stores unchanged whatever the
        // subId, so holders of every type and sub id under the component are selected.
        realm.where(AttendeeHolder::class.java)
            .equalTo("componentId", componentId)
            .findAll()?.apply { RealmInteractorImpl.L(realm, this) }
    }

    @Synchronized
    fun upsertAttendees(
        realm: Realm, type: Int, componentId: Long, subId: Long,
        inputAttendeeList: List<Attendee?>, merge: Boolean
    ) {
        // A missing holder is created with its derived id, and in both cases the updated holder is
        // handed to RealmInteractorImpl.I, so a first save and later saves take the same path.
        val holder = fetchHolder(realm, type, componentId, subId) ?: createHolder(type, componentId, subId)
        holder.addAttendeeList(inputAttendeeList, merge)
        RealmInteractorImpl.I(holder)
    }

    @Synchronized
    override fun saveAttendees(
        type: Int, componentId: Long, subId: Long,
        inputAttendeeList: List<Attendee?>, merge: Boolean
    ): Completable = RealmInteractorImpl.A(object : OnAsyncSetter<Realm> {
        override fun onResult(realm: Realm) {
            upsertAttendees(realm, type, componentId, subId, inputAttendeeList, merge)
        }
    })


    @Synchronized
    fun deleteHolderInRealm(realm: Realm, type: Int, componentId: Long, subId: Long) {
        val holder = fetchHolder(realm, type, componentId, subId)
        // A missing holder makes this a no-op rather than an error.
        if (holder != null) {
            RealmInteractorImpl.K(realm, holder)
        }
    }
}
