/*
 * Binds one lobby live stream content row, writing the content data's display name and description
 * into two TextViews bound with ButterKnife.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.livestreamlist

import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.LobbyBlockContent
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListViewHolder
import com.drarerex.frame.provider.helper.Logger

class LobbyLiveStreamListViewHolder(itemView: View) : BaseLobbyChildListViewHolder<LobbyBlockContent>(itemView) {

    @BindView(R.id.text_description)
    lateinit var textDescription: TextView

    @BindView(R.id.text_name)
    lateinit var textName: TextView

    /**
     * If data is null, both texts become null. A null content only logs, leaving whatever text the
     * row already shows.
     */
    override fun bind(content: LobbyBlockContent?) {
        if (content != null) {
            textName.text = content.data?.displayName
            textDescription.text = content.data?.displayDescription
        } else {
            Logger.d(TAG, "LobbyItemViewHolder.onBind() called with null item.")
        }
    }
}
