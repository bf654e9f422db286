// Stand-in for the kizitonwose CalendarView 1.x library (not served): a RecyclerView that draws a real month grid per item
// (header, week rows of day cells, footer), with the binders, scrolling and lookups of the 1.x API that the app calls.
package com.kizitonwose.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.model.ScrollMode
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.MonthScrollListener
import com.kizitonwose.calendarview.ui.ViewContainer
import com.kizitonwose.calendarview.utils.Size
import com.kizitonwose.calendarview.utils.yearMonth
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth

open class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /** Layout of one day cell; read from `cv_dayViewResource` or set in code. */
    var dayViewResource: Int = 0
        set(value) {
            if (field != value) {
                field = value
                rebuildAdapter()
            }
        }

    /** Layout shown above each month's weeks; 0 for none. */
    var monthHeaderResource: Int = 0
        set(value) {
            if (field != value) {
                field = value
                rebuildAdapter()
            }
        }

    /** Layout shown below each month's weeks; 0 for none. */
    var monthFooterResource: Int = 0
        set(value) {
            if (field != value) {
                field = value
                rebuildAdapter()
            }
        }

    var dayBinder: DayBinder<*>? = null
        set(value) {
            field = value
            // The library recreates its view holders when a binder is set, but this stub only
            // rebinds them, so cells keep the containers an earlier binder created.
            notifyCalendarChanged()
        }

    var monthHeaderBinder: MonthHeaderFooterBinder<*>? = null
        set(value) {
            field = value
            notifyCalendarChanged()
        }

    var monthFooterBinder: MonthHeaderFooterBinder<*>? = null
        set(value) {
            field = value
            notifyCalendarChanged()
        }

    var monthScrollListener: MonthScrollListener? = null

    /** [RecyclerView.HORIZONTAL] or [RecyclerView.VERTICAL]; months scroll along it. */
    var orientation: Int = RecyclerView.VERTICAL
        set(value) {
            if (field != value) {
                field = value
                updateLayoutManager()
            }
        }

    /** PAGED snaps one month at a time. */
    var scrollMode: ScrollMode = ScrollMode.CONTINUOUS
        set(value) {
            if (field != value) {
                field = value
                updateSnapHelper()
            }
        }

    /** Cell size; see [Size]. */
    var daySize: Size = DAY_SIZE_SQUARE
        set(value) {
            if (field != value) {
                field = value
                rebuildAdapter()
            }
        }

    private val months = ArrayList<CalendarMonth>()
    private var lastReportedMonth: CalendarMonth? = null
    private var snapHelper: PagerSnapHelper? = null
    private val monthAdapter = MonthAdapter()

    init {
        if (attrs != null) {
            for (i in 0 until attrs.attributeCount) {
                // This stub reads only these five attributes and ignores the rest, whereas the
                // library also reads others such as cv_inDateStyle, cv_outDateStyle and
                // cv_maxRowCount.
                when (attrs.getAttributeName(i)) {
                    "cv_dayViewResource" -> dayViewResource = attrs.getAttributeResourceValue(i, 0)
                    "cv_monthHeaderResource" -> monthHeaderResource = attrs.getAttributeResourceValue(i, 0)
                    "cv_monthFooterResource" -> monthFooterResource = attrs.getAttributeResourceValue(i, 0)
                    // 0 = horizontal, 1 = vertical, as in the library's attrs.
                    "cv_orientation" -> orientation =
                        if (attrs.getAttributeIntValue(i, 1) == 0) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL
                    // 0 = continuous, 1 = paged.
                    "cv_scrollMode" -> scrollMode =
                        if (attrs.getAttributeIntValue(i, 0) == 1) ScrollMode.PAGED else ScrollMode.CONTINUOUS
                }
            }
        }
        itemAnimator = null
        setHasFixedSize(false)
        updateLayoutManager()
        updateSnapHelper()
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleMonth(false)
                }
            }
        })
    }

    /**
     * Shows every month from startMonth to endMonth, both included, with weeks starting on
     * firstDayOfWeek.
     */
    fun setup(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek) {
        months.clear()
        var month = startMonth
        while (!month.isAfter(endMonth)) {
            months.add(CalendarMonth.of(month, firstDayOfWeek))
            month = month.plusMonths(1)
        }
        lastReportedMonth = null
        if (adapter !== monthAdapter) {
            adapter = monthAdapter
        } else {
            monthAdapter.notifyDataSetChanged()
        }
        post { reportVisibleMonth(true) }
    }

    fun notifyCalendarChanged() {
        if (adapter === monthAdapter) {
            monthAdapter.notifyDataSetChanged()
        }
    }

    /** Rebinds every month grid that shows the date, as its own day or as an in/out date. */
    @JvmOverloads
    fun notifyDateChanged(date: LocalDate, owner: DayOwner = DayOwner.THIS_MONTH) {
        // This stub ignores the owner argument and rebinds every whole month whose grid holds the
        // date, whereas the library rebinds only the one day cell in the month that the owner
        // picks.
        for (index in months.indices) {
            val month = months[index]
            if (month.weekDays.any { week -> week.any { it.date == date } }) {
                monthAdapter.notifyItemChanged(index)
            }
        }
    }

    fun scrollToMonth(month: YearMonth) {
        val index = indexOfMonth(month)
        if (index != RecyclerView.NO_POSITION) {
            (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
            post { reportVisibleMonth(false) }
        }
    }

    fun smoothScrollToMonth(month: YearMonth) {
        val index = indexOfMonth(month)
        if (index != RecyclerView.NO_POSITION) {
            // RecyclerView's smooth scroll stops as soon as the month is in view, so the month can
            // end at either edge, whereas the library scrolls it to the start.
            smoothScrollToPosition(index)
        }
    }

    @JvmOverloads
    fun scrollToDate(date: LocalDate, owner: DayOwner = DayOwner.THIS_MONTH) {
        // This stub only brings the month's start into view, whereas in a vertical calendar the
        // library also scrolls on to the date's week row.
        scrollToMonth(monthOf(date, owner))
    }

    fun findFirstVisibleMonth(): CalendarMonth? {
        val manager = layoutManager as? LinearLayoutManager ?: return null
        var position = manager.findFirstCompletelyVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION) {
            position = manager.findFirstVisibleItemPosition()
        }
        return months.getOrNull(position)
    }

    private fun monthOf(date: LocalDate, owner: DayOwner): YearMonth = when (owner) {
        DayOwner.PREVIOUS_MONTH -> date.yearMonth.plusMonths(1)
        DayOwner.NEXT_MONTH -> date.yearMonth.minusMonths(1)
        DayOwner.THIS_MONTH -> date.yearMonth
    }

    private fun indexOfMonth(month: YearMonth): Int {
        val index = months.indexOfFirst { it.yearMonth == month }
        return if (index < 0) RecyclerView.NO_POSITION else index
    }

    private fun reportVisibleMonth(force: Boolean) {
        val listener = monthScrollListener ?: return
        val month = findFirstVisibleMonth() ?: return
        if (force || month != lastReportedMonth) {
            lastReportedMonth = month
            listener.invoke(month)
        }
    }

    private fun updateLayoutManager() {
        layoutManager = LinearLayoutManager(context, orientation, false)
    }

    private fun updateSnapHelper() {
        if (scrollMode == ScrollMode.PAGED) {
            if (snapHelper == null) {
                snapHelper = PagerSnapHelper().also { it.attachToRecyclerView(this) }
            }
        } else if (snapHelper != null) {
            snapHelper?.attachToRecyclerView(null)
            snapHelper = null
        }
    }

    /** Holders keep their inflated cells, so layout or size changes need fresh holders. */
    private fun rebuildAdapter() {
        if (adapter === monthAdapter) {
            adapter = null
            adapter = monthAdapter
        }
    }

    /** A day cell whose height follows [daySize], or its own width when the size is derived. */
    private inner class DayCell(context: Context) : FrameLayout(context) {
        var container: ViewContainer? = null

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val size = daySize
            val width = if (size.width != Int.MIN_VALUE) size.width else MeasureSpec.getSize(widthMeasureSpec)
            val height = if (size.height != Int.MIN_VALUE) size.height else width
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
        }
    }

    private inner class MonthViewHolder(
        root: LinearLayout,
        val headerView: View?,
        val footerView: View?,
        val weekRows: List<LinearLayout>,
        val cells: List<List<DayCell>>
    ) : RecyclerView.ViewHolder(root) {
        var headerContainer: ViewContainer? = null
        var footerContainer: ViewContainer? = null
    }

    private inner class MonthAdapter : RecyclerView.Adapter<MonthViewHolder>() {

        override fun getItemCount(): Int = months.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val root = LinearLayout(parent.context)
            root.orientation = LinearLayout.VERTICAL
            root.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val header = if (monthHeaderResource != 0) inflater.inflate(monthHeaderResource, root, false) else null
            header?.let { root.addView(it) }
            val rows = ArrayList<LinearLayout>()
            val cells = ArrayList<List<DayCell>>()
            // A month spans at most six weeks.
            for (week in 0 until 6) {
                val row = LinearLayout(parent.context)
                row.orientation = LinearLayout.HORIZONTAL
                val rowCells = ArrayList<DayCell>()
                for (day in 0 until 7) {
                    val cell = DayCell(parent.context)
                    val fixedWidth = daySize.width != Int.MIN_VALUE
                    cell.layoutParams = LinearLayout.LayoutParams(
                        if (fixedWidth) daySize.width else 0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        if (fixedWidth) 0f else 1f
                    )
                    if (dayViewResource != 0) {
                        cell.addView(inflater.inflate(dayViewResource, cell, false))
                    }
                    row.addView(cell)
                    rowCells.add(cell)
                }
                root.addView(row, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ))
                rows.add(row)
                cells.add(rowCells)
            }
            val footer = if (monthFooterResource != 0) inflater.inflate(monthFooterResource, root, false) else null
            footer?.let { root.addView(it) }
            return MonthViewHolder(root, header, footer, rows, cells)
        }

        @Suppress("UNCHECKED_CAST")
        override fun onBindViewHolder(holder: MonthViewHolder, position: Int) {
            val month = months[position]
            holder.headerView?.let { header ->
                val binder = monthHeaderBinder as MonthHeaderFooterBinder<ViewContainer>?
                if (binder != null) {
                    val container = holder.headerContainer ?: binder.create(header).also { holder.headerContainer = it }
                    binder.bind(container, month)
                }
            }
            for (week in holder.weekRows.indices) {
                val row = holder.weekRows[week]
                val days = month.weekDays.getOrNull(week)
                if (days == null) {
                    row.visibility = View.GONE
                    continue
                }
                row.visibility = View.VISIBLE
                for (index in days.indices) {
                    val cell = holder.cells[week][index]
                    val dayView = if (cell.childCount > 0) cell.getChildAt(0) else null
                    val binder = dayBinder as DayBinder<ViewContainer>?
                    if (dayView != null && binder != null) {
                        val container = cell.container ?: binder.create(dayView).also { cell.container = it }
                        binder.bind(container, days[index])
                    }
                }
            }
            holder.footerView?.let { footer ->
                val binder = monthFooterBinder as MonthHeaderFooterBinder<ViewContainer>?
                if (binder != null) {
                    val container = holder.footerContainer ?: binder.create(footer).also { holder.footerContainer = it }
                    binder.bind(container, month)
                }
            }
        }
    }

    companion object {
        /** Square cells that split the calendar width into seven columns. */
        @JvmField
        val DAY_SIZE_SQUARE = Size(Int.MIN_VALUE, Int.MIN_VALUE)

        /** Cells split the width into seven columns and take the given height in pixels. */
        @JvmStatic
        fun sizeAutoWidth(sizeHeight: Int): Size = Size(Int.MIN_VALUE, sizeHeight)
    }
}
