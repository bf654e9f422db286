/*
 * Presenter contract for the follow-us list that adds one call, loading an event's social accounts
 * by id.
 */
package com.zalviren.carbon.view.home.pages.events.followus

import com.zalviren.carbon.model.entity.SocialAccount
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

interface FollowUsListPresenter : BaseListFragmentPresenter<SocialAccount, FollowUsListView> {

    fun loadForEvent(eventId: Long)
}
