package com.zalviren.carbon.dagger.controller.home.wall.detail;

import com.zalviren.carbon.view.home.pages.events.wall.comment.CommentListFragment;
import com.zalviren.carbon.view.home.pages.events.wall.detail.WallPostDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.wall.likerlist.LikerListFragment;
import dagger.Subcomponent;

/**
 * Child graph built from WallPostDetailModule; its bindings come from that module and the app component.
 */
@Subcomponent(modules = {WallPostDetailModule.class})
public interface WallPostDetailSubComponent {

    void inject(WallPostDetailToolbarFragment wallPostDetailToolbarFragment);

    void inject(CommentListFragment commentListFragment);

    void inject(LikerListFragment likerListFragment);
}
