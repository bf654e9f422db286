/*
 * Presenter contract for the message-list screen, which exposes a page size.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.base

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface BaseMessageListToolbarPresenter<BaseMessagesViewT : BaseMessageListToolbarView>
    : BaseToolbarFragmentPresenter<BaseMessagesViewT> {

    val pageSize: Int
}
