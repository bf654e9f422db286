package com.zalviren.carbon.dagger.controller.home.events.globalsearch;

import com.zalviren.carbon.view.home.pages.events.landing.search.GlobalSearchToolbarFragment;
import dagger.Subcomponent;

/**
 * Child graph built from GlobalSearchModule; its bindings come from that module and the app component.
 */
@Subcomponent(modules = {GlobalSearchModule.class})
public interface GlobalSearchSubComponent {

    void inject(GlobalSearchToolbarFragment globalSearchToolbarFragment);
}
