/*
 * Declares the connection-picking list view, which also supplies the already-added participant ids
 * that the presenter excludes.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list

import com.zalviren.carbon.model.entity.Connection
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

interface AddMemberListView : BaseListFragmentView<Connection?> {

    fun getAddedParticipantIds(): List<String>
}
