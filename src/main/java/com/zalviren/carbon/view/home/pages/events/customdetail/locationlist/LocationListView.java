package com.zalviren.carbon.view.home.pages.events.customdetail.locationlist;

import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Region;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

/**
 * The locations (regions) of an item or session, shown as a section of its detail page.
 */
public interface LocationListView extends BaseListFragmentView<Region> {

    /**
     * Opens the map that shows region.
     */
    void showRegionOnMap(Region region, Map map);
}
