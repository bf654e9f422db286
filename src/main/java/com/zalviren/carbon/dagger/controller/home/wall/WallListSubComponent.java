/*
 * Child graph for the wall list and its toolbar. It also opens two further child graphs, one for
 * post detail and one for creating a post, each built from the module passed to plus. Those
 * children inherit this graph's bindings, including WallListModule's.
 */
package com.zalviren.carbon.dagger.controller.home.wall;

import com.zalviren.carbon.dagger.controller.home.wall.create.PostCreateModule;
import com.zalviren.carbon.dagger.controller.home.wall.create.PostCreateSubComponent;
import com.zalviren.carbon.dagger.controller.home.wall.detail.WallPostDetailModule;
import com.zalviren.carbon.dagger.controller.home.wall.detail.WallPostDetailSubComponent;
import com.zalviren.carbon.view.home.pages.events.wall.WallToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.wall.list.WallListFragment;
import dagger.Subcomponent;

/**
 * Child graph built from WallListModule; its bindings come from that module and the app component.
 */
@Subcomponent(modules = {WallListModule.class})
public interface WallListSubComponent {

    void inject(WallListFragment wallListFragment);

    void inject(WallToolbarFragment wallToolbarFragment);

    // Each call builds a new child component from the given module.
    WallPostDetailSubComponent plus(WallPostDetailModule wallPostDetailModule);

    PostCreateSubComponent plus(PostCreateModule postCreateModule);
}
