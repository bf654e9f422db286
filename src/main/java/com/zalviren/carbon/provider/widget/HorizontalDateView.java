/*
 * Horizontal, snapping strip of calendar day cells that keeps one day selected and scrolled to the
 * centre. The caller fills items with setItems, sets a click listener, and then calls
 * setupAdapterAsync. That call waits for the list to have a width, sizes seven cells per visible
 * width, creates the CalendarAdapter and selects the starting day. Later setSelectedDay calls move
 * the selection and the scroll, and updateItem copies one item's selection-active flag into the
 * stored list and redraws it.
 */
package com.zalviren.carbon.provider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.CalendarItem;
import com.zalviren.carbon.provider.helper.CalendarHelper;
import com.zalviren.carbon.view.home.pages.events.agenda.calendar.CalendarAdapter;
import com.drarerex.frame.model.Day;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.ListUtils;

import java.util.ArrayList;

public class HorizontalDateView extends FrameLayout {

	@BindView(7837) protected RecyclerView recyclerView;
	private final ArrayList<CalendarItem> items;
	private CalendarAdapter adapter;
	private final LinearLayoutManager layoutManager;
	private BaseRecyclerAdapter.ItemClickListener<CalendarItem> itemClickListener;

	public HorizontalDateView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalDateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	/**
	 * The layout is inflated straight into this frame, and the snap helper settles scrolling on a
	 * single cell.
	 */
	public HorizontalDateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.items = new ArrayList<>();
		View inflate = LayoutInflater.from(context).inflate(getLayoutId(), this);
		ButterKnife.bind(this, inflate);
		// create horizontal linear layout
		layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(layoutManager);
		// snapping
		LinearSnapHelper snapHelper = new LinearSnapHelper();
		snapHelper.attachToRecyclerView(recyclerView);
	}

	/**
	 * Needs a measured width, which is why it is reached only through setupAdapterAsync. Example:
	 * a width of 700 gives 100-pixel cells, a list height of 100 minus R.dimen.y, and an offset of
	 * 300, which centres the selected cell.
	 */
	private void setupAdapter(String todayId, int selectedPosition) {
		int viewWidth = recyclerView.getWidth();
		int itemWidth = viewWidth / 7;
		int padding = ResourceHelper.getDimensionPixelSize(R.dimen.j);
		ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
		layoutParams.height = itemWidth - ResourceHelper.getDimensionPixelSize(R.dimen.y);
		recyclerView.setLayoutParams(layoutParams);
		// The listener is read here, so setItemClickListener must be called before the setup runs.
		adapter = new CalendarAdapter(todayId, itemWidth, padding, itemClickListener);
		adapter.setItems(items);
		recyclerView.setAdapter(adapter);
		int offset = (viewWidth - itemWidth) / 2;
		selectAndScroll(selectedPosition, offset);
	}

	private void selectAndScroll(int position, int offset) {
		// Position -1 and positions past the end are ignored. Before setup the selection is
		// skipped and only the scroll is applied.
		if ((position != -1) && (position < items.size())) {
			if (adapter != null) {
				// The day cells draw their item's selected flag: only the chosen day keeps it.
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i).isSelected() != (i == position)) {
						items.get(i).setSelected(i == position);
						adapter.refreshItem(i);
					}
				}
				adapter.setSelectedPosition(position);
			}
			if (layoutManager != null) {
				layoutManager.scrollToPositionWithOffset(position, offset);
			}
		}
	}

	/**
	 * Uses the same centring formula as setupAdapter, and gives 0 before layout.
	 */
	private int getCalendarOffset() {
		int viewWidth = recyclerView.getWidth();
		return (viewWidth - (viewWidth / 7)) / 2;
	}

	public void setSelectedDay(Day day) {
		// The index comes from CalendarHelper and is then selected like setSelectedDay(int).
		int calendarItemIndex = CalendarHelper.indexOfDay(items, day);
		setSelectedDay(calendarItemIndex);
	}

	public void setSelectedDay(int position) {
		setAndScrollToItem(position);
	}

	private void setAndScrollToItem(int position) {
		int offset = getCalendarOffset();
		selectAndScroll(position, offset);
	}

	public void setupAdapterAsync(String todayId, int selectedPosition) {
		// Posting to the list's message queue defers setup past the pending layout, so getWidth()
		// no longer reports 0.
		recyclerView.post(() -> setupAdapter(todayId, selectedPosition));
	}

	@LayoutRes protected int getLayoutId() {
		return R.layout.L2;
	}

	/**
	 * Copies into this view's own list without refreshing an existing adapter, so call it before
	 * setupAdapterAsync.
	 */
	public HorizontalDateView setItems(ArrayList<CalendarItem> items) {
		this.items.clear();
		this.items.addAll(items);
		return this;
	}

	public HorizontalDateView setItemClickListener(BaseRecyclerAdapter.ItemClickListener<CalendarItem> itemClickListener) {
		this.itemClickListener = itemClickListener;
		return this;
	}

	/**
	 * Does nothing before setup. The copy only serves the search: the found object is shared with
	 * the stored list, so setting its flag changes the stored item.
	 */
	public synchronized void updateItem(CalendarItem eventItem) {
		if (adapter != null) {
			ArrayList<CalendarItem> items = new ArrayList<>(this.items);
			int index = ListUtils.indexOf(items, eventItem);
			if (index > -1) {
				CalendarItem calendarItem = items.get(index);
				calendarItem.setSelectionActive(eventItem.isSelectionActive());
				adapter.refreshItem(calendarItem);
			}
		}
	}
}
