/*
 * Binds a list of Account entities into RecyclerView rows whose content is drawn with Compose.
 * Each holder gets its Compose content set once when it is created, and binding then only pushes
 * new detail text and a type into that holder's state. Subclasses can change the shown text by
 * overriding getDetailText.
 */
package com.zalviren.carbon.view.home.pages.me.account.base.adapter

import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Account
import com.zalviren.carbon.provider.helper.AccountHelper
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger

open class AccountListAdapter : BaseRecyclerAdapter<Account, AccountListViewHolder> {
    constructor()

    constructor(itemClickListener: BaseRecyclerAdapter.ItemClickListener<Account>) : super(itemClickListener)

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): AccountListViewHolder {
        val view = inflateHolderView(parent, R.layout.item_account_list)
        val viewHolder =
            AccountListViewHolder(view)
        viewHolder.initComposeContent()
        return viewHolder
    }

    override fun onBindViewHolder(holder: AccountListViewHolder, position: Int) {
        Logger.verbose(logTag, "onBindViewHolder() called with: holder = [$holder], position = [$position]")
        val account = items[position]
        holder.bind(
            getDetailText(account),
            AccountHelper.getAccountType(account.typeId)
        )
    }

    /**
     * Hook for subclasses; the base version shows the account's stored detail unchanged.
     */
    protected open fun getDetailText(account: Account): String {
        return account.detail // by default
    }
}
