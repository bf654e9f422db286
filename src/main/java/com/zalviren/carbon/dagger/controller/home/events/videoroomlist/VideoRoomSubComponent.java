package com.zalviren.carbon.dagger.controller.home.events.videoroomlist;

import com.zalviren.carbon.view.home.pages.events.videoroomlist.VideoRoomListFragment;
import dagger.Subcomponent;

/**
 * Child graph built from VideoRoomModule; its bindings come from that module and the app component.
 */
@Subcomponent(modules = {VideoRoomModule.class})
public interface VideoRoomSubComponent {

    void inject(VideoRoomListFragment videoRoomListFragment);
}
