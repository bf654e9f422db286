/*
 * Lists accounts for editing: each row shows the account's stored detail plus separate edit and
 * delete areas. When a row holder is created, each area is passed to ListUtils.r together with the
 * holder, the adapter's item list and its own listener from the constructor, and only after that
 * is the holder's Compose content set.
 */
package com.zalviren.carbon.view.home.pages.me.account.updateaccount.adapter

import android.view.View
import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Account
import com.zalviren.carbon.view.home.pages.me.account.base.adapter.AccountListAdapter
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.utils.ListUtils

class AccountUpdateAdapter(
    private var itemEditClickListener: BaseRecyclerAdapter.ItemClickListener<Account>,
    private var itemDeleteClickListener: BaseRecyclerAdapter.ItemClickListener<Account>
) : AccountListAdapter() {

    /**
     * Shows the stored detail string unchanged, without the type-specific formatting used
     * elsewhere.
     */
    override fun getDetailText(account: Account): String = account.detail

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountUpdateViewHolder {
        val view: View = inflateHolderView(parent, R.layout.item_account_update)
        val viewHolder = AccountUpdateViewHolder(view)
        ListUtils.r(viewHolder.composeEditContainer, viewHolder, itemEditClickListener, items)
        ListUtils.r(viewHolder.composeDeleteContainer, viewHolder, itemDeleteClickListener, items)

        viewHolder.initComposeContent()

        return viewHolder
    }
}
