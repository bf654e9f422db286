/*
 * What the presenter needs from the post-creation screen: its activity, the component id, the
 * upload callbacks, photo display and the post-created callback.
 */
package com.zalviren.carbon.view.home.pages.events.wall.create

import com.zalviren.carbon.view.base.upload.UploadingView
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

interface PostCreateToolbarView : BaseToolbarFragmentView, UploadingView {
    override fun getBaseActivity(): BaseActivity<*, *>
    fun getComponentId(): Long
    fun onMeetingProposed()
    fun showPhoto(photoUrl: String)
}
