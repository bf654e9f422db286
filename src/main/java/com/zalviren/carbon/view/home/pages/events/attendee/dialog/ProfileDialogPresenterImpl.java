/*
 * Drives the profile dialog. loadAttendee fetches an attendee through EventInteractor and passes
 * it to showAttendee; on failure it passes the locally stored attendee instead. A Guava @Subscribe
 * handler redraws the dialog when a connection event concerns the profile being shown.
 */
package com.zalviren.carbon.view.home.pages.events.attendee.dialog;

import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.model.event.UpdateConnectionEvent;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentPresenterImpl;

public class ProfileDialogPresenterImpl
        extends BaseDialogFragmentPresenterImpl<ProfileDialogView> implements ProfileDialogPresenter {

    private final EventInteractor eventInteractor;

    public ProfileDialogPresenterImpl(EventInteractor eventInteractor) {
        this.eventInteractor = eventInteractor;
    }

    @Override
    public synchronized void loadAttendee(long eventId, long attendeeId) {
        // addDisposable registers the subscription with the base presenter, which holds it for
        // disposal.
        addDisposable(eventInteractor.fetchAttendeeByUser(eventId, attendeeId)
                .subscribeWith(new WorkerDisposableSingleObserver<Attendee>(view, true) {
                    @Override
                    public void onSuccess(Attendee attendee) {
                        // The superclass callback runs first, then the view receives the fetched
                        // attendee.
                        super.onSuccess(attendee);
                        ProfileDialogPresenterImpl.this.view.showAttendee(attendee);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The fallback is the locally stored attendee with the same id. If that is
                        // null, showAttendee dismisses the dialog.
                        ProfileDialogPresenterImpl.this.view.showAttendee(AttendeeHelper.findById(attendeeId));
                    }
                }));
    }

    /**
     * Handle update connection event
     *
     * @param updateConnectionEvent $event
     */
    @Subscribe
    protected synchronized void handleUpdateConnectionEvent(UpdateConnectionEvent updateConnectionEvent) {
        // Events for other profiles, and events without a connection, change nothing.
        Logger.d(logTag, "handleUpdateConnectionEvent() called with: " +
                "updateConnectionEvent = [" + updateConnectionEvent + "]");

        Connection connection = updateConnectionEvent.getObject();
        if (connection != null) {
            Profile profile = connection.getProfile();
            // showProfile runs updateActionButton again, so the button label follows the new
            // connection state.
            if (profile.equals(view.getProfile())) {
                view.showProfile(profile);
            }
        }
    }
}
