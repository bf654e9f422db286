package com.zalviren.carbon.view.home.pages.connections.detail.accountlist

import com.zalviren.carbon.model.entity.Account
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

/**
 * A connection's social and contact accounts.
 */
interface ProfileAccountListView : BaseListFragmentView<Account>
