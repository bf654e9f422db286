/*
 * Adds one operation to the dialog presenter: fetch an attendee for an event and pass the result
 * to the view.
 */
package com.zalviren.carbon.view.home.pages.events.attendee.dialog;

import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentPresenter;

public interface ProfileDialogPresenter extends BaseDialogFragmentPresenter<ProfileDialogView> {
    void loadAttendee(long eventId, long attendeeId);
}
