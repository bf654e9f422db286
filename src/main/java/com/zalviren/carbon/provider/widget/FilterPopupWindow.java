/*
 * Full-screen popup where the user ticks filter entries, grouped in sections, with an optional
 * favorites toggle, a running item count and Cancel/Done buttons. A Builder collects the context,
 * title, listeners, count, favorites and sections. The constructor inflates the layout, binds the
 * views through ButterKnife, and then builds one block for each section that has lanes, each with
 * its own vertical list and FilterPopupAdapter. Checkbox taps write the choice into the FilterLane
 * objects and report it through the section's OnCheckStatusCallback. Select-all taps only notify,
 * and the caller pushes state back through setSelectAll, resetHolder, deselectOthers,
 * uncheckFavorites and setItemCount.
 */
package com.zalviren.carbon.provider.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.PluralsRes;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.FilterLane;
import com.zalviren.carbon.model.entity.FilterPopupItem;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.helper.FilterHelper;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.utils.ViewUtils;
import com.drarerex.frame.provider.widget.BasePopupWindow;

import java.util.ArrayList;

public class FilterPopupWindow extends BasePopupWindow {

	@BindView(6738) protected View viewNestFavorites;
	@BindView(8164) protected TextView textFavorites;
	@BindView(7816) protected AppCompatRadioButton radioFavorites;

	@BindView(8134) protected TextView textCancel;
	@BindView(8152) protected TextView textDone;
	@BindView(8176) protected TextView textItemCount;

	@BindView(7406) protected LinearLayout linearInnerFilters;

	private final String title;
	private final ArrayList<InnerFilterListHolder> innerFilters;
	private boolean showTags = true;
	/**
	 * -1 means there is no plural resource, so setItemCount formats R.string.n2 with the title
	 * instead.
	 */
	@PluralsRes private int itemCountRes = -1;

