/*
 * Shows connections as selectable participant rows that can be narrowed by a text filter. The
 * adapter inflates each row into a ParticipantViewHolder, fills it from the connection's profile,
 * and asks the injected getter whether that connection is selected.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list.adapter

import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Connection
import com.zalviren.carbon.provider.helper.ConnectionHelper
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.adapter.BaseFilterRecyclerAdapter
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.OnAsyncGetter

/**
 * The filtering and click dispatch come from the base adapter; only matching, holder creation and
 * binding are defined here.
 */
class ParticipantAdapter(
        private val onSelectionGetter: OnAsyncGetter<Boolean, Connection>,
        itemClickListener: BaseRecyclerAdapter.ItemClickListener<Connection>
) : BaseFilterRecyclerAdapter<Connection, ParticipantViewHolder>(itemClickListener) {

    /**
     * Locked on the adapter instance; the match test itself is delegated to
     * ConnectionHelper.matchesQuery.
     */
    @Synchronized
    override fun matchesFilter(indexItem: Connection, filterText: String): Boolean =
            ConnectionHelper.matchesQuery(indexItem, filterText)

    override fun createHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder =
            ParticipantViewHolder(inflateHolderView(parent, R.layout.item_participant))

    override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
        Logger.verbose(logTag, "onBindViewHolder() called with: holder = [$holder], position = [$position]")
        // A null entry at this position binds nothing, so the holder keeps whatever it showed
        // before.
        items[position]?.apply {
            profile.run {
                // The avatar is circle-cropped, and the avatar placeholder is shown until the
                // picture URL loads.
                GlideProvider.loadImage(holder.imageAvatar.context,
                        pictureUrl, holder.imageAvatar, RequestOptions.circleCropTransform(), RequestOptions().placeholder(R.drawable.placeholder_avatar))
                holder.textFullName.text = fullName
                TextUtilsFrame.setText(title, holder.textTitle)
                TextUtilsFrame.setText(company, holder.textCompany)
            }
            // The selected state is read again on every bind, so a row only shows a changed
            // selection after it is rebound.
            holder.imageSelection.isSelected = onSelectionGetter.get(this)
        }
    }
}
