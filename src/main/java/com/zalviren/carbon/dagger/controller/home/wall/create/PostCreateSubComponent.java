package com.zalviren.carbon.dagger.controller.home.wall.create;

import com.zalviren.carbon.view.home.pages.events.wall.create.PostCreateToolbarFragment;
import dagger.Subcomponent;

/**
 * Child graph built from PostCreateModule; its bindings come from that module and the app component.
 */
@Subcomponent(modules = {PostCreateModule.class})
public interface PostCreateSubComponent {

    void inject(PostCreateToolbarFragment postCreateToolbarFragment);
}
