/*
 * Lists the regions of an item or session and, on a tap, asks the presenter to open the region's
 * map. The Builder writes a copy of the regions, the event and container ids, the nesting and
 * toolbar flags and an optional sub-component onto the new fragment. initVariables injects the
 * presenter, and onViewCreated hands it the regions. The presenter answers a tap through
 * showRegionOnMap, which adds a map detail fragment. createVariables registers eventId and
 * containerId, each with a setter that writes its result back into the field.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.locationlist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.adapter.LocationListAdapter;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.map.mapdetail.MapDetailToolbarFragment;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The "Locations" section of an item (or session) detail page: the regions the item is placed in.
 * A region that lies on a map opens that map with the region selected.
 */
public class LocationListFragment
        extends BaseListFragment<Region, RecyclerView, LocationListAdapter, LocationListView, LocationListPresenter>
        implements LocationListView {

    /**
     * Filled by injectLocationListFragment in initVariables, and null before that call.
     */
    @Inject
    protected LocationListPresenter presenterLocationList;

    @BindView(R.id.I6)
    protected RecyclerView recyclerView;

    @BindView(R.id.oa)
    protected TextView textTitle;

    /**
     * Either set by the Builder or created lazily by getCustomItemDetailSubComponent.
     */
    private CustomItemDetailSubComponent customItemDetailSubComponent;
    /**
     * Never null: build writes a copy of the builder's list, and setRegions keeps that list
     * non-null.
     */
    private ArrayList<Region> regions = new ArrayList<>();
    /**
     * Stays -1 until the Builder or the setter from createVariables sets it; it is passed to the
     * opened map as its parent event id.
     */
    private long eventId = -1L;
    /**
     * Container the map opens in; the detail page passes its own child container.
     */
    private int containerId = -1;
    /**
     * True inside a detail page, where it turns off the list's nested scrolling.
     */
    private boolean nested;
    /**
     * When false, createItemDecoration returns no divider decoration.
     */
    private boolean showToolbar = true;

    /**
     * Kept in a field, so the adapter made in createAdapter and all its rows share one listener
     * that forwards each tap to the presenter.
     */
    private final BaseRecyclerAdapter.ItemClickListener<Region> regionClickListener =
            new BaseRecyclerAdapter.ItemClickListener<Region>() {
                @Override
                public void onItemClicked(Region region) {
                    Logger.d(logTag, "onItemClicked() called with: region = [" + region + "]");
                    presenterLocationList.openRegion(region);
                }
            };

    /**
     * Builds the sub-component from the shared event landing sub-component only when the Builder
     * supplied none; later calls return the same instance.
     */
    private CustomItemDetailSubComponent getCustomItemDetailSubComponent() {
        if (customItemDetailSubComponent == null) {
            customItemDetailSubComponent = EventLandingFragment.getSharedSubComponent()
                    .customListSubComponent(new CustomListModule())
                    .customItemDetailSubComponent(new CustomItemDetailModule());
        }
        return customItemDetailSubComponent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_location_list;
    }

    @Override
    protected LocationListView getMvpView() {
        return this;
    }

    @Override
    protected LocationListPresenter createPresenter() {
        return presenterLocationList;
    }

    @Override
    protected LocationListAdapter createAdapter() {
        // Starts empty; the rows arrive when showRegions, called from onViewCreated, calls
        // setItems.
        return new LocationListAdapter(new ArrayList<>(), regionClickListener);
    }

    @Override
    protected RecyclerView createRecyclerView() {
        // Inside the detail page the page scrolls, not the list.
        recyclerView.setNestedScrollingEnabled(!nested);
        return recyclerView;
    }

    /**
     * A stand-alone list (with its toolbar) keeps the default dividers; inside a detail page the
     * rows sit in the page without them.
     */
    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return showToolbar ? super.createItemDecoration() : null;
    }

    @Override
    protected View decorateView(View view) {
        View decorated = super.decorateView(view);
        textTitle.setText(ResourceHelper.getString(R.string.location_list_title));
        return decorated;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter shows the regions as given, or the empty state when the list is empty.
        presenterLocationList.showRegions(regions);
    }

    @Override
    public void showRegionOnMap(Region region, Map map) {
        // Without a container id, viewType is used as the container: containerId 7 opens the map
        // in container 7, while -1 falls back to viewType. The map opens under its own component
        // id, with eventId as the parent and the map and region preselected.
        addFragmentToParent(containerId != -1 ? containerId : viewType, new MapDetailToolbarFragment.Builder()
                .withEventLandingComponent(EventLandingFragment.getSharedSubComponent())
                .setEventIdValue(map.getComponentId())
                .setParentEventIdValue(eventId)
                .withTimezone(EventHelper.getEventTimezone())
                .withPendingMapId(map.getId())
                .withPendingRegionId(region.getId())
                .build());
    }

    @Override
    protected List<VariableHolder> createVariables() {
        List<VariableHolder> variables = super.createVariables();
        // Each holder carries the field's current value and a setter that casts the result back,
        // to Long for eventId and to Integer for containerId; a result of any other type throws
        // ClassCastException.
        variables.add(new VariableHolder(eventId, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object result) {
                eventId = (Long) result;
            }
        }));
        variables.add(new VariableHolder(containerId, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object result) {
                containerId = (Integer) result;
            }
        }));
        return variables;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // presenterLocationList is read by createPresenter(), so it is injected first.
        getCustomItemDetailSubComponent().injectLocationListFragment(this);
    }

    /**
     * Regions and sub-component are written onto the built fragment.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, LocationListFragment> {
        /**
         * The defaults match the fragment's own: no sub-component, no regions, both ids -1, not
         * nested, toolbar shown.
         */
        private CustomItemDetailSubComponent customItemDetailSubComponent;
        private ArrayList<Region> regions = new ArrayList<>();
        private long eventId = -1L;
        private int containerId = -1;
        private boolean nested;
        private boolean showToolbar = true;

        @Override
        protected Class<LocationListFragment> getFragmentClass() {
            return LocationListFragment.class;
        }

        public Builder setContainerId(int containerId) {
            this.containerId = containerId;
            return this;
        }

        public Builder setNested(boolean nested) {
            this.nested = nested;
            return this;
        }

        public Builder setShowToolbar(boolean showToolbar) {
            this.showToolbar = showToolbar;
            return this;
        }

        public Builder setCustomItemDetailSubComponent(CustomItemDetailSubComponent customItemDetailSubComponent) {
            this.customItemDetailSubComponent = customItemDetailSubComponent;
            return this;
        }

        public Builder setRegions(ArrayList<Region> regions) {
            // A null list becomes an empty one, so the fragment never receives null regions.
            this.regions = regions != null ? regions : new ArrayList<>();
            return this;
        }

        public Builder setEventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        @Override
        public LocationListFragment build() {
            LocationListFragment fragment = super.build();
            fragment.customItemDetailSubComponent = customItemDetailSubComponent;
            // The list is copied, so later changes to the list passed to setRegions do not reach
            // the fragment.
            fragment.regions = new ArrayList<>(regions);
            fragment.eventId = eventId;
            fragment.containerId = containerId;
            fragment.nested = nested;
            fragment.showToolbar = showToolbar;
            return fragment;
        }
    }
}
