package com.zalviren.carbon.view.home.pages.events.customdetail.locationlist;

import com.zalviren.carbon.model.entity.Region;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

import java.util.ArrayList;

/**
 * Shows the regions handed over by the detail page and opens the map of a region.
 */
public interface LocationListPresenter extends BaseListFragmentPresenter<Region, LocationListView> {

    void showRegions(ArrayList<Region> regions);

    /**
     * Regions without a map are not opened.
     */
    void openRegion(Region region);
}