	/**
	 * Expects a Builder that passed build(): context, title and both listeners are used without
	 * further checks. At least one addInnerFilter call is needed, since the section list is read
	 * directly.
	 */
	public FilterPopupWindow(Builder builder) {
		super(builder.context);
		Context context = builder.context;

		title = builder.title;
		innerFilters = builder.innerFilters;

		View root = LayoutInflater.from(context).inflate(getLayoutId(), null);
		setContentView(root);

		// Binding must come before every view access below, because the bound fields stay null
		// until then.
		ButterKnife.bind(this, root);

		// Sections with empty lanes still count here, so a list made only of empty sections keeps
		// the container visible but adds nothing to it.
		linearInnerFilters.setVisibility(innerFilters.isEmpty() ? View.GONE : View.VISIBLE);
		addInnerFilters(context);

		// The BitmapDrawable wraps no bitmap, so the window gets a non-null background that draws
		// nothing.
		setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
		// This runs after binding because it writes textItemCount and textDone. The Builder's
		// default count of 0 leaves Done disabled.
		setItemCount(builder.itemCount);

		// Each button runs the caller's listener first and dismisses afterwards, so the listener
		// still sees the popup's current state.
		textCancel.setOnClickListener(view -> onCancelClicked(builder, view));
		textDone.setOnClickListener(view -> onDoneClicked(builder, view));

		FavoriteFilterHolder favorites = builder.favorites;
		if (favorites != null) {
			View.OnClickListener listener = favorites.listener;
			int count = favorites.count;
			String title = ResourceHelper.getString(R.string.o2);
			// The span starts at title.length(), so it relies on the formatted text starting with
			// the title. If the format yields "X (12)" for title "X", only " (12)" takes
			// R.color.j.
			String text = ResourceHelper.getFormattedString(R.string.p2, title, count);
			Spannable spannable = new SpannableString(text);
			spannable.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.j)),
					title.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textFavorites.setText(spannable, TextView.BufferType.SPANNABLE);
			radioFavorites.setChecked(favorites.checked);
			radioFavorites.setOnClickListener(listener);
		}
		// The whole favorites row is hidden when the Builder has no favorites.
		viewNestFavorites.setVisibility(favorites == null ? View.GONE : View.VISIBLE);
	}

	/**
	 * Rebuilds the section blocks from scratch, and removeAllViews keeps repeated calls from
	 * stacking duplicates. Sections with empty lanes get no view, adapter or text references,
	 * which is why later methods null-check adapter and selectAllText.
	 */
	private void addInnerFilters(Context context) {
		linearInnerFilters.removeAllViews();
		for (InnerFilterListHolder holder : innerFilters) {
			boolean notEmpty = ListUtils.isNotEmpty(holder.lanes);
			if (notEmpty) {
				View item = LayoutInflater.from(context).inflate(R.layout.M2, null);

				holder.recyclerView = item.findViewById(R.id.D6);
				holder.titleText = item.findViewById(R.id.oa);
				holder.selectAllText = item.findViewById(R.id.da);
				holder.adapter = new FilterPopupAdapter(holder);

				holder.recyclerView.setLayoutManager(new LinearLayoutManager(context,
						LinearLayoutManager.VERTICAL, false));
				holder.recyclerView.addItemDecoration(new DividerItemDecoration(context,
						DividerItemDecoration.VERTICAL));
				holder.recyclerView.setAdapter(holder.adapter);
				// A section without its own title falls back to R.string.M0.
				holder.titleText.setText(TextUtilsFrame.isNotEmpty(holder.title)
						? holder.title
						: ResourceHelper.getString(R.string.M0));
				// The label starts out reflecting whether every lane is already selected.
				updateSelectAllText(holder, FilterHelper.isAllSelected(holder.lanes));
				holder.selectAllText.setOnClickListener(view -> {
					notifySelectAllToggled(holder, view);
				});

				linearInnerFilters.addView(item);
			}
		}
	}

	/**
	 * Only forwards the tap and changes no selection itself. The callback decides whether to call
	 * setSelectAll or resetHolder.
	 */
	private static void notifySelectAllToggled(InnerFilterListHolder holder, View view) {
		holder.selectAllCallback.onToggleClicked(holder);
	}

	private void onCancelClicked(Builder builder, View view) {
		builder.cancelListener.onClick(view);
		dismiss();
	}

	private void onDoneClicked(Builder builder, View view) {
		builder.doneListener.onClick(view);
		dismiss();
	}

	/**
	 * selectAllText is null for sections that were never inflated, so those are skipped. true
	 * shows R.string.Q0 and false shows R.string.F4.
	 */
	private synchronized void updateSelectAllText(final InnerFilterListHolder holder, boolean active) {
		if (holder.selectAllText != null) {
			holder.selectAllText.setText(ResourceHelper.getString(active
					? R.string.Q0
					: R.string.F4));
		}
	}

	@Override protected int getPopupWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override protected int getPopupHeight() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	/**
	 * Holders are compared by identity. Passing null resets every section.
	 */
	public synchronized void deselectOthers(InnerFilterListHolder exceptThis) {
		for (InnerFilterListHolder holder : innerFilters) {
			if (exceptThis != null && (exceptThis == holder)) {
				continue;
			}
			resetHolder(holder);
		}
	}

	public synchronized void uncheckFavorites() {
		radioFavorites.setChecked(false);
	}

	/**
	 * Unchecks every lane through the adapter when the section has one, then puts the label and
	 * the flag into the inactive state.
	 */
	public synchronized void resetHolder(InnerFilterListHolder holder) {
		if (holder.adapter != null) {
			holder.adapter.deselectAll();
		}
		updateSelectAllText(holder, false);
		holder.setSelectAll(false);
	}

	public ArrayList<InnerFilterListHolder> getInnerFilters() {
		return innerFilters;
	}

	@LayoutRes protected int getLayoutId() {
		return R.layout.K2;
	}

	/**
	 * Example: count 3 shows the formatted text and enables Done, while count 0 disables Done.
	 */
	public synchronized void setItemCount(int count) {
		Logger.debug(tag, "setItemCount() called with: " + "count = [" + count + "]");
		if (itemCountRes != -1) {
			textItemCount.setText(ResourceHelper.getQuantityString(itemCountRes, count, count));
		} else {
			textItemCount.setText(ResourceHelper.getFormattedString(R.string.n2, title, count));
		}
		setDoneEnabled(count > 0);
	}

	/**
	 * Expects a section that has lanes, because adapter is used without the null check that
	 * resetHolder makes. With true every lane becomes selected; with false the lanes keep their
	 * state and only the label and flag change.
	 */
	public synchronized void setSelectAll(InnerFilterListHolder holder, boolean active) {
		holder.adapter.setSelectAllActive(active);
		updateSelectAllText(holder, active);
		holder.setSelectAll(active);
	}

	/**
	 * Read in onBindViewHolder, so it affects only rows bound afterwards.
	 */
	public void setShowTags(boolean showTags) {
		this.showTags = showTags;
	}

	public synchronized void setDoneEnabled(boolean enabled) {
		textDone.setEnabled(enabled);
	}

	public interface OnSelectAllToggleClickedCallback {
		void onToggleClicked(final InnerFilterListHolder holder);
	}

	public interface OnCheckStatusCallback {
		void onCheckStatusChanged(final InnerFilterListHolder holder, final FilterLane filterItem, int position, boolean checked);
	}

	protected static class FilterPopupViewHolder extends BaseRecyclerViewHolder {

		@BindView(6937) protected CheckBox filterCheckBox;
		@BindView(8196) protected TextView textName;
		@BindView(8233) protected TextView textTag;

		protected FilterPopupViewHolder(View view) {
			super(view);
		}
	}

	/**
	 * One adapter per section with lanes, backed by that section's lanes list. Selection written
	 * here is therefore visible to the caller through the same FilterLane objects.
	 */
	private class FilterPopupAdapter extends BaseRecyclerAdapter<FilterLane, FilterPopupViewHolder> {

		private final InnerFilterListHolder holder;

		private FilterPopupAdapter(InnerFilterListHolder holder) {
			super(holder.lanes);
			this.holder = holder;
		}

		@Override protected FilterPopupViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
			return new FilterPopupViewHolder(inflateView(parent, R.layout.E1));
		}

		/**
		 * In this method the parameter holder shadows the adapter's section field and means the
		 * row.
		 */
		@Override public void onBindViewHolder(final @NonNull FilterPopupViewHolder holder, final int position) {
			Logger.verbose(tag, "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");
			FilterPopupItem item = items.get(position);

			String name = item.getName();
			if (TextUtilsFrame.isNotEmpty(name)) {
				// The count part is coloured as in the favorites row, starting right after the
				// name.
				String fullText = ResourceHelper.getFormattedString(R.string.p2, item.getName(), item.getCount());
				Spannable spannable = new SpannableString(fullText);
				spannable.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.j)),
						name.length(), fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.textName.setText(spannable, TextView.BufferType.SPANNABLE);
			} else {
				holder.textName.setText(name);
			}
			// When tags are shown, the tag view stays visible even with empty text, and its
			// background is tinted with the item's colour either way.
			if (showTags) {
				String tag = item.getTag();
				if (TextUtilsFrame.isNotEmpty(tag)) {
					holder.textTag.setText(tag);
					String tagColor = item.getColor();
					if (TextUtilsFrame.isNotEmpty(tagColor)) {
						// Color.parseColor throws IllegalArgumentException for a string it cannot
						// parse. A brightness above 216 picks R.color.b for the tag text, and
						// anything else picks R.color.x.
						float brightness = ViewUtils.getBrightness(Color.parseColor(tagColor));
						holder.textTag.setTextColor(ResourceHelper.getColor(brightness > 216
								? R.color.b
								: R.color.x));
					}
				} else {
					holder.textTag.setText("");
				}
				EventHelper.setDrawableColor((GradientDrawable) holder.textTag.getBackground(), item.getColor());
				holder.textTag.setVisibility(View.VISIBLE);
			} else {
				holder.textTag.setVisibility(View.GONE);
			}
			// The checkbox shows the inverse of notSelected. The listener is set again on every
			// bind so it always resolves the row's current position.
			holder.filterCheckBox.setChecked(!item.isNotSelected());
			holder.filterCheckBox.setOnClickListener(view -> onCheckBoxClicked(holder, view));
		}

		private void onCheckBoxClicked(FilterPopupViewHolder vh, View view) {
			// Taps are dropped while the row has no binding position, for example during a
			// removal.
			int position = vh.getBindingAdapterPosition();

			if (position != RecyclerView.NO_POSITION) {
				boolean checked = vh.filterCheckBox.isChecked();

				FilterLane filterItem = items.get(position);
				// The lane is updated before the callback, so the callback already sees the new
				// state.
				filterItem.setNotSelected(!checked);

				holder.checkCallback.onCheckStatusChanged(holder, filterItem, position, checked);
			}
		}

		/**
		 * refreshAll runs in both cases so the rows redraw from the lane flags.
		 */
		private synchronized void setSelectAllActive(boolean active) {
			if (active) {
				for (FilterPopupItem item : items) {
					item.setNotSelected(false);
				}
			}
			refreshAll();
		}

		private synchronized void deselectAll() {
			for (FilterPopupItem item : items) {
				item.setNotSelected(true);
			}
			refreshAll();
		}
	}

	/**
	 * Data for the optional favorites row: the radio button's click listener, the count shown in
	 * its label and its initial checked state.
	 */
	public static class FavoriteFilterHolder {
		private final View.OnClickListener listener;
		private final int count;
		private final boolean checked;

		public FavoriteFilterHolder(View.OnClickListener listener, int count, boolean checked) {
			this.listener = listener;
			this.count = count;
			this.checked = checked;
		}
	}

	/**
	 * State of one section. The caller supplies lanes, title and callbacks; the popup fills in the
	 * adapter and views when it inflates the section, and they stay null for sections with empty
	 * lanes.
	 */
	public static class InnerFilterListHolder {
		private final ArrayList<FilterLane> lanes;
		private FilterPopupAdapter adapter;
		private final OnCheckStatusCallback checkCallback;
		private final String title;
		private TextView titleText;
		private TextView selectAllText;
		private final OnSelectAllToggleClickedCallback selectAllCallback;
		private boolean selectAll;
		private RecyclerView recyclerView;

		public InnerFilterListHolder(ArrayList<FilterLane> lanes, String title,
				OnCheckStatusCallback checkCallback,
				OnSelectAllToggleClickedCallback selectAllCallback) {
			this.lanes = lanes;
			this.title = title;
			this.checkCallback = checkCallback;
			this.selectAllCallback = selectAllCallback;
			// The flag starts from whether all lanes are already selected.
			setSelectAll(FilterHelper.isAllSelected(lanes));
		}

		public Boolean getSelectAll() {
			return selectAll;
		}

		public void setSelectAll(Boolean selectAll) {
			this.selectAll = selectAll;
		}
	}

	/**
	 * build() only validates and returns this same Builder, which is then handed to the popup's
	 * constructor.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private ArrayList<InnerFilterListHolder> innerFilters;
		private View.OnClickListener cancelListener;
		private View.OnClickListener doneListener;
		private int itemCount;
		private FavoriteFilterHolder favorites;

		public Builder setContext(Context context) {
			this.context = context;
			return this;
		}

		/**
		 * The list is created on the first add, so it stays null until a section is added.
		 */
		public Builder addInnerFilter(InnerFilterListHolder filter) {
			if (innerFilters == null) {
				innerFilters = new ArrayList<>();
			}
			innerFilters.add(filter);
			return this;
		}

		public Builder setCancelListener(View.OnClickListener cancelListener) {
			this.cancelListener = cancelListener;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setItemCount(int itemCount) {
			this.itemCount = itemCount;
			return this;
		}

		public Builder setDoneListener(View.OnClickListener doneListener) {
			this.doneListener = doneListener;
			return this;
		}

		public Builder setFavorites(FavoriteFilterHolder favorites) {
			this.favorites = favorites;
			return this;
		}

		public Builder build() {
			// validate parameters
			boolean fieldValidationResult = (context != null)
					&& (title != null)
					&& (doneListener != null)
					&& (cancelListener != null);
			// Throws when context, title, the done listener or the cancel listener is null. The
			// count, favorites and sections are not checked.
			if (!fieldValidationResult) {
				throw new RuntimeException("Parameters shouldn't be null");
			}
			return this;
		}
	}
}
