/*
 * Dagger module with a single unscoped provider that wraps the EventInteractor in a new
 * profile-dialog presenter for each ProfileDialogSubComponent injection.
 */
package com.zalviren.carbon.dagger.controller.home.user;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.ProfileDialogPresenter;
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.ProfileDialogPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens ProfileDialogSubComponent injects; each call builds a new one.
 */
@Module
public class ProfileDialogModule {

    @Provides
    public ProfileDialogPresenter provideProfileDialogPresenter(EventInteractor eventInteractor) {
        // Because a new instance is created per injection, no presenter state carries over from
        // one dialog instance to another.
        return new ProfileDialogPresenterImpl(eventInteractor);
    }
}
