/*
 * Adapts the shared attendee list screen for paged loading. Endless scrolling is switched on and
 * sorting does nothing, so rows stay in the order they were received. The adapter is the source
 * for the participant list, and it also receives the total count alongside the base class.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.paginated

import androidx.compose.runtime.internal.StabilityInferred

import com.zalviren.carbon.model.entity.AttendeeItem
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListFragment
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListPresenter
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.BasePaginatedAttendeeAdapter

import java.util.ArrayList

@StabilityInferred(parameters = 16)
abstract class BasePaginatedAttendeeListFragment<AttendeeType: AttendeeItem, AttendeeAdapterType: BasePaginatedAttendeeAdapter<AttendeeType>, AttendeeListViewType: BasePaginatedAttendeeListView<AttendeeType>, AttendeeListPresenterType: BaseAttendeeListPresenter<AttendeeType, AttendeeListViewType>> : BaseAttendeeListFragment<AttendeeType, AttendeeAdapterType, AttendeeListViewType, AttendeeListPresenterType>(), BasePaginatedAttendeeListView<AttendeeType> {

    override fun isEndlessScrollEnabled() = true

    override fun getSortedParticipants(participants: ArrayList<AttendeeType>) {}

    /**
     * With no adapter the list is empty. Otherwise it is copied, so a caller changing the result
     * does not change the adapter's list.
     */
    override fun getParticipants(): ArrayList<AttendeeType> {
        val attendeeAdapter = adapter
        val partcipants = attendeeAdapter?.getParticipants() ?: arrayListOf()
        return ArrayList(partcipants)
    }

    /**
     * Locked on the fragment instance, so the update to the base class and the update to the
     * adapter run as one step against other synchronized calls.
     */
    @Synchronized
    override fun setTotalParticipantCount(participantCount: Long) {
        super.setTotalParticipantCount(participantCount)
        val attendeeAdapter = adapter
        attendeeAdapter?.setTotalParticipantCount(participantCount)
    }

    /**
     * Adds nothing of its own. The type bounds only restrict the base Builder to paginated
     * fragments.
     */
    abstract class Builder<AttendeeType: AttendeeItem, BuilderType: Builder<AttendeeType, BuilderType, *>, AttendeeListFragmentType: BasePaginatedAttendeeListFragment<AttendeeType, *, *, *>> : BaseAttendeeListFragment.Builder<AttendeeType, BuilderType, AttendeeListFragmentType>()
}
