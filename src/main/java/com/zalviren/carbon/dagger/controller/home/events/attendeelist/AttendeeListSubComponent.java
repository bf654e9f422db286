package com.zalviren.carbon.dagger.controller.home.events.attendeelist;

import com.zalviren.carbon.view.home.pages.events.attendeelist.AttendeeListFragment;
import dagger.Subcomponent;

/**
 * Child graph built from AttendeeListModule; its bindings come from that module and the app component.
 */
@Subcomponent(modules = {AttendeeListModule.class})
public interface AttendeeListSubComponent {

    void inject(AttendeeListFragment attendeeListFragment);
}
