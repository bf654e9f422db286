package com.zalviren.carbon.dagger.controller.home.events.overview;

import com.zalviren.carbon.view.home.pages.events.overview.EventOverviewFragment;
import dagger.Subcomponent;

/**
 * Child graph built from EventOverviewModule; its bindings come from that module and the app component.
 */
@Subcomponent(modules = {EventOverviewModule.class})
public interface EventOverviewSubComponent {

    void inject(EventOverviewFragment eventOverviewFragment);
}
