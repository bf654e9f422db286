/*
 * Binds SocialAccount items to rows drawn with Compose. Each holder gets its Compose content once,
 * when it is created. Binding only pushes the account's detail and the type resolved from its
 * typeId into the holder's state. A recycled holder disposes its composition.
 */
package com.zalviren.carbon.view.home.pages.events.followus.adapter

import android.view.ViewGroup

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.SocialAccount
import com.zalviren.carbon.provider.helper.AccountHelper
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger

class FollowUsAdapter(itemClickListener: BaseRecyclerAdapter.ItemClickListener<SocialAccount>) : BaseRecyclerAdapter<SocialAccount, FollowUsViewHolder>(itemClickListener) {

    override fun inflateViewHolder(parent: ViewGroup, viewType: Int): FollowUsViewHolder {
        val view = inflateHolderView(parent, R.layout.w2)
        return FollowUsViewHolder(view)
    }

    override fun onBindViewHolder(holder: FollowUsViewHolder, position: Int) {
        Logger.debug(logTag, "onBindViewHolder() called with: holder = [$holder], position = [$position]")
        val socialAccount = items[position]
        val accountType = AccountHelper.getAccountType(socialAccount.typeId)
        holder.bindAccount(socialAccount, accountType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowUsViewHolder {
        // The cast assumes the base creation path returns the FollowUsViewHolder from
        // inflateViewHolder; content is set here once, so rebinding never calls setContent again.
        val holder = super.onCreateViewHolder(parent, viewType) as FollowUsViewHolder
        holder.initComposeContent()
        return holder
    }

    override fun onViewRecycled(holder: FollowUsViewHolder) {
        holder.composeContainer.disposeComposition()
    }
}
