/*
 * Shows an event's components in a sideways paging grid of columnCount rows by three columns per
 * page, with a dot indicator when there is more than one page. Every list given to setItems is
 * padded with dummy Components to a multiple of the page size so the last page fills completely.
 * ComponentsAdapter.mapPosition and mapPositionReversed translate between adapter order and
 * display order; clicks, item moves and accessibility focus all go through them. Builder supplies
 * the event id, row count and sub component, initVariables injects presenter23 through that sub
 * component, and onViewCreated asks the presenter to load the event.
 */
package com.zalviren.carbon.view.home.pages.events.components;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.view.home.pages.events.components.adapter.ComponentsAdapter;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.hhl.gridpagersnaphelper.GridPagerSnapHelper;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.FrameCirclePageIndicator;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ComponentsFragment
    extends BaseListFragment<Component, RecyclerView, ComponentsAdapter, ComponentsView, ComponentsPresenter>
    implements ComponentsView {

    /**
     * Set by the Builder; when it is null, getLandingSubComponent falls back to
     * EventLandingFragment's shared sub component.
     */
    private EventLandingSubComponent landingSubComponent;

    /**
     * Passed in by the Builder and registered in createVariables so the base class can set it back
     * later.
     */
    private long eventId;
    /**
     * Number of grid rows, used as the GridLayoutManager span count and as the snap helper's row
     * count; one page holds columnCount * 3 items.
     */
    private int columnCount = 2;

    /**
     * createPresenter returns this field as it is, so it stays null until initVariables has run
     * the injection.
     */
    @Inject protected ComponentsPresenter presenter23;

    @BindView(R.id.n5) protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.z6) protected RecyclerView recyclerView;
    @BindView(R.id.V) protected FrameCirclePageIndicator circlePageIndicator;

    /**
     * Pads list with dummy items up to the next multiple of the page size. Example: 7 items with
     * columnCount 2 give a page of 6, remainder 1, so 5 dummies with id -1 are added for 12 in
     * all. An empty list or one already a multiple is returned unchanged; an ArrayList comes back
     * as the same instance, not a copy. Errors are logged and the original list is returned.
     */
    private synchronized ArrayList<Component> buildPaddedList(List<Component> list) {
        try {
            ArrayList<Component> requiredList = new ArrayList<>(list);
            // The indicator is sized from the real item count; padding only fills the last page,
            // so the page count is the same either way (7 or 12 items both give 2 pages).
            updateIndicator(requiredList.size());
            if (ListUtils.isNotEmpty(requiredList)) {
                final int itemCount = requiredList.size();
                final int currentColumnCount = getSpanCount();
                final int remainder = itemCount % currentColumnCount;
                if (remainder > 0) {
                    final int paddingCount = currentColumnCount - remainder;
                    List<Component> paddingList = new ArrayList<>();
                    for (int index = 0; index < paddingCount; index++) {
                        Component component = new Component();
                        component.setId(-1L);
                        component.setDummy(true);
                        paddingList.add(component);
                    }
                    requiredList.addAll(paddingList);
                    return requiredList;
                }
            }
        } catch (Exception e) {
            Logger.e(logTag, "updateItem: ", e);
        }
        return list instanceof ArrayList ? (ArrayList<Component>) list : new ArrayList<>(list);
    }

    /**
     * Re-pads whatever the adapter currently holds. Because setItems pads again, a list that is
     * already a multiple of the page size passes through without change.
     */
    private synchronized void refreshAdapterItems() {
        try {
            if (adapter != null) {
                // Rebuild list with dummy entries
                int itemCount = adapter.getItems().size();
                ArrayList<Component> requiredList = buildPaddedList(adapter.getItems());
                // Refresh only when the padding changed the item count
                if (itemCount != requiredList.size()) {
                    setItems(requiredList);
                }
            }
        } catch (Exception e) {
            Logger.e(logTag, "updateItem: ", e);
        }
    }

    /**
     * Attaches and shows the indicator only when the items span more than one page, and hides it
     * otherwise. setPageColumn(3) matches the three page columns used by the snap helper and
     * adapter. Any failure, such as the indicator field not yet being bound, is logged and
     * ignored.
     */
    private void updateIndicator(int itemCount) {
        try {
            final int pageCount = getPageCount(itemCount);
            if (pageCount > 1) {
                circlePageIndicator.setRecyclerView(recyclerView);
                circlePageIndicator.setPageColumn(3);
                circlePageIndicator.setVisibility(View.VISIBLE);
            } else {
                circlePageIndicator.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.e(logTag, "checkIndicator: ", e);
        }
    }

    private EventLandingSubComponent getLandingSubComponent() {
        if (landingSubComponent == null) {
            landingSubComponent = EventLandingFragment.getSharedSubComponent();
        }
        return landingSubComponent;
    }

    /**
     * Ceiling division of itemCount by the page size. Example: 13 items with a page of 6 give 13 /
     * 6 = 2, remainder 1, so 3 pages; 0 items give 0 pages, which hides the indicator.
     */
    private int getPageCount(int itemCount) {
        final int currentSpanCount = getSpanCount();
        final int remainder = itemCount % currentSpanCount;
        int pageCount = itemCount / currentSpanCount;
        if (remainder != 0)
            pageCount++;
        return pageCount;
    }

    /**
     * Despite the name, this is items per page (rows times the three page columns, 2 * 3 = 6 by
     * default); the grid's actual span count is columnCount.
     */
    private int getSpanCount() {
        return (columnCount * 3);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.J;
    }

    @Override
    protected MultiStateFrameLayout createMultiStateLayout() {
        // EventHelper decides which of the two no-data strings is shown.
        int message = EventHelper.useAlternativeNoDataText() ? R.string.W0 : R.string.V0;
        multiStateFrameLayout.setNoDataText(message);
        multiStateFrameLayout.setNoDataIcon(-1);   // No icon
        return multiStateFrameLayout;
    }

    /**
     * Makes each item a third of the default display width so exactly three columns fill a page,
     * then redraws the list. Failures are logged and the previous width stays.
     */
    @Override
    public void showLoading2() {
        try {
            Display display = getBaseActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenWidth = size.x;
            adapter.setItemWidth(screenWidth / 3);
            this.notifyAdapterChanged();
        } catch (Exception e) {
            Logger.e(logTag, "setColumnWidth: ", e);
        }
    }

    @Override
    protected View decorateView(View view) {
        // Delegates unchanged to the base class.
        return super.decorateView(view);
    }

    @Override
    protected ComponentsView getMvpView() {
        return this;
    }

    @Override
    protected ComponentsPresenter createPresenter() {
        return presenter23;
    }

    /**
     * Hands the adapter the row count and three page columns. The click listener receives a layout
     * position, maps it to a list index with mapPosition, and sends that item's type id and the
     * item itself to the presenter.
     */
    @Override
    protected ComponentsAdapter createAdapter() {
        final int pageColumnCount = 3;
        return new ComponentsAdapter(columnCount, pageColumnCount, new BaseRecyclerAdapter.ItemClickListener<Component>() {
            @Override
            public void onItemClicked(int spanPosition) {
                Logger.d(logTag, "onItemClicked() called with: spanIndex = [" + spanPosition + "]");
                try {
                    if (adapter != null) {
                        int position = ((ComponentsAdapter) adapter).mapPosition(spanPosition);
                        // The items are copied so the bounds check and get work on one snapshot.
                        List<Component> list = new ArrayList<>(((ComponentsAdapter) adapter).getItems());
                        if (list.size() > position) {
                            Component component  = list.get(position);
                            presenter23.onComponentSelected(component.getTypeId(), component);
                        }
                    }
                } catch (Exception e) {
                    Logger.e(logTag, "onItemClicked: ", e);
                }
            }
        });
    }

    /**
     * Called only from Builder.build; the value is read by onViewCreated.
     */
    protected void setEventId(long eventId) {
        this.eventId = eventId;
    }

    protected void setLandingSubComponent(EventLandingSubComponent landingSubComponent) {
        this.landingSubComponent = landingSubComponent;
    }

    @Override
    public synchronized boolean updateItem(Component component, boolean scrollToTop) {
        // When the base class reports a change without scrolling, the item is moved to the adapter
        // slot that mapPositionReversed derives from its order value, and only when it is not
        // already there. When scrollToTop is true, the list is re-padded instead so its size is
        // again a multiple of the page size. Exceptions are logged, and the base class's result is
        // returned either way.
        boolean isItemUpdated = super.updateItem(component, scrollToTop);   // Call first
        try {
            if (isItemUpdated && !scrollToTop) {
                if (adapter != null) {
                    int thisUserViewPosition = ((ComponentsAdapter) adapter).mapPositionReversed(component.getOrderValue());
                    int indexOfItem = ListUtils.indexOf(((ComponentsAdapter) adapter).getItems(), component);
                    if (indexOfItem != -1 && indexOfItem != thisUserViewPosition) {
                        adapter.moveItem(indexOfItem, thisUserViewPosition);
                    }
                }
            }  else if (isItemUpdated) {
                refreshAdapterItems();
            }
        } catch (Exception e) {
            Logger.e(logTag, "updateItem: ", e);
        }
        return isItemUpdated;
    }

    @Override
    protected List<VariableHolder> createVariables() {
        // Registers eventId so the base class can restore it; the setter casts the result to long,
        // so it must be a non-null Long.
        List<VariableHolder> variableHolders = super.createVariables();
        variableHolders.add(new VariableHolder(eventId, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object result) {
                ComponentsFragment.this.eventId = (long) result;
            }
        }));
        return variableHolders;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the views exist, and loads data for whatever eventId the Builder or
        // restore step set.
        presenter23.loadEventData(eventId);
    }

    @Override
    public synchronized void setItems(ArrayList<Component> items) {
        // Every list passes through buildPaddedList before reaching the base class.
        super.setItems(buildPaddedList(items));
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Returning null adds no item decoration, so grid cells have no dividers or spacing.
        return null;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // A horizontal grid with columnCount spans lays items out in columnCount rows that scroll
        // sideways.
        return new GridLayoutManager(getBaseActivity(), columnCount, getOrientation(), isReverseLayout());
    }

    @Override
    protected int getOrientation() {
        return GridLayoutManager.HORIZONTAL;
    }

    @Override
    protected RecyclerView createRecyclerView() {
        final int pageColumnCount = 3;
        // Snaps flings to whole pages of columnCount rows by three columns, matching getSpanCount
        // and the indicator.
        new GridPagerSnapHelper().setRow(columnCount).setColumn(pageColumnCount).attachToRecyclerView(recyclerView);
        // Redirects accessibility focus so that moving through the grid by navigation steps one
        // item at a time in display order rather than in adapter order.
        recyclerView.setAccessibilityDelegateCompat(new RecyclerViewAccessibilityDelegate(recyclerView) {
            @Nullable
            private RecyclerView.ViewHolder lastHolder = null;
            // programmatic is true while the delegate is moving focus itself; userInitiated is
            // true between touch exploration entering and leaving a view.
            private boolean programmatic, userInitiated;

            @Override
            public synchronized boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
                Logger.d(logTag, "onRequestSendAccessibilityEvent() called with:" +
                    " host = [" + host + "], child = [" + child + "], event = [" + event + "]");
                final int eventType = event.getEventType();
                if (AccessibilityEvent.TYPE_VIEW_HOVER_ENTER == eventType) {
                    // Touch exploration entered a view
                    if (!programmatic) {
                        userInitiated = true;
                    }
                } else if (AccessibilityEvent.TYPE_VIEW_HOVER_EXIT == eventType) {
                    // Touch exploration left a view
                    if (!programmatic) {
                        userInitiated = false;
                    }
                } else if (AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED == eventType) {
                    // Accessibility focus moved to a view
                    RecyclerView.ViewHolder focusedHolder = recyclerView.findContainingViewHolder(child);
                    if (focusedHolder != null) {
                        if (programmatic) {
                            // Only the view we moved the focus to ourselves gets the default behaviour;
                            // unset the programmatic flag when it arrives
                            if (lastHolder == focusedHolder) {
                                programmatic = false;
                                return super.onRequestSendAccessibilityEvent(host, child, event);
                            }
                            // While a self-made focus move is pending, focus events for any other
                            // holder are dropped.
                            return false;
                        }
                        // Focus moved by navigation rather than by touch
                        if (lastHolder != null && !userInitiated) {
                            final int lastUserViewPosition = lastHolder.getBindingAdapterPosition();
                            final int thisUserViewPosition = focusedHolder.getBindingAdapterPosition();
                            ComponentsAdapter localAdapter = (ComponentsAdapter) adapter;
                            if (localAdapter != null) {
                                final int lastViewPosition = localAdapter.mapPosition(lastUserViewPosition);
                                final int thisViewPosition = localAdapter.mapPosition(thisUserViewPosition);
                                Logger.d(logTag, "onRequestSendAccessibilityEvent:" +
                                    " lastUserViewPosition: " + lastViewPosition + " thisUserViewPosition: " + thisViewPosition);
                                // Example: last display position 2 and new position 5 give
                                // adjustment +1; since 3 is not 5, focus is sent to the holder at
                                // mapPositionReversed(3) and the event for 5 is dropped. A move
                                // from 2 to 3 is already one step and is accepted as it is.
                                if (lastViewPosition != thisViewPosition) {
                                    // When focus jumps over items, move it one item at a time in display order
                                    int adjustment = thisViewPosition > lastViewPosition ? 1 : -1;
                                    if (lastViewPosition + adjustment != thisViewPosition) {
                                        final int position = localAdapter.mapPositionReversed(lastViewPosition + adjustment);
                                        // Find the holder of the next item
                                        RecyclerView.ViewHolder requiredHolder = recyclerView.findViewHolderForAdapterPosition(position);
                                        // If the target item is not laid out, the holder is null
                                        // and the jump is accepted unchanged.
                                        if (requiredHolder != null) {
                                            // Set the new last holder
                                            lastHolder = requiredHolder;

                                            View view = requiredHolder.itemView;
                                            // Set programmatic flag
                                            programmatic = true;
                                            if (view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)) {
                                                // The original event is swallowed; the focus event
                                                // that follows for requiredHolder clears
                                                // programmatic in the branch above.
                                                return false;
                                            }
                                            // The focus action was refused, so the flag is reset
                                            // to keep later events from being dropped.
                                            programmatic = false;
                                        }
                                    }
                                }
                            }
                        }
                        lastHolder = focusedHolder;  // Set the new holder
                    }
                }
                return super.onRequestSendAccessibilityEvent(host, child, event);
            }
        });
        return recyclerView;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // getLandingSubComponent is used rather than the field so the shared sub component is used
        // when the Builder gave none.
        getLandingSubComponent().injectComponentsFragment(this);
    }

    /**
     * Collects the event id, row count and sub component, and copies them into the fragment after
     * the base builder creates it; columnCount defaults to 2 here as well.
     */
    public static class Builder
        extends BaseFragment.CoreBuilder<Builder, ComponentsFragment> {
        private EventLandingSubComponent landingSubComponent;
        private int columnCount = 2;

        private long eventId;

        @Override
        protected Class<ComponentsFragment> getFragmentClass() {
            return ComponentsFragment.class;
        }

        @Override
        public ComponentsFragment build() {
            ComponentsFragment componentsFragment = super.build();
            componentsFragment.setLandingSubComponent(landingSubComponent);
            componentsFragment.setEventId(eventId);
            // Set directly on the field, so it is in place before createLayoutManager and
            // createRecyclerView read it.
            componentsFragment.columnCount = columnCount;
            return componentsFragment;
        }

        public Builder landingSubComponent(EventLandingSubComponent landingSubComponent) {
            this.landingSubComponent = landingSubComponent;
            return this;
        }

        public Builder eventId(final long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder columnCount(final int columnCount) {
            this.columnCount = columnCount;
            return this;
        }
    }
}
