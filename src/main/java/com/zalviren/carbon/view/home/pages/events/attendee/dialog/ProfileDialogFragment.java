/*
 * Shows one person's profile in a dialog. It displays the avatar, name, title, company, place and
 * bio, an optional horizontal strip of group labels, and one action button whose label follows the
 * stored connection state. Callers configure it through Builder, which copies the profile,
 * attendee and event ids and the click listener onto the new fragment. When the view is created,
 * the dialog reports a profile view to telemetry. It then either shows the profile at once or,
 * when both ids are positive, asks the presenter for the attendee; the presenter's answer comes
 * back through showAttendee. A null profile at any step dismisses the dialog.
 */
package com.zalviren.carbon.view.home.pages.events.attendee.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.user.ProfileDialogModule;
import com.zalviren.carbon.dagger.controller.home.user.ProfileDialogSubComponent;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.helper.ProfileHelper;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.group.GroupAdapter;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.AccessibilityHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.utils.ViewUtils;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ProfileDialogFragment
        extends BaseDialogFragment<ProfileDialogView, ProfileDialogPresenter> implements ProfileDialogView {

    @BindView(R.id.layoutStateful)
    protected MultiStateFrameLayout msflProfileDialog;
    @BindView(R.id.imageAvatar)
    protected ImageView imageAvatar;
    @BindView(R.id.textFullName)
    protected TextView textFullName;
    @BindView(R.id.textTitle)
    protected TextView textTitle;
    @BindView(R.id.textCompany)
    protected TextView textCompany;
    @BindView(R.id.textPlace)
    protected TextView textPlace;
    @BindView(R.id.recyclerGroupList)
    protected RecyclerView recyclerGroupList;
    @BindView(R.id.textBio)
    protected TextView textBio;
    @BindView(R.id.buttonProfileAction)
    protected Button buttonProfileAction;
    @BindView(R.id.imageClose)
    protected ImageView imageClose;

    @Inject
    protected ProfileDialogPresenter presenter;
    @Inject
    protected CarbonTelemetryListener telemetryListener;

    /**
     * Created on first use by getSubComponent and reused after that.
     */
    private ProfileDialogSubComponent subComponent;
    private Profile profile;
    /**
     * Receives the shown profile when the action button is tapped.
     */
    private BaseRecyclerAdapter.ItemClickListener<Profile> itemClickListener;
    /**
     * -1 means unset; loadProfile only fetches an attendee when both attendeeId and eventId are
     * above zero.
     */
    private long attendeeId = -1;
    private long eventId = -1;

    /**
     * Kept beside profile because onViewCreated falls back to looking the profile up by this id
     * when the profile field is null.
     */
    private long profileId; // load $profile from this id

    @Override
    public Profile getProfile() {
        return profile;
    }

    @Override
    protected ProfileDialogPresenter createPresenter() {
        return presenter;
    }

    @Override
    protected ProfileDialogView getMvpView() {
        return this;
    }

    protected void setAttendeeId(long attendeeId) {
        this.attendeeId = attendeeId;
    }

    /**
     * A null attendee dismisses the dialog. Otherwise the attendee's profile is shown, and its
     * groups are shown when it has any.
     */
    @Override
    public synchronized void showAttendee(@Nullable Attendee attendee) {
        Logger.d(logTag, "handleAttendee: called with " + attendee);

        if (attendee == null) {
            dismiss();
            return;
        }

        // Hiding the strip first means an attendee with no groups never shows groups left over
        // from an earlier call.
        recyclerGroupList.setVisibility(View.GONE);
        showProfile(attendee.getProfile());

        final List groups = attendee.getGroups();
        // A new GroupAdapter is built on each call and given the label size from
        // R.dimen.size_label_group. The horizontal layout manager lays the labels out in a single
        // row.
        if (ListUtils.isNotEmpty(groups)) {
            // Prepare
            final GroupAdapter adapter = new GroupAdapter(true, ResourceHelper.getDimensionPixelSize(R.dimen.size_label_group));

            recyclerGroupList.setLayoutManager(
                    new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.HORIZONTAL, false));

            recyclerGroupList.setAdapter(adapter);
            // The groups are copied into a new ArrayList, so the adapter keeps its own list,
            // separate from the attendee's.
            adapter.setData(new ArrayList<>(groups));
            recyclerGroupList.setVisibility(View.VISIBLE);
        }
    }

    protected void setItemClickListener(BaseRecyclerAdapter.ItemClickListener<Profile> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Looks up the stored connection for the profile in a Realm that try-with-resources closes,
     * including on the early return. The button is hidden when the people are connected or the
     * profile is unknown. Otherwise the first matching case sets the label: own profile gives
     * R.string.no, then a pending request sent by myself, then an inactive attendee, and
     * R.string.scan_profile for anything else. Example: a pending connection that someone else
     * started, with an active attendee, falls through to scan_profile.
     */
    public void updateActionButton(Profile profile, @Nullable Attendee attendee) {
        try (Realm realm = Realm.getDefaultInstance()) {
            final Connection connection = ConnectionHelper.getConnection(realm, profile);

            // Fetch params -> $connected, $pending, $sourceMyself
            boolean connected = false;
            boolean pending = false;
            boolean sourceMyself = false;

            // With no stored connection, all three flags stay false, so only an unknown profile
            // hides the button.
            if (connection != null) {
                connected = connection.isFriend();
                pending = connection.isPending();
                sourceMyself = connection.isSourceMyself();
            }

            if (connection != null) {
                connected = connection.isFriend();
                pending = connection.isPending();
                sourceMyself = connection.isSourceMyself();
            }

            if (connected || profile.isUnknown()) { // Hide button if connected or unknown
                buttonProfileAction.setVisibility(View.GONE);
                return;
            }

            // Resolve resource
            final int action;
            // isMyself is checked first, so one's own profile never shows the waiting or
            // not-registered labels.
            if (profile.isMyself()) {
                action = R.string.no;
            } else if (pending && sourceMyself) {
                action = R.string.waiting;
            } else if (attendee != null && !attendee.isActive()) {
                action = R.string.not_register;
            } else {
                action = R.string.scan_profile;
            }

            buttonProfileAction.setText(action);
            buttonProfileAction.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog dismisses before the listener runs. Any exception from the listener is logged and
     * not rethrown, so the dialog is already gone either way.
     */
    @OnClick(R.id.buttonProfileAction)
    protected void onAttendeeActionClick() {
        Logger.d(logTag, "onAttendeeActionClick() called");
        dismiss();

        try {
            itemClickListener.onItemClick(profile);
        } catch (Exception e) {
            Logger.e(logTag, "onAttendeeActionClick: ", e);
        }
    }

    /**
     * Prefers the profile set by Builder. Without one, it looks the profile up by profileId, and a
     * null result dismisses the dialog through validateProfile.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (profile != null) {
            loadProfile(profile);
        } else {
            loadProfile(ProfileHelper.findById(profileId));
        }

        setupCloseButton();
    }

    /**
     * Injection fills presenter and telemetryListener. createPresenter returns the presenter
     * field, so it yields null if called before this injection has run.
     */
    @Override
    protected void initFields() {
        super.initFields();
        getSubComponent().inject(this);
    }

    @Override
    protected MultiStateFrameLayout findStateLayout() {
        return msflProfileDialog;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_profile;
    }

    /**
     * Stores the profile so getProfile and the action button use it. The presenter also calls this
     * when a connection changes, which rebuilds every field and the button label.
     */
    @Override
    public void showProfile(@Nullable Profile profile) {
        if (validateProfile(profile)) return;

        // Avatar
        this.profile = profile;

        // Shows the placeholder drawable until the picture loads, then crops the picture to a
        // circle.
        GlideProvider.loadImage(getBaseActivity(), profile.getPictureUrl(), imageAvatar,
                RequestOptions.placeholderOf(R.drawable.ic_profile_placeholder), RequestOptions.circleCropTransform());

        // Full name
        textFullName.setText(profile.getFullName());

        TextUtilsFrame.setText(profile.getTitle(), textTitle);
        TextUtilsFrame.setText(profile.getCompany(), textCompany);
        TextUtilsFrame.setText(profile.getPlaceAddress(), textPlace);
        TextUtilsFrame.setText(profile.getBio(), textBio);
        // The attendee is looked up locally by attendeeId, so the not-registered label depends on
        // a stored attendee with that id.
        updateActionButton(profile, AttendeeHelper.findById(attendeeId));
    }

    /**
     * Load profile
     * - if attendee and event ids are set then fetch the attendee, else show $profile
     *
     * @param profile $profile
     */
    private void loadProfile(Profile profile) {
        if (validateProfile(profile)) return;

        // Reported before the branch, so each call counts one view whether or not an attendee is
        // fetched.
        telemetryListener.reportProfileView(profile);
        // Example: eventId 12 with attendeeId -1 fails the test, so the profile is shown at once
        // with no network call.
        if (attendeeId > 0 && eventId > 0) {
            presenter.loadAttendee(eventId, attendeeId);
        } else {
            showProfile(profile);
        }
    }

    /**
     * Synchronized so concurrent callers share the single subcomponent created on first use.
     */
    private synchronized ProfileDialogSubComponent getSubComponent() {
        if (subComponent == null) {
            subComponent = HomeActivity.getHomeControllerComponent().plus(new ProfileDialogModule());
        }
        return subComponent;
    }

    /**
     * Setup close button
     * - visible when ACCESSIBILITY enabled
     */
    private synchronized void setupCloseButton() {
        // The close icon appears only when accessibility is enabled; otherwise it stays hidden.
        if (AccessibilityHelper.isAccessibilityEnabled()) {
            final ProfileDialogFragment fragment = this;
            imageClose.setOnClickListener(fragment::onCloseClicked);
            ViewUtils.setVisible(imageClose, true);
        } else {
            ViewUtils.setVisible(imageClose, false);
        }
    }

    /**
     * Validate params
     *
     * @param profile $profile
     * @return true to stop
     */
    private synchronized boolean validateProfile(@Nullable Profile profile) {
        // Returns true after logging and dismissing, and each caller returns at once when it gets
        // true.
        if (profile == null) {
            Logger.e(logTag, "updateProfileInfo: ", new NullPointerException("Profile is null"));
            dismiss();
            return true;
        }
        return false;
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * Hands profileId, attendeeId and eventId to the base class, each paired with a setter that
     * writes the value back. The setters cast the data to long, so it must be a boxed Long.
     */
    @Override
    protected List<VariableHolder> collectVariables() {
        final List<VariableHolder> holders = super.collectVariables();

        // Add more var
        holders.add(new VariableHolder(profileId, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object data) {
                profileId = (long) data;
            }
        }));

        holders.add(new VariableHolder(attendeeId, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object data) {
                attendeeId = (long) data;
            }
        }));

        holders.add(new VariableHolder(eventId, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object data) {
                eventId = (long) data;
            }
        }));

        return holders;
    }

    /**
     * Holds the dialog's settings until build. Both ids default to -1, which leaves attendee
     * loading off.
     */
    public static class Builder extends BaseDialogFragment.CoreBuilder<Builder, ProfileDialogFragment> {

        private Profile profile;
        private BaseRecyclerAdapter.ItemClickListener<Profile> itemClickListener;
        private long attendeeId = -1;
        private long eventId = -1;

        @Override
        protected Class<ProfileDialogFragment> getFragmentClass() {
            return ProfileDialogFragment.class;
        }

        public Builder setAttendeeId(long attendeeId) {
            this.attendeeId = attendeeId;
            return this;
        }

        /**
         * profileId is read from profile.getId(), so setProfile must be called before build.
         */
        @Override
        public ProfileDialogFragment build() {
            final ProfileDialogFragment dialog = super.build();
            dialog.profile = profile;
            dialog.profileId = profile.getId();
            dialog.setItemClickListener(itemClickListener);
            dialog.setAttendeeId(attendeeId);
            dialog.eventId = eventId;
            return dialog;
        }

        public Builder setEventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setItemClickListener(BaseRecyclerAdapter.ItemClickListener<Profile> itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        public Builder setProfile(Profile profile) {
            this.profile = profile;
            return this;
        }

        @Override
        public ProfileDialogFragment showWithTag(FragmentManager fragmentManager, String tag) {
            // An unknown profile is built but not shown, and the unshown fragment is returned to
            // the caller.
            if (profile != null && profile.isUnknown()) {
                return build();
            }
            return super.showWithTag(fragmentManager, tag);
        }
    }
}
