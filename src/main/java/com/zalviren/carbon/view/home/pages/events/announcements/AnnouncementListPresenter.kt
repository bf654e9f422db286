/*
 * Declares the announcement list presenter contract, adding one call that loads announcements for
 * a component id.
 */
package com.zalviren.carbon.view.home.pages.events.announcements

import com.zalviren.carbon.model.entity.Announcement
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

interface AnnouncementListPresenter : BaseListFragmentPresenter<Announcement, AnnouncementListView> {

    fun loadAnnouncements(componentId: Long)
}
