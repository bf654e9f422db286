/*
 * Injects the four map fragments from MapModule's presenters plus ancestor bindings; each fragment
 * must be passed to its matching overload before it uses an injected field.
 */
package com.zalviren.carbon.dagger.controller.home.events.map;

import com.zalviren.carbon.view.home.pages.events.map.mapdetail.MapDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.map.maplist.MapListFragment;
import com.zalviren.carbon.view.home.pages.events.map.maplist.MapListToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.map.regiondetail.RegionDetailToolbarFragment;
import dagger.Subcomponent;

/**
 * Child graph built from MapModule; its bindings come from that module and the app component.
 */
@Subcomponent(modules = {MapModule.class})
public interface MapSubComponent {

    // The overload is picked by the argument's static type, and only members visible on that type
    // are injected.
    void inject(MapListFragment mapListFragment);

    void inject(MapListToolbarFragment mapListToolbarFragment);

    void inject(MapDetailToolbarFragment mapDetailToolbarFragment);

    void inject(RegionDetailToolbarFragment regionDetailToolbarFragment);
}
