/*
 * Lists the screen callbacks the shake result presenter drives. The presenter passes its isPending
 * and isSourceMyself flags in as isInvited and isMyselfInvited.
 */
package com.zalviren.carbon.view.home.pages.shake.list

import com.zalviren.carbon.model.base.ShakerResultItem
import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.model.entity.ShakerUser
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

interface ShakerResultView : BaseListFragmentView<ShakerResultItem> {

    override fun dismissDialog()
    fun refreshData()
    fun showShakerUserDetail(shakerUser: ShakerUser, isFriend: Boolean, isInvited: Boolean, isMyselfInvited: Boolean)
    fun checkAction(profile: Profile, isFriend: Boolean, isInvited: Boolean, isMyselfInvited: Boolean)

}
