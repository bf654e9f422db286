/*
 * Holds the day and weekday labels of one calendar cell and makes the day label a size-by-size
 * square with a horizontal margin of padding on each side.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.calendar

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

class CalendarViewHolder(
    size: Int, padding: Int, itemView: View
) : BaseRecyclerViewHolder(itemView) {

    @BindView(R.id.text_day)
    lateinit var textDay: TextView

    @BindView(R.id.text_week_day)
    lateinit var textWeekDay: TextView

    /**
     * The lateinit views must already be bound when this runs, or reading textDay throws.
     */
    init {

        with(textDay) {

            (layoutParams as ViewGroup.MarginLayoutParams).setMargins(padding, 0, padding, 0)

            width = size
            height = size
        }
    }
}
