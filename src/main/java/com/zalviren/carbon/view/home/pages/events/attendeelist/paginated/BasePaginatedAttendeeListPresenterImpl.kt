/*
 * Runs the base attendee loading and then either fetches participants or gives up on the screen.
 * When the base presenter ends with no component, the failure is logged, an empty state and a
 * toast are shown, and the view is asked to go back.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.paginated

import androidx.compose.runtime.internal.StabilityInferred

import com.zalviren.carbon.model.entity.AttendeeItem
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListPresenterImpl
import com.drarerex.frame.provider.helper.Logger

@StabilityInferred(parameters = 4)
open class BasePaginatedAttendeeListPresenterImpl<AttendeeType: AttendeeItem, AttendeeListViewType: BasePaginatedAttendeeListView<AttendeeType>>(
        eventInteractor: EventInteractor,
        attendeeInteractor: AttendeeInteractor,
        connectionInteractor: ConnectionInteractor
) : BaseAttendeeListPresenterImpl<AttendeeType, AttendeeListViewType>(eventInteractor, attendeeInteractor, connectionInteractor) {

    override fun loadAttendees(componentId: Long) {
        super.loadAttendees(componentId)

        // component is read only after super.loadAttendees has run, so that call must stay first.
        if (component != null) fetchParticipants()
        else {
            // This exception is never thrown. It only carries the id for the log entry and the
            // toast text.
            val exception = NullPointerException("Component is null with this id: $componentId")
            Logger.e(logTag, "executeAttendeeList: ", exception)
            view.showEmptyState()
            view.showToast(exception.message)
            view.onBackPressed()
        }
    }
}
