package com.zalviren.carbon.dagger.controller.home.events.announcement;

import com.zalviren.carbon.view.home.pages.events.announcements.AnnouncementListFragment;
import dagger.Subcomponent;

/**
 * Child graph built from AnnouncementListModule; its bindings come from that module and the app component.
 */
@Subcomponent(modules = {AnnouncementListModule.class})
public interface AnnouncementListSubComponent {

    void inject(AnnouncementListFragment announcementListFragment);
}
