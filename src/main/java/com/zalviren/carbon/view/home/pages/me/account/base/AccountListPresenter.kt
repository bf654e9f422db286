package com.zalviren.carbon.view.home.pages.me.account.base

import com.zalviren.carbon.model.entity.Account
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

/**
 * Presenter of the signed-in user's account list. It keeps the list in step with the stored
 * accounts while the view is attached.
 */
interface AccountListPresenter : BaseListFragmentPresenter<Account, AccountListView>
