/*
 * Holds the welcome card's header and message views. It is also used as the fallback card for any
 * unrecognised type.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder

import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

class WelcomeViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
    @BindView(R.id.text_header)
    lateinit var textHeader: TextView

    @BindView(R.id.text_message)
    lateinit var textMessage: TextView
}
