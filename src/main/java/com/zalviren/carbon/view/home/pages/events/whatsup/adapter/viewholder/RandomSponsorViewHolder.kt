/*
 * Holds the sponsor card's views, bound by the layout ids. The adapter loads the image and sets
 * the header and info texts.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

class RandomSponsorViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
    @BindView(R.id.image_sponsor)
    lateinit var imageSponsor: ImageView

    @BindView(R.id.text_header)
    lateinit var textHeader: TextView

    @BindView(R.id.text_info)
    lateinit var textInfo: TextView
}
