/*
 * Operations the post-creation screen calls on its presenter: submitting a post and starting the
 * image picker in either mode.
 */
package com.zalviren.carbon.view.home.pages.events.wall.create

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface PostCreateToolbarPresenter : BaseToolbarFragmentPresenter<PostCreateToolbarView?> {
    fun submitPost(parentId: Long, componentId: Long, caption: String, pictureUrl: String)
    fun takePhoto()
    fun chooseFromLibrary()
}
