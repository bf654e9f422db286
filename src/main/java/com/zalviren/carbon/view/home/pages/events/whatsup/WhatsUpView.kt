package com.zalviren.carbon.view.home.pages.events.whatsup

import com.zalviren.carbon.model.base.WhatsUpItem
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

/**
 * View of the "What's Up" smart feed: a list of cards of mixed types.
 */
interface WhatsUpView : BaseListFragmentView<WhatsUpItem>
