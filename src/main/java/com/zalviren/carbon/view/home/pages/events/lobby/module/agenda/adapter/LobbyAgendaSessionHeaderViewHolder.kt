/*
 * Holds the views of a time-header row in the agenda list; LobbyAgendaSessionAdapter fills them
 * directly rather than through bind.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.agenda.adapter

import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListViewHolder

open class LobbyAgendaSessionHeaderViewHolder(itemView: View) : BaseLobbyChildListViewHolder<Session>(itemView) {
    // Session Header View Binding
    @BindView(R.id.text_start_time)
    lateinit var textStartTime: TextView

    @BindView(R.id.text_your_time)
    lateinit var textYourTime: TextView

    /**
     * Wraps the your-time text; the adapter shows or hides it as a whole and leaves textYourTime
     * unchanged when hiding.
     */
    @BindView(R.id.holder_your_time)
    lateinit var holderYourTime: View
}
