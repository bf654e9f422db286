package com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list

import com.zalviren.carbon.model.entity.Connection
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

/**
 * Lists the user's connections that can still join the conversation.
 */
interface AddMemberListPresenter : BaseListFragmentPresenter<Connection?, AddMemberListView>
