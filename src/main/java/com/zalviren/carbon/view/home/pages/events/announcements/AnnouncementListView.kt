package com.zalviren.carbon.view.home.pages.events.announcements

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Announcement
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

/**
 * The pinned announcements of an announcement component.
 */
interface AnnouncementListView : BaseListFragmentView<Announcement> {

    /** The announcements could not be read: the list shows its error state. */
    fun showLoadError() {
        showErrorRes(R.string.error_generic)
    }
}
