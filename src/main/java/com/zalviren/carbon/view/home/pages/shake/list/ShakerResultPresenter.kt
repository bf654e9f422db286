package com.zalviren.carbon.view.home.pages.shake.list

import com.zalviren.carbon.model.base.ShakerResultItem
import com.zalviren.carbon.model.entity.ShakerUser
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

interface ShakerResultPresenter : BaseListFragmentPresenter<ShakerResultItem, ShakerResultView> {
    /**
     * Open attendee detail
     *
     * @param shakerUser attendee
     */
    fun openUserDetail(shakerUser: ShakerUser, isConnectIntentAction: Boolean)

    /**
     * Add a new connection by given user id.
     *
     * @param userId user id.
     */
    fun addConnection(userId: Long)

    /**
     * Open my profile.
     */
    fun openMyProfile()

    /**
     * Remove the connection with the given user, or withdraw the request sent to them.
     */
    fun removeConnection(userId: Long)
}
