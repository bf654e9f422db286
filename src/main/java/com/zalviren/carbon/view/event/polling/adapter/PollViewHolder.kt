/*
 * Holds the four views of one poll row; PollViewHolder_ViewBinding assigns the lateinit fields
 * from the ids in their annotations and PollsAdapter fills them on each bind, and reading one
 * before it is assigned throws.
 */
package com.zalviren.carbon.view.event.polling.adapter

import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

/**
 * A poll row: the question, its state, the options and the vote count.
 */
class PollViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    @BindView(R.id.text_poll_question)
    lateinit var textQuestion: TextView

    @BindView(R.id.text_poll_state)
    lateinit var textState: TextView

    @BindView(R.id.radio_group_poll_options)
    lateinit var radioGroupOptions: RadioGroup

    @BindView(R.id.text_poll_votes)
    lateinit var textVotes: TextView
}
