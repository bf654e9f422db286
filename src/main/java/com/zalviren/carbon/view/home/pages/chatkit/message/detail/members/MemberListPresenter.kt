package com.zalviren.carbon.view.home.pages.chatkit.message.detail.members

import com.zalviren.carbon.model.entity.Connection
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListPresenter

interface MemberListPresenter : BaseAttendeeListPresenter<Connection, MemberListView> {

    /**
     * Shows these members; refresh reads them again from the stored connections.
     */
    fun setMembers(members: ArrayList<Connection>)
}
