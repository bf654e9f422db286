/*
 * Holds the refer card's views, bound by layout id. The adapter fills the header and message from
 * a ReferItem.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

class ReferViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
    @BindView(R.id.image_money_bank)
    lateinit var imageMoneyBank: ImageView

    @BindView(R.id.text_header)
    lateinit var textHeader: TextView

    @BindView(R.id.text_message)
    lateinit var textMessage: TextView
}
