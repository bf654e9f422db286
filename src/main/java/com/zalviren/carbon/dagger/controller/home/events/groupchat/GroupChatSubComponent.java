package com.zalviren.carbon.dagger.controller.home.events.groupchat;

import com.zalviren.carbon.view.event.groupchat.GroupChatToolbarFragment;
import dagger.Subcomponent;

/**
 * Child graph built from GroupChatModule; its bindings come from that module and the app component.
 */
@Subcomponent(modules = {GroupChatModule.class})
public interface GroupChatSubComponent {

    void inject(GroupChatToolbarFragment groupChatToolbarFragment);
}
