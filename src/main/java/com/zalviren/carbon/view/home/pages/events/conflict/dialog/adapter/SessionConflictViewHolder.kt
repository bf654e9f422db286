/*
 * Holds the two text views of a session conflict row, bound by Butter Knife from the item layout;
 * the adapter writes the date line and the session name into them.
 */
package com.zalviren.carbon.view.home.pages.events.conflict.dialog.adapter

import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

class SessionConflictViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    @BindView(R.id.text_session_date)
    lateinit var textSessionDate: TextView

    @BindView(R.id.text_session_name)
    lateinit var textSessionName: TextView

}
