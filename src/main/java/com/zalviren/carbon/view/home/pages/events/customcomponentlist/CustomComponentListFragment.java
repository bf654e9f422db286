/*
 * Shows the items of one component as a searchable, filterable list within the event pages, with a
 * popup for choosing lanes and a favorites toggle. onViewCreated asks the presenter to load the
 * component, and the presenter then calls showComponent, which sets up the title, search and
 * filter icon. Items arrive through setItems and updateItem. Every search, refresh and popup
 * change ends in filterAdapter, which runs the adapter's Filter and then switches the inner state
 * layout between the list and the not-found view. The popup edits a separate adapter built for it,
 * and only its Done button copies lane, favorite and select-all choices back to the main adapter.
 */
package com.zalviren.carbon.view.home.pages.events.customcomponentlist;

import android.os.Bundle;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.model.base.LaneFilterAdapterCallback;
import com.zalviren.carbon.model.entity.Category;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.FilterLane;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.ItemExchange;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.provider.helper.FilterHelper;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.widget.FilterPopupWindow;
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.adapter.CustomListAdapter;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class CustomComponentListFragment extends BaseListFragment<Item, RecyclerView, CustomListAdapter, CustomComponentListView, CustomComponentListPresenter> implements CustomComponentListView {

    @Inject
    protected CustomComponentListPresenter presenter;
    @Inject
    protected OpenUriProvider openUriProvider;
    @Inject
    protected CarbonTelemetryListener carbonTelemetryListener;
    /**
     * The outer layout is the one handed to the base class in createMultiStateLayout, while the
     * inner one below it is switched by setInnerViewState for this list's own states.
     */
    @BindView(7637)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(7638)
    protected MultiStateFrameLayout multiStateFrameLayoutInner;
    @BindView(7841)
    protected RecyclerView recyclerView;
    @BindView(7943)
    protected SearchView searchView;
    @BindView(7183)
    protected ImageView imageFilter;
    @BindView(8345)
    protected View viewPopupAnchor;
    @BindView(8235)
    protected TextView textTitle;
    /**
     * Rebuilt on every click of the filter icon and cleared in onDestroyView. filterAdapter pushes
     * the filtered count into it only while it is showing.
     */
    private FilterPopupWindow filterPopupWindow;
    /**
     * The delayed task that shows the popup, kept so that onDestroyView can remove it from the
     * anchor if the view goes away inside the 150 ms delay.
     */
    private Runnable pendingPopupShow;
    /**
     * Set by the Builder and carried through createVariables. It picks the list mode, keys the
     * saved favorite filter, and decides which new items updateItem inserts.
     */
    private long componentId;
    /**
     * Either set by the Builder or, when that left it null, taken from EventLandingFragment's
     * shared subcomponent on first use.
     */
    private EventLandingSubComponent landingSubComponent;
    private CustomListSubComponent listSubComponent;
    private String parentTitle;
    private long categoryId;

    /**
     * Only the inner layout is changed here. The outer one stays under the base class's control.
     */
    private void setInnerViewState(int state) {
        multiStateFrameLayoutInner.setViewState(state);
    }

    /**
     * Simple mode has no padding and clips to it. Full mode adds top and bottom padding and turns
     * clipping off, so rows keep drawing through the padded area as they scroll instead of being
     * cut at its edge. Does nothing while the RecyclerView is not bound.
     */
    private synchronized void updateListPadding() {
        if (recyclerView != null) {
            boolean isSimpleListMode = isSimpleListMode();

            recyclerView.setBackgroundColor(ResourceHelper.getColor(isSimpleListMode ?
                    R.color.simple_list_background : R.color.full_list_background));
            recyclerView.setClipToPadding(isSimpleListMode);
            recyclerView.setPadding(0, isSimpleListMode ? 0 :
                            ResourceHelper.getDimensionPixelSize(R.dimen.list_padding_top), 0,
                    isSimpleListMode ? 0 : ResourceHelper
                            .getDimensionPixelSize(R.dimen.list_padding_bottom));
        }
    }

    private void setupSearch(String title) {
        searchView.setQueryHint(ResourceHelper.getString(R.string.search_hint, title));
        // Text from bindSearchListener is debounced, so only a query that stays unchanged for 250
        // ms gets filtered: typing "abc" quickly gives one filterByQuery("abc") instead of three.
        // Results are observed on the main thread because filtering updates views. Each call sets
        // a new query listener on the SearchView, replacing the earlier one, so only the newest
        // stream still receives text.
        addDisposable(Observable.<String>create(this::bindSearchListener)
                .debounce(250, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onComplete() {
                        Logger.d(logTag, "onComplete() called");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(logTag, "onError: ", e);
                    }

                    @Override
                    public void onNext(String s) {
                        filterByQuery(s);
                    }
                }));
    }

    /**
     * An active favorite filter takes priority over lanes. With lanes active, the number on the
     * icon is the count of categories whose isNotSelected is true; for example, 3 such categories
     * give "ic_filter_3" and 12 give the nine-plus icon. Any exception while choosing is logged
     * and the plain filter icon is shown.
     */
    private void updateFilterImage(boolean isLaneFilterActive, ArrayList<Category> laneList, boolean isFavoriteActive) {

        try {
            if (isFavoriteActive) {
                imageFilter.setImageResource(R.drawable.ic_filter_favorite);
            } else if (isLaneFilterActive) {
                int inactiveFilterCount = 0;
                for (int index = 0, size = laneList.size(); index < size; index++) {
                    Category filterLane = laneList.get(index);

                    if (filterLane.isNotSelected()) {
                        inactiveFilterCount += 1;
                    }
                }

                // counts above nine share one icon
                String resourceName = inactiveFilterCount > 9 ? "ic_filter_9_plus"
                        : "ic_filter_" + inactiveFilterCount;
                imageFilter.setImageResource(ResourceHelper.getDrawableId(resourceName));
            } else {
                imageFilter.setImageResource(R.drawable.ic_filter);
            }
        } catch (Exception e) {
            BreadcrumbHelper.logException(logTag, "updateFilterImage: ", e);

            imageFilter.setImageResource(R.drawable.ic_filter);
        }
    }

    /**
     * Applies an empty query to the main adapter. The text in the SearchView is left as it is.
     */
    private synchronized void resetSearch() {
        // reset filter
        filterByQuery("");
    }

    /**
     * Used for the popup's separate adapter, which is always filtered with an empty query so that
     * only lane and favorite choices apply to it.
     */
    private synchronized void refreshFilter(CustomListAdapter adapter) {
        filterAdapter("", adapter);
    }

    private synchronized void filterByQuery(String query) {
        filterAdapter(query, adapter);
    }

    /**
     * A null or empty query becomes "". When the Filter finishes, only the main adapter switches
     * the inner state: to not found when no rows remain, and to the list otherwise. A popup
     * adapter only updates the open popup's count. Both use the adapter's item count after
     * filtering, not the count argument. Errors in the callback are logged, not thrown.
     */
    private synchronized void filterAdapter(String query, CustomListAdapter adapter) {
        String queryAdjusted = TextUtilsFrame.isNotEmpty(query) ?
                query : "";

        adapter.getFilter().filter(queryAdjusted, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                try {
                    int listSize = adapter.getItemCount();
                    Logger.d(logTag, "onFilterComplete() called with: size = [" + listSize + "] count = [" + count + "]");

                    if(adapter == CustomComponentListFragment.this.adapter) {
                        if (listSize <= 0) {
                            showNotFound();
                        } else {
                            hideProgress();
                        }
                    }

                    if(filterPopupWindow != null && filterPopupWindow.isShowing()) {
                        filterPopupWindow.setItemCount(listSize);
                    }
                } catch (Exception e) {
                    BreadcrumbHelper.logException(logTag, "onFilterComplete: ", e);
                }
            }
        });
    }

    /**
     * Built once from the landing subcomponent and kept. The same instance injects this fragment
     * and is passed to the detail fragment opened from an item click.
     */
    private CustomListSubComponent getListSubComponent() {
        if (listSubComponent == null) {
            listSubComponent = getLandingSubComponent()
                    .customListSubComponent(new CustomListModule());
        }
        return listSubComponent;
    }

    private EventLandingSubComponent getLandingSubComponent() {
        if (landingSubComponent == null) {
            landingSubComponent = EventLandingFragment.getSharedSubComponent();
        }
        return landingSubComponent;
    }

    /**
     * A componentId that ComponentHelper cannot find counts as simple mode. The lookup runs under
     * the fragment lock, like the other list methods.
     */
    private boolean isSimpleListMode() {
        synchronized (this) {
            Component component = ComponentHelper.getComponent(componentId);

            if (component == null) {
                return true;
            } else {
                return component.isSimpleList();
            }
        }
    }

    /**
     * Only simple mode gets the base class's decoration; full mode returns null.
     */
    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        if (isSimpleListMode()) {
            return super.createItemDecoration();
        }

        return null;
    }

    /**
     * Both typing and submitting send the text into the emitter, and submitting also hides the
     * keyboard. Returning true marks both events as handled.
     */
    private void bindSearchListener(final ObservableEmitter e) throws Throwable {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                e.onNext(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                KeyboardUtils.hideKeyboard(getBaseActivity());
                e.onNext(query);
                return true;
            }
        });
    }

    public void showLoading3() {
        setInnerViewState(1);
    }

    protected void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    protected void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_custom_component_list;
    }

    protected void setLandingSubComponent(EventLandingSubComponent landingSubComponent) {
        this.landingSubComponent = landingSubComponent;
    }

    /**
     * Besides returning the outer layout to the base class, this gives the inner layout the retry
     * listener, so a retry from the inner error view also reaches onRetry.
     */
    @Override
    protected MultiStateFrameLayout createMultiStateLayout() {
        multiStateFrameLayoutInner.setRetryListener(this);
        return multiStateFrameLayout;
    }

    /**
     * After a refresh the list is filtered again with whatever text is in the search box, which
     * also resets the inner state.
     */
    @Override
    public void hideRefreshing() {
        filterByQuery(searchView.getQuery().toString());
    }

    /**
     * super.updateItem reports whether the item was matched. If it was not matched, is not a
     * removal, is non-null and has this componentId, the item is inserted at its order value
     * clamped to the current size; for example, order 10 with 4 rows inserts at index 4, the end.
     * If it was matched and not removed, it is moved to the clamped position, and the presenter
     * refreshes only if moveItem reports a change. Removals and items of other components keep
     * super's result.
     */
    @Override
    public boolean updateItem(final Item item, boolean remove) {
        synchronized (this) {
            boolean updated = super.updateItem(item, remove);

            try {
                // Short-circuiting checks item for null before getComponentId is called.
                if ((!updated && (!remove && item != null)) &&
                        item.getComponentId() == componentId) {
                    if (adapter != null) {
                        CustomListAdapter adapter = this.adapter;
                        int size = adapter.getItemCount();

                        this.adapter.insertItem(item, Math.min(item.getOrderValue(), size));

                        presenter.refreshList();

                        updated = true;
                    }
                } else if (updated && !remove) {
                    if (adapter != null) {
                        int size = adapter.getItemCount();

                        if (ListUtils.moveItem(adapter
                                .getItems(), item, Math.min(size, item.getOrderValue()))) {
                            presenter.refreshList();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e(logTag, "updateItem: ", e);
            }

            return updated;
        }
    }

    /**
     * Called once the component is loaded. Filtering is offered only when the sorted categories
     * have lanes or favorites exist; otherwise the icon is hidden and no click listener is set.
     * The favorite flag comes from FilterHelper's stored choice for this componentId. The adapter
     * has the lane filter applied before it gets the lane list, and the icon is updated last.
     */
    @Override
    public void showComponent(String title, ArrayList<Category> laneList, boolean isFavoriteExist) {
        Logger.d(logTag, "setupTitle() called with: title = [" + title + "], categoryList = [" + laneList + "], isFavoriteExist = [" + isFavoriteExist + "]");

        textTitle.setText(title);

        ArrayList<Category> categoryList = laneList;
        ListUtils.sort(categoryList);

        multiStateFrameLayoutInner.setNoDataIcon(-1);
        multiStateFrameLayoutInner.setNoDataText(ResourceHelper
                .getString(R.string.no_data_found, title));

        setupSearch(title);

        boolean isFilterEnabled = FilterHelper.hasLanes(categoryList) || isFavoriteExist;
        imageFilter.setVisibility(isFilterEnabled ? View.VISIBLE : View.GONE);
        adapter.setLaneAvailable(isFilterEnabled);

        final boolean isFavoriteActive = FilterHelper.isFavoriteEnabled(componentId, isFavoriteExist);
        adapter.setFavoriteEnabled(isFavoriteActive);

        if (isFilterEnabled) {
            final boolean isLaneFilterActive = FilterHelper.isLaneFilterActive(categoryList, componentId);

            FilterHelper.applyLaneFilter(categoryList, (LaneFilterAdapterCallback) adapter);
            adapter.setNoLaneActive(false);

            FilterHelper.FilterHolder laneHolder = FilterHelper.getLaneHolder(categoryList, componentId,
                    Category.class, 3);
            if (laneHolder != null) {
                Category category = (Category) laneHolder.getItem();

                // The adapter's no-lane flag follows the selection state of the category in the
                // lane holder, when there is one.
                if (category != null) {
                    adapter.setNoLaneActive(!category.isNotSelected());
                }
            }

            ((CustomListAdapter) adapter).setLaneList(categoryList);
            updateFilterImage(isLaneFilterActive, categoryList, isFavoriteActive);

            // Every click builds a new popup from the main adapter's current flags and lanes, so
            // an earlier popup's unsaved edits are not carried over.
            imageFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Logger.d(logTag, "onClick() called with: v = [" + v + "]");

                    KeyboardUtils.hideKeyboard(getBaseActivity());

                    // Created and observed on the main thread, because the popup is built with the
                    // activity as its context.
                    addDisposable(Single.create(new SingleOnSubscribe<CustomListAdapter>() {
                        @Override
                        public void subscribe(SingleEmitter<CustomListAdapter> e) throws Exception {
                            // process filter first
                            boolean isLaneAvailable = CustomComponentListFragment.this.adapter.isLaneAvailable();
                            boolean isNoLaneActive = CustomComponentListFragment.this.adapter.isNoLaneActive();
                            boolean isSelectAllActive = CustomComponentListFragment.this
                                    .adapter.isSelectAllActive();
                            boolean isFavoriteActive = CustomComponentListFragment
                                    .this.adapter.isFavoriteEnabled();

                            // At this point laneList still refers to showComponent's parameter.
                            // The local with the same name, declared just below, holds the copy of
                            // the adapter's current lanes.
                            ArrayList<Category> categoryList = laneList;
                            ListUtils.sort(categoryList);

                            // The popup is given its own lists: the results of ListUtils.deepCopy
                            // and a new ArrayList of the main adapter's items.
                            ArrayList<Category> laneList = ListUtils.deepCopy(CustomComponentListFragment
                                    .this.adapter.getLaneList(), Category.class);
                            ArrayList<Category> categoryList2 = ListUtils.deepCopy(categoryList, Category.class);
                            ArrayList<Item> itemList = new ArrayList<>(CustomComponentListFragment
                                    .this.adapter.getItems());

                            int bookmarkTotal = 0;

                            // Counts items per category for the popup. An item with categories
                            // adds one to each category in the list that it contains; an item with
                            // none adds one to each no-lane category. For example, items {A},
                            // {A,B} and {} give A=2, B=1 and 1 for each no-lane category.
                            // Bookmarked items are totalled for the favorites row.
                            for (Item item : itemList) {
                                List<Category> itemCategoryList = item.getCategories();

                                for (Category category : categoryList2) {
                                    boolean isNoLane = ListUtils.isNotEmpty(itemCategoryList) ?
                                            itemCategoryList.contains(category) : category.isNoLane();

                                    if (isNoLane) {
                                        category.setCount(category.getCount() + 1);
                                    }
                                }

                                ItemExchange itemExchange = item.getItemExchange();
                                if (itemExchange != null && itemExchange.isBookmark()) {
                                    bookmarkTotal += 1;
                                }
                            }

                            // A separate adapter with no click listener that starts with the main
                            // adapter's flags. Popup callbacks filter only this one until Done is
                            // pressed.
                            final CustomListAdapter adapter = new CustomListAdapter(null);
                            adapter.setLaneAvailable(isLaneAvailable);
                            adapter.setNoLaneActive(isNoLaneActive);
                            adapter.setSelectAllActive(isSelectAllActive);
                            adapter.setFavoriteEnabled(isFavoriteActive);
                            adapter.setLaneList(laneList);
                            adapter.setData(itemList);

                            filterPopupWindow = new FilterPopupWindow(new FilterPopupWindow
                                    .Builder().setContext(getBaseActivity()).setTitle(title)
                                    .addInnerFilter(new FilterPopupWindow.InnerFilterListHolder(new ArrayList<>(categoryList2),
                                            null, new FilterPopupWindow.OnCheckStatusCallback() {
                                        @Override
                                        public void onCheckStatusChanged(FilterPopupWindow.InnerFilterListHolder innerFilterListHolder,
                                                                         FilterLane item, int position, boolean status) {
                                            Logger.d(logTag, "onCheckStatusChanged() called with: innerFilterListHolder = [" + innerFilterListHolder + "], item = [" + item + "], position = [" + position + "], status = [" + status + "]");

                                            // FilterHelper applies the check to this popup adapter
                                            // and to categoryList2. refreshFilter then runs the
                                            // filter again so the popup count follows.
                                            FilterHelper.onCheckStatusChanged(innerFilterListHolder, item,
                                                    position, status, adapter, categoryList2,
                                                    filterPopupWindow);

                                            refreshFilter(adapter);
                                        }
                                    }, new FilterPopupWindow.OnSelectAllToggleClickedCallback() {
                                        @Override
                                        public void onToggleClicked(FilterPopupWindow.InnerFilterListHolder innerFilterListHolder) {
                                            Logger.d(logTag, "onSelectAllToggleClicked() called with: innerFilterListHolder = [" + innerFilterListHolder + "]");

                                            FilterHelper.onSelectAllToggle(innerFilterListHolder, categoryList2, adapter, filterPopupWindow);
                                            refreshFilter(adapter);
                                        }
                                    }))
                                    .setItemCount(adapter.getItemCount())
                                    .setDoneListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Logger.d(logTag, "onClick() done called with: v = [" + v + "]");

                                            // update filter
                                            ArrayList<Category> updatedLaneList = new ArrayList<Category>(adapter.getLaneList());
                                            // The popup's lane selection is written back against
                                            // the full categoryList through FilterHelper. The
                                            // favorite choice is saved for this componentId before
                                            // the flags are copied to the main adapter.
                                            FilterHelper.updateLaneSelection(updatedLaneList, categoryList);

                                            final boolean isFavoriteActive = adapter.isFavoriteEnabled();
                                            FilterHelper.saveFavoriteFilter(componentId, isFavoriteActive);

                                            CustomComponentListFragment.this.adapter.setSelectAllActive(adapter.isSelectAllActive());
                                            CustomComponentListFragment.this.adapter.setNoLaneActive(adapter.isNoLaneActive());
                                            CustomComponentListFragment.this.adapter.setFavoriteEnabled(isFavoriteActive);

                                            // The main adapter is then filtered again with the
                                            // current search text. The icon counts as lane-active
                                            // when the popup's lane list is shorter than the full
                                            // category list, for example 3 against 5.
                                            CustomComponentListFragment.this.adapter.setLaneList(updatedLaneList);

                                            // refresh list
                                            filterAdapter(searchView.getQuery().toString(),
                                                    (CustomListAdapter) CustomComponentListFragment.this.adapter);

                                            // handle filter icon active
                                            updateFilterImage(updatedLaneList.size() < categoryList.size(),
                                                    categoryList, isFavoriteActive);
                                        }
                                    })
                                    .setCancelListener(new View.OnClickListener() {
                                        // Nothing is copied back, so the main adapter keeps its
                                        // previous filter.
                                        @Override
                                        public void onClick(View view) {
                                            Logger.d(logTag, "onClick() cancel called with: v = [" + view + "]");
                                        }
                                    })
                                    .setFavorites(new FilterPopupWindow.FavoriteFilterHolder(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Logger.d(logTag, "onClick: favorite toggle handling");

                                            // Toggles favorites on the popup adapter only, then
                                            // filters it again so the popup count matches.
                                            FilterHelper.toggleFavoriteFilter(adapter, filterPopupWindow);
                                            refreshFilter(adapter);
                                        }
                                    }, bookmarkTotal, FilterHelper
                                            .isFavoriteSelected(componentId)))
                                    .build());

                            e.onSuccess(adapter);
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new WorkerDisposableSingleObserver<CustomListAdapter>(CustomComponentListFragment.this, true) {
                                // Runs after the delay. It clears the pending reference first and
                                // does nothing if onDestroyView has already nulled the popup or
                                // the anchor is gone.
                                private void showPopup(CustomListAdapter adapter) {
                                    pendingPopupShow = null;
                                    if (filterPopupWindow == null || viewPopupAnchor == null) {
                                        return;
                                    }
                                    filterPopupWindow.setItemCount(adapter.getItemCount());
                                    filterPopupWindow.showAsDropDown(viewPopupAnchor);
                                }

                                @Override
                                public void onSuccess(CustomListAdapter popupAdapter) {
                                    // The popup adapter is filtered first so the popup opens with
                                    // a current count. Showing it is posted 150 ms later on the
                                    // anchor, and the runnable is kept so it can be cancelled.
                                    super.onSuccess(popupAdapter);

                                    // process filter first
                                    refreshFilter(popupAdapter);

                                    pendingPopupShow = () -> showPopup(popupAdapter);
                                    viewPopupAnchor.postDelayed(pendingPopupShow, 150);
                                }
                            }));
                }
            });
        }
    }

    @Override
    public void showNotFound() {
        setInnerViewState(4);
    }

    protected void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    @Override
    public void hideProgress() {
        setInnerViewState(0);
    }

    /**
     * The simple or full mode is fixed when the adapter is created. A click reports a view, hides
     * the keyboard and hands the item to ListItemHelper with two callbacks: the first opens the
     * detail fragment with the list subcomponent, source title and category id, and the second
     * reports a selection.
     */
    @Override
    protected CustomListAdapter createAdapter() {
        return new CustomListAdapter(new BaseRecyclerAdapter.ItemClickListener<Item>() {
            @Override
            public void onItemClicked(Item item) {
                Logger.d(logTag, "onItemClicked() called with: item = [" + item + "]");

                carbonTelemetryListener.reportItemView(item);

                KeyboardUtils.hideKeyboardFrom(getBaseActivity(), searchView);

                ListItemHelper.handleItemClick(getBaseActivity(), openUriProvider, item, new OnAsyncSetter<Item>() {
                    @Override
                    public void onResult(Item item) {
                        addFragment(R.id.fragment_container,
                                new CustomDetailToolbarFragment.Builder()
                                        .setItem(item)
                                        .setListComponent(listSubComponent)
                                        .setSourceName(parentTitle)
                                        .setEventId(categoryId)
                                        .build());
                    }
                }, new OnAsyncSetter<Item>() {
                    @Override
                    public void onResult(Item item) {
                        carbonTelemetryListener.reportItemSelect(item);
                    }

                });
            }
        }, isSimpleListMode());
    }

    @Override
    protected RecyclerView createRecyclerView() {
        return recyclerView;
    }

    /**
     * Adds holders for componentId, parentTitle and categoryId to the base class's list. Each
     * holder pairs the current value with a setter that writes the value handed back into the
     * field. The casts expect a long, a String and a long in that order.
     */
    @Override
    protected List<VariableHolder> createVariables() {
        List<VariableHolder> variableHolderList = super.createVariables();

        variableHolderList.add(new VariableHolder(componentId, new OnAsyncSetter() {
            @Override
            public void onResult(Object item) {
                componentId = (long) item;
            }
        }));

        variableHolderList.add(new VariableHolder(parentTitle, new OnAsyncSetter() {
            @Override
            public void onResult(Object item) {
                parentTitle = (String) item;
            }
        }));

        variableHolderList.add(new VariableHolder(categoryId, new OnAsyncSetter() {
            @Override
            public void onResult(Object item) {
                categoryId = (long) item;
            }
        }));

        return variableHolderList;
    }

    @Override
    public long getComponentId() {
        return componentId;
    }

    @OnClick(7158)
    public void onImageBackClick() {
        Logger.d(logTag, "onImageBackClick() called");
        goBack();
    }

    /**
     * Errors reuse the inner state set by showLoading3.
     */
    @Override
    public void showErrorDefault() {
        showLoading3();
    }

    /**
     * After the base retry, the component is loaded again with the same id.
     */
    @Override
    public void onRetry() {
        super.onRetry();

        presenter.loadComponent(componentId);
    }

    @Override
    protected CustomComponentListPresenter createPresenter() {
        return presenter;
    }

    @Override
    protected CustomComponentListView getMvpView() {
        return this;
    }

    @Override
    public void showEmptyState() {
        showNotFound();
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        CustomListSubComponent customListSubComponent = getListSubComponent();
        customListSubComponent.injectCustomComponentListFragment(this);
    }

    /**
     * Loading starts once the views are bound. Padding is set here because it needs both the
     * RecyclerView and the component's mode.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter.loadComponent(componentId);

        updateListPadding();
    }

    /**
     * Before super tears down the view, the pending show is removed and the popup is dismissed and
     * dropped, so no delayed callback can open it over a destroyed view.
     */
    @Override
    public void onDestroyView() {
        KeyboardUtils.hideKeyboard(getBaseActivity());
        if (viewPopupAnchor != null && pendingPopupShow != null) {
            viewPopupAnchor.removeCallbacks(pendingPopupShow);
        }
        pendingPopupShow = null;
        if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
            filterPopupWindow.dismiss();
        }
        filterPopupWindow = null;
        super.onDestroyView();
    }

    /**
     * Each new list is filtered with an empty query so that the inner state matches the new data.
     */
    @Override
    public synchronized void setItems(ArrayList<Item> items) {
        super.setItems(items);

        resetSearch();
    }

    /**
     * Values are held until build and then set on the fragment made by super.build(). Ids left
     * unset stay 0, and the title and subcomponent stay null, in which case getLandingSubComponent
     * falls back to the shared subcomponent.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, CustomComponentListFragment> {

        private long componentId;
        private EventLandingSubComponent landingSubComponent;
        private String parentTitle;
        private long categoryId;

        @Override
        protected Class<CustomComponentListFragment> getFragmentClass() {
            return CustomComponentListFragment.class;
        }

        @Override
        public CustomComponentListFragment build() {
            CustomComponentListFragment fragment = super.build();

            fragment.setLandingSubComponent(landingSubComponent);
            fragment.setComponentId(componentId);
            fragment.setParentTitle(parentTitle);
            fragment.setCategoryId(categoryId);

            return fragment;
        }

        public Builder setComponentId(long componentId) {
            this.componentId = componentId;
            return this;
        }

        public Builder setCategoryId(long categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder setLandingSubComponent(EventLandingSubComponent landingSubComponent) {
            this.landingSubComponent = landingSubComponent;
            return this;
        }

        public Builder setParentTitle(String parentTitle) {
            this.parentTitle = parentTitle;
            return this;
        }
    }
}
