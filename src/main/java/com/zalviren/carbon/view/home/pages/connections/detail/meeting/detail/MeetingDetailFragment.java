/*
 * Screen for one meeting that shows its title, date, time range and location, with toolbar actions
 * to edit or share a note and to share the meeting, and a button to cancel it. The Builder hands
 * over an optional DI component, the meeting id and a timezone. initVariables uses the component
 * to inject the presenter, and onViewCreated asks that presenter to load the meeting. The
 * presenter answers through setupView3, which fills the bound views and caches the meeting for the
 * menu actions. Dates and times are formatted in the supplied timezone, or in the device's current
 * one when none is given.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailModule;
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent;
import com.zalviren.carbon.model.entity.Meeting;
import com.zalviren.carbon.provider.helper.MeetingHelper;
import com.zalviren.carbon.view.home.HomeActivity;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.helper.ShareHelper;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import javax.inject.Inject;

public class MeetingDetailFragment extends BaseToolbarFragment<MeetingDetailView, MeetingDetailPresenter> implements MeetingDetailView {

    /**
     * Set by the injector in initVariables, and returned by createPresenter, so the base class
     * works with this same instance.
     */
    @Inject
    protected MeetingDetailPresenter presenter;

    @BindView(R.id.multi_state_frame_layout)
    protected MultiStateFrameLayout multiStateFrameLayout;

    @BindView(R.id.text_title)
    protected TextView textTitle;
    @BindView(R.id.text_meeting_date)
    protected TextView textMeetingDate;
    @BindView(R.id.text_meeting_time)
    protected TextView textMeetingTime;
    @BindView(R.id.text_meeting_location)
    protected TextView textMeetingLocation;

    /**
     * Set by the Builder, or created lazily by getConnectionDetailComponent when the Builder gave
     * none.
     */
    private ConnectionDetailSubComponent connectionDetailComponent;

    /**
     * Stays 0 when the Builder never set an id.
     */
    private long meetingId;
    /**
     * May be null or empty; getTimezone() supplies the fallback.
     */
    private String timezone;

    /**
     * Null until setupView3 runs, so the note action does nothing before the first load.
     */
    private Meeting meeting;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_meeting_detail;
    }

    @Override
    protected MeetingDetailPresenter createPresenter() {
        return presenter;
    }

    @Override
    protected MultiStateFrameLayout createMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected MeetingDetailView getMvpView() {
        return this;
    }

    @Override
    protected String getTitle() {
        // The toolbar title is left empty because the meeting name is shown in textTitle.
        return "";
    }

    @Override
    protected int getNavigationIconRes() {
        // Sets the navigation content description as a side effect each time the icon is
        // requested, so the toolbar must already exist at that point.
        toolbar.setNavigationContentDescription(R.string.content_description_navigation);
        return R.drawable.ic_navigation;
    }

    @Override
    protected int getMenuRes() {
        return R.menu.menu_meeting_detail;
    }

    private ConnectionsSubComponent getConnectionsComponent() {
        return HomeActivity.getHomeControllerComponent().connectionsSubComponent(new ConnectionsModule());
    }

    /**
     * A component given by the Builder takes precedence. Otherwise the chain is built from
     * HomeActivity's component once and then cached.
     */
    private ConnectionDetailSubComponent getConnectionDetailComponent() {
        if (connectionDetailComponent == null) {
            connectionDetailComponent = getConnectionsComponent().connectionDetailSubComponent(new ConnectionDetailModule());
        }
        return connectionDetailComponent;
    }

    protected void setConnectionDetailComponent(ConnectionDetailSubComponent connectionDetailComponent) {
        this.connectionDetailComponent = connectionDetailComponent;
    }

    protected void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }

    protected void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    @Override
    public String getTimezone() {
        // Example: a timezone that is null or "" gives the device's current zone id, while a
        // non-empty id is returned unchanged.
        return TextUtilsFrame.isNotEmpty(timezone) ? timezone : DateHelper.getCurrentTimeZoneId();
    }

    @OnClick(R.id.button_cancel_meeting)
    protected void onCancelMeetingClick() {
        Logger.debug(logTag, "onCancelMeetingClick() called");
        // Only the positive button cancels the meeting, using the meetingId field. The neutral
        // button just closes the dialog after logging.
        dialogManager.showDialog(new AlertDialogBuilder()
                .setTitle(R.string.cancel_meeting_title)
                .setMessage(R.string.cancel_meeting_message)
                .setPositiveButton(R.string.cancel_meeting_confirm)
                .setPositiveClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger.debug(logTag, "onClick() positive called with: dialog = [" + dialog + "], which = [" + which + "]");
                        presenter.cancelMeeting(meetingId);
                    }
                })
                .setNeutralListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger.debug(logTag, "onClick() neutral called with: dialog = [" + dialog + "], which = [" + which + "]");
                    }
                }));
    }

    @Override
    public void onMeetingProposed() {
        super.onMeetingProposed();
        // After the base handling, the screen is closed through the activity's back dispatcher.
        getBaseActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        // The note dialog opens only once a meeting has been loaded; otherwise the click is still
        // reported as handled.
        if (itemId == R.id.action_note) {
            Logger.debug(logTag, "onMenuItemClick: action_note has been clicked");
            if (meeting != null) {
                // A one-element array lets the anonymous listeners below replace the current note
                // text, which a plain final local would not allow.
                final String[] note = {meeting.getNote()};
                dialogManager.showDialog(new AlertDialogBuilder()
                        .setTitle(R.string.note_title)
                        .setPositiveButton(R.string.save)
                        .setEditTextEnabled(true)
                        .setEditTextValue(note[0])
                        .setEditTextHint(ResourceHelper.getString(R.string.note_hint))
                        .setSingleLine(false)
                        .setOnEditTextInputPostListener(new ActionItem.OnEditTextInputPostListener() {
                            @Override
                            public void onEditTextInputPost(String input) {
                                Logger.debug(logTag, "OnEditTextInputPost() called with: input = [" + input + "]");
                                // Input without text is saved as an empty string, not as null.
                                note[0] = TextUtilsFrame.hasText(input) ? input : "";
                                presenter.updateNote(meetingId, note[0]);
                            }

                            @Override
                            public void onEditTextInputChanged(String input) {
                                // Tracks each edit so that the share button sends what is typed
                                // now, even if it was never saved.
                                note[0] = input;
                            }
                        })
                        .setNegativeButton(R.string.share_note)
                        .setNegativeClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Logger.debug(logTag, "onClick() called with: dialog = [" + dialog + "], which = [" + which + "]");
                                // Shares the current dialog text, not the note stored in the
                                // meeting.
                                ShareHelper.shareText(getBaseActivity(), note[0]);
                            }
                        })
                        .setNeutralButtonText(R.string.cancel)
                        .setNeutralListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Logger.debug(logTag, "onClick() called with: dialog = [" + dialog + "], which = [" + which + "]");
                            }
                        }));
            }
        } else if (itemId == R.id.action_share) {
            Logger.debug(logTag, "onMenuItemClick: action_share has been clicked");
            // The presenter builds the calendar entry with view.getTimezone(), so the device-zone
            // fallback applies there too.
            presenter.shareMeeting(meeting, timezone);
        } else {
            // Items this screen doesn't handle go to the base class; the items handled above
            // return true.
            return super.onMenuItemClick(item);
        }

        return true;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Injection runs after the base setup, using either the Builder's component or the lazily
        // built one.
        getConnectionDetailComponent().injectMeetingDetailFragment(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The load starts only once the view exists, because its result is written into the bound
        // text views.
        presenter.loadMeetingDetail(meetingId);
    }

    @Override
    public void setupView3(Meeting meeting) {
        Logger.debug(logTag, "setupView() called with: meeting = [" + meeting + "]");

        // Cached for the note dialog, the share action and the note icon.
        this.meeting = meeting;

        textTitle.setText(meeting.getName());

        String timezone = getTimezone();
        long startTime = meeting.getStartTime();
        // The end time comes from MeetingHelper instead of a field on the meeting.
        long endTime = MeetingHelper.getEndTime(meeting);
        // The date and both times are formatted in the same resolved timezone, so they stay
        // consistent with each other.
        textMeetingDate.setText(DateHelper.formatDate(startTime, "EEEE, MMM d", timezone));
        // Both ends of the range are formatted with the same clock pattern and joined by a string
        // resource.
        textMeetingTime.setText(ResourceHelper.getFormattedString(R.string.meeting_time_range, DateHelper.formatDate(startTime, "h:mm aaa", timezone), DateHelper.formatDate(endTime, "h:mm aaa", timezone)));
        textMeetingLocation.setText(meeting.getLocation());

        // The icon is refreshed after each load, so saving a note through Realm and reloading
        // switches it to filled.
        updateNoteIcon(toolbar.getMenu());
    }

    /**
     * The icon is first reset to the plain one and switched to filled only when the note is
     * non-empty, so clearing a note reverts it.
     */
    private void updateNoteIcon(Menu menu) {
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.action_note);
            if (item != null) {
                item.setIcon(R.drawable.ic_note);
                if (meeting != null && TextUtilsFrame.isNotEmpty(meeting.getNote())) {
                    item.setIcon(R.drawable.ic_note_filled);
                }
            }
        }
    }

    /**
     * Collects the component, meeting id and timezone, then copies them onto the fragment built by
     * the base builder. Values that are never set stay null or 0.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, MeetingDetailFragment> {

        private ConnectionDetailSubComponent component;
        private long meetingId;
        private String timezone;

        public Builder setComponent(ConnectionDetailSubComponent component) {
            this.component = component;
            return this;
        }

        public Builder setMeetingId(long meetingId) {
            this.meetingId = meetingId;
            return this;
        }

        public Builder setTimezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        @Override
        protected Class<MeetingDetailFragment> getFragmentClass() {
            return MeetingDetailFragment.class;
        }

        @Override
        public MeetingDetailFragment build() {
            // The base builder creates the instance, and the extra values are set on it before it
            // is returned.
            MeetingDetailFragment fragment = super.build();
            fragment.setConnectionDetailComponent(component);
            fragment.setMeetingId(meetingId);
            fragment.setTimezone(timezone);
            return fragment;
        }
    }
}
