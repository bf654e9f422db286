package com.zalviren.carbon.view.event.qanda.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

/**
 * A question row: who asked, when, the question, and whether it still waits for review.
 */
class QAViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    @BindView(R.id.D2)
    lateinit var imageAvatar: ImageView

    @BindView(R.id.L9)
    lateinit var textName: TextView

    @BindView(R.id.X8)
    lateinit var textDate: TextView

    @BindView(R.id.X9)
    lateinit var textQuestion: TextView

    @BindView(R.id.Ca)
    lateinit var textWaitingReview: TextView
}
