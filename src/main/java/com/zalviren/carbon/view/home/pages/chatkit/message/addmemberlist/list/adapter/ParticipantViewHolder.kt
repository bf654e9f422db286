/*
 * Holds the views of one participant row, which ButterKnife fills from the IDs in
 * item_participant.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

class ParticipantViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    /**
     * These lateinit fields throw UninitializedPropertyAccessException if read before binding has
     * run.
     */
    @BindView(R.id.image_avatar)
    lateinit var imageAvatar: ImageView
    @BindView(R.id.text_full_name)
    lateinit var textFullName: TextView
    @BindView(R.id.text_title)
    lateinit var textTitle: TextView
    @BindView(R.id.text_company)
    lateinit var textCompany: TextView

    @BindView(R.id.image_selection)
    lateinit var imageSelection: ImageView
}
