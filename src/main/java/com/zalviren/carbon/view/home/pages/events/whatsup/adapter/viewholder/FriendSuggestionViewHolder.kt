/*
 * Holds the views of one friend-suggestion card and a nested horizontal list of the attendee's
 * groups. The adapter fills the texts and image directly and passes groups through setGroups,
 * which replaces the nested adapter's data.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Group
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.group.GroupAdapter
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.widget.UniformTextView

class FriendSuggestionViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
    @BindView(R.id.image_friend_request)
    lateinit var imageFriendSuggestion: ImageView

    @BindView(R.id.text_name)
    lateinit var textName: UniformTextView

    @BindView(R.id.text_title)
    lateinit var textTitle: UniformTextView

    @BindView(R.id.text_company)
    lateinit var textCompany: UniformTextView

    @BindView(R.id.text_action)
    lateinit var textAction: TextView

    @BindView(R.id.recycler_group)
    lateinit var recyclerView: RecyclerView

    /**
     * One GroupAdapter per holder, kept across recycling. Only its data changes between binds.
     */
    private val groupAdapter: GroupAdapter

    /**
     * Reads the bound recyclerView, so binding must already have run in the superclass
     * constructor. Otherwise the lateinit access throws UninitializedPropertyAccessException.
     */
    init {
        groupAdapter = GroupAdapter()
        recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = groupAdapter
    }

    /**
     * Replaces the data on every call. An empty list clears whatever the recycled holder showed
     * before.
     */
    fun setGroups(groupList: ArrayList<Group>) {
        groupAdapter.setData(groupList)
    }
}
