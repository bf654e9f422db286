/*
 * Adapts the shared account list for the add-account screen, showing the name of each account's
 * type as its detail text. Each holder is made from the item_account_add layout and gets its
 * Compose content once, at creation, drawing an AccountAddItemView from the holder's detail and
 * typeId.
 */
package com.zalviren.carbon.view.home.pages.me.account.addaccount.adapter

import android.view.View
import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Account
import com.zalviren.carbon.provider.helper.AccountHelper
import com.zalviren.carbon.provider.widget.AccountAddItemView
import com.zalviren.carbon.view.home.pages.me.account.base.adapter.AccountListAdapter
import com.zalviren.carbon.view.home.pages.me.account.base.adapter.AccountListViewHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter

class AccountAddAdapter(accountAddItemClickListener: BaseRecyclerAdapter.ItemClickListener<Account>) :
    AccountListAdapter(accountAddItemClickListener) {

    /**
     * Replaces the base adapter's detail text with the name AccountHelper returns for the
     * account's typeId.
     */
    override fun getDetailText(account: Account): String = AccountHelper.getTypeName(account.typeId)

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): AccountAddViewHolder {
        inflateHolderView(parent, R.layout.item_account_add).run {
            val holder = AccountAddViewHolder(this)
            // Content is set here, while the holder is being created, before it is handed back to
            // the adapter.
            holder.initComposeContent()
            return holder
        }
    }

    class AccountAddViewHolder(itemView: View) : AccountListViewHolder(itemView) {
        override fun initComposeContent() {
            composeContainer.setContent {
                AccountAddItemView(detail, typeId)
            }
        }
    }
}
