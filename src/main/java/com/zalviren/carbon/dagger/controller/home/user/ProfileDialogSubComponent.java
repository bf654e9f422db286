package com.zalviren.carbon.dagger.controller.home.user;

import com.zalviren.carbon.view.home.pages.events.attendee.dialog.ProfileDialogFragment;
import dagger.Subcomponent;

/**
 * Child graph built from ProfileDialogModule; its bindings come from that module and the app component.
 */
@Subcomponent(modules = {ProfileDialogModule.class})
public interface ProfileDialogSubComponent {

    void inject(ProfileDialogFragment profileDialogFragment);
}
