/*
 * Binds each poll to a row and turns a pick into a vote. onBindViewHolder rebuilds the option
 * buttons on every bind, shows each option's share of the total votes, checks the selected option,
 * and enables the buttons only for an open poll without a selection. The first pick sets
 * poll.selectedOption and calls the item click listener, and the presenter later updates the row
 * from the vote's response or error.
 */
package com.zalviren.carbon.view.event.polling.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Poll
import com.zalviren.carbon.model.entity.PollOption
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.ResourceHelper

/**
 * Lists polls with their options. Picking an option of an open poll the user has not voted on
 * makes it the poll's selection and reports the poll to the click listener, which votes.
 */
class PollsAdapter(itemClickListener: BaseRecyclerAdapter.ItemClickListener<Poll?>) :
    BaseRecyclerAdapter<Poll, PollViewHolder>(itemClickListener as BaseRecyclerAdapter.ItemClickListener<Poll>) {

    override fun createHolder(parent: ViewGroup, viewType: Int): PollViewHolder =
        PollViewHolder(inflateHolderView(parent, R.layout.item_poll))

    override fun onBindViewHolder(holder: PollViewHolder, position: Int) {
        val poll = items[position] ?: return
        holder.textQuestion.text = poll.question
        holder.textState.text = stateText(poll.pollState)

        val total = poll.totalVoteCount
        holder.textVotes.text = ResourceHelper.getQuantityString(R.plurals.poll_vote_count, total, total)

        val selected = poll.selectedOption
        val canVote = selected == null && isOpen(poll.pollState)
        val group = holder.radioGroupOptions
        // The listener is removed before the buttons are rebuilt and checked, so restoring a
        // checked option does not count as a new pick.
        group.setOnCheckedChangeListener(null)
        group.removeAllViews()
        for (option in poll.options) {
            val button = RadioButton(group.context)
            // Each button needs its own id so that the group can track the checked one and the
            // listener can find it by checkedId.
            button.id = View.generateViewId()
            // Integer percent, rounded down. Example: an option with 2 of 3 votes shows 66, and a
            // poll with no votes shows 0 for every option.
            val percent = if (total > 0) option.voteCount * 100 / total else 0
            button.text = ResourceHelper.getStringById(R.string.poll_option_result, option.text, percent)
            button.isChecked = selected != null && selected.id == option.id
            button.isEnabled = canVote
            button.tag = option
            group.addView(button, RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT))
        }
        if (canVote) {
            // Only rows that allow voting get a listener, and the button's tag carries the option
            // that was picked.
            group.setOnCheckedChangeListener { radioGroup, checkedId ->
                val option = radioGroup.findViewById<RadioButton>(checkedId)?.tag as? PollOption
                    ?: return@setOnCheckedChangeListener
                poll.selectedOption = option
                itemClickListener?.onItemClick(poll)
            }
        }
    }

    /**
     * A poll with no state counts as open. Only the exact state "open" allows voting, even though
     * stateText shows the open label for every state other than ongoing and closed.
     */
    private fun isOpen(state: String?): Boolean = state == null || state == "open"

    private fun stateText(state: String?): String =
        when (state) {
            "ongoing" -> ResourceHelper.getStringById(R.string.poll_state_ongoing)
            "closed" -> ResourceHelper.getStringById(R.string.poll_state_closed)
            else -> ResourceHelper.getStringById(R.string.poll_state_open)
        }
}
