package com.zalviren.carbon.view.home.pages.events.agenda.adapter

import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R

/**
 * Date header of an agenda whose event runs in another timezone than the device: below the date
 * in the event's timezone it shows the same day in the device's timezone ("your time").
 */
class VirtualHeaderViewHolder(itemView: View) : HeaderViewHolder(itemView) {

    @BindView(R.id.Fa)
    lateinit var textYourTime: TextView

    @BindView(R.id.A4)
    lateinit var holderYourTime: View
}
