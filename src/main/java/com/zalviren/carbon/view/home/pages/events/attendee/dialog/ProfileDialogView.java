/*
 * The presenter uses this contract to show a profile, read back the profile currently shown, and
 * show an attendee, where null is allowed.
 */
package com.zalviren.carbon.view.home.pages.events.attendee.dialog;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Profile;
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentView;

/**
 * Show profile info in Dialog
 */
public interface ProfileDialogView extends BaseDialogFragmentView {
    void showProfile(Profile profile);

    Profile getProfile();

    void showAttendee(@Nullable Attendee attendee);
}
