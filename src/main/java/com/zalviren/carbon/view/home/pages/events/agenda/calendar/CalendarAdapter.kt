/*
 * Binds each CalendarItem to a day cell: the day-of-month and weekday labels get text, the day
 * label's background gets a tint, and both labels get text colors chosen from the item's
 * isSelected and isSelectionActive flags and from whether the day is today. The cell size is
 * worked out once from the given width, and every CalendarViewHolder created here gets that size
 * and padding. Today is fixed when the adapter is built from the timezone, so the today highlight
 * stays on that date for the adapter's whole life.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.calendar

import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.CalendarItem
import com.zalviren.carbon.provider.helper.CalendarHelper
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.adapter.BaseSelectionRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import java.time.LocalDate

class CalendarAdapter(
    timezone: String,
    width: Int,
    private val padding: Int,
    itemClickListener: BaseRecyclerAdapter.ItemClickListener<CalendarItem>
) : BaseSelectionRecyclerAdapter<CalendarItem, CalendarViewHolder>(itemClickListener) {
    /**
     * The day cell is the full width less the padding on both sides; e.g. width 120 and padding 10
     * give a 100 by 100 square.
     */
    private val itemSize: Int = width - padding * 2

    /**
     * Computed once here and not again, so binding never asks for the current date.
     */
    private val today: LocalDate = CalendarHelper.getToday(timezone)

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): CalendarViewHolder {
        return CalendarViewHolder(itemSize, padding, inflateHolderView(parent, R.layout.item_calendar_day))
    }

    override fun onBindViewHolder(holder: CalendarViewHolder, position: Int) {
        Logger.verbose(logTag, "onBindViewHolder() called with: holder = [$holder], position = [$position]")
        // A null slot is skipped, and the recycled holder keeps whatever text and colors it had
        // before.
        items[position]?.also {
            val selected = it.isSelected

            val day = it.day

            holder.textDay.text = day.formatDayOfMonth()
            holder.textWeekDay.text = day.formatWeekDay()

            holder.textDay.background.setTint(
                ResourceHelper.getColor(
                    if (selected) R.color.calendar_highlight
                    else R.color.calendar_surface
                )
            )

            if (!selected) {

                // Today keeps the highlight color while it is not the selected day
                if (CalendarHelper.toLocalDate(day).isEqual(today)) {

                    holder.textDay.setTextColor(ResourceHelper.getColor(R.color.calendar_highlight))
                    holder.textWeekDay.setTextColor(ResourceHelper.getColor(R.color.calendar_highlight))
                    // Returning here skips the coloring below, so today keeps the highlight colors
                    // even when selection is inactive, where other days are greyed out.
                    return
                }
            }

            // Each path sets both text colors, so a recycled holder never keeps colors from an
            // earlier item.
            if (it.isSelectionActive) {
                holder.textDay.setTextColor(
                    ResourceHelper.getColor(
                        if (selected) R.color.calendar_surface
                        else R.color.calendar_text
                    )
                )
                holder.textWeekDay.setTextColor(
                    ResourceHelper.getColor(
                        if (selected) R.color.calendar_highlight
                        else R.color.calendar_text
                    )
                )
            } else {
                // A selected item also lands here when selection is inactive, so it keeps the
                // highlight background but gets disabled text.
                holder.textDay.setTextColor(ResourceHelper.getColor(R.color.calendar_text_disabled))
                holder.textWeekDay.setTextColor(ResourceHelper.getColor(R.color.calendar_text_disabled))
            }
        }
    }
}
