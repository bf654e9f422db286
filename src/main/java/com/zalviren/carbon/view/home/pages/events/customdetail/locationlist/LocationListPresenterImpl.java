package com.zalviren.carbon.view.home.pages.events.customdetail.locationlist;

import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Region;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The regions come with the detail page, so nothing is loaded: they are shown as given, and a tap
 * opens the first map the region lies on.
 */
public class LocationListPresenterImpl extends BaseListFragmentPresenterImpl<Region, LocationListView>
        implements LocationListPresenter {

    @Override
    public void showRegions(ArrayList<Region> regions) {
        if (ListUtils.isNotEmpty(regions)) {
            view.setItems(regions);
            view.showContent();
        } else {
            view.showEmptyState();
        }
    }

    @Override
    public void openRegion(Region region) {
        if (region == null) {
            return;
        }
        List<Map> maps = region.getMapList();
        if (ListUtils.isNotEmpty(maps)) {
            view.showRegionOnMap(region, maps.get(0));
        } else {
            Logger.d(tag, "openRegion() region without a map: " + region.getId());
        }
    }
}
