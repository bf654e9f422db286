package com.zalviren.carbon.dagger.controller.home.events.followus;

import com.zalviren.carbon.view.home.pages.events.followus.FollowUsListFragment;
import dagger.Subcomponent;

/**
 * Child graph built from FollowUsListModule; its bindings come from that module and the app component.
 */
@Subcomponent(modules = {FollowUsListModule.class})
public interface FollowUsListSubComponent {

    void inject(FollowUsListFragment followUsListFragment);
}
