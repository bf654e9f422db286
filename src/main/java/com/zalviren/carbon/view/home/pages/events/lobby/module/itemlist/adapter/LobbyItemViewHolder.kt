/*
 * Fills one lobby item row. The item's picture is loaded into the icon through GlideProvider, with
 * a default item drawable as the placeholder and the provider's default transition. The name and
 * info are written to the two text views.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListViewHolder
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.GlideProvider

open class LobbyItemViewHolder(itemView: View) : BaseLobbyChildListViewHolder<Item>(itemView) {

    @BindView(7186)
    lateinit var imageIcon: ImageView

    @BindView(8196)
    lateinit var textName: TextView

    @BindView(8171)
    lateinit var textInfo: TextView

    override fun bind(item: Item?) {
        // A null item only logs a warning and leaves the views as they are, so a recycled row
        // keeps whatever it showed before.
        item?.let {
            GlideProvider.loadImage(
                imageIcon.context, it.pictureUrl, imageIcon,
                RequestOptions.placeholderOf(R.drawable.ic_item_default), GlideProvider.getDefaultTransition()
            )

            textName.text = item.name
            textInfo.text = item.info
        } ?: Logger.warn(TAG, "LobbyItemViewHolder.onBind() called with null item.")
    }
}
