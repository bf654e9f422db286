/*
 * Shows one connection's profile under a toolbar. Once the view exists, the presenter loads the
 * connection for connectionId; onConnectionLoaded stores it, fills the header and toolbar icons,
 * removes earlier child fragments, adds meeting-list and account-list fragments and asks the
 * presenter for events, while the two event-list callbacks add those events as another child.
 * Every child's tag goes into fragmentTags so the next load can remove it. A lazily built Dagger
 * detail component injects this fragment in initVariables and is handed to each child. Buttons and
 * menu items forward connectionId or the loaded connection to the presenter, and each resume
 * reports a profile view.
 */
package com.zalviren.carbon.view.home.pages.connections.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailModule;
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Exchange;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.connections.detail.accountlist.ProfileAccountListFragment;
import com.zalviren.carbon.view.home.pages.connections.detail.eventlist.TogetherEventListFragment;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.list.MeetingListFragment;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.ActivityResultHelper;
import com.drarerex.frame.provider.helper.FragmentHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.helper.ShareHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.ExpandableTextView;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ConnectionDetailToolbarFragment
        extends BaseToolbarFragment<ConnectionDetailView, ConnectionDetailPresenter>
        implements ConnectionDetailView {

    /**
     * Each child-adding method appends its fragment's tag here before adding it, and
     * onConnectionLoaded passes the whole list to FragmentHelper.removeFragments before adding
     * fresh children, so a second load replaces the previous children instead of stacking on top
     * of them.
     */
    private final List<String> fragmentTags = new ArrayList<>();
    /**
     * Created in the field initializer so the launcher exists before the fragment's lifecycle
     * starts; it is only used when the download menu item hands it to
     * ConnectionHelper.downloadProfile.
     */
    private final ActivityResultLauncher<Intent> exportLauncher = ActivityResultHelper.registerActivityForResult(this, null);

    @BindView(R.id.o5)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.S2)
    protected ImageView imageConnection;
    @BindView(R.id.m9)
    protected TextView textFullName;
    @BindView(R.id.oa)
    protected TextView textTitle;
    @BindView(R.id.U8)
    protected TextView textCompany;
    @BindView(R.id.B9)
    protected TextView textLocation;
    @BindView(R.id.J9)
    protected TextView textMessage;
    @BindView(R.id.D9)
    protected TextView textMeet;
    @BindView(R.id.a4)
    protected LinearLayout linearDescription;
    @BindView(R.id.ma)
    protected ExpandableTextView textSummary;

    @BindView(R.id.K1)
    protected FrameLayout frameMeetingList;

    /**
     * Filled by initVariables through the detail component; createPresenter returns this same
     * instance, so it is null until that injection has run.
     */
    @Inject
    protected ConnectionDetailPresenter presenter;
    @Inject
    protected CarbonTelemetryListener telemetryListener;

    /**
     * Either supplied through Builder.build or, when left null, created from HomeActivity's
     * controller component on first use in getConnectionsComponent.
     */
    private ConnectionsSubComponent connectionsComponent;
    private ConnectionDetailSubComponent detailComponent;
    /**
     * Set only through Builder.build; if the builder never sets it, it stays 0 and that id is what
     * gets loaded, tracked and sent to the presenter.
     */
    private long connectionId;
    private String sourceId;

    /**
     * Null until onConnectionLoaded receives a non-null value; onMenuItemClick handles nothing
     * while it is null, and both event-list callbacks read its profile.
     */
    private Connection connection;

    @Override
    protected int getLayoutResId() {
        return R.layout.K;
    }

    @Override
    protected MultiStateFrameLayout createMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    protected int getNavigationIconRes() {
        toolbar.setNavigationContentDescription(R.string.c);
        return R.drawable.v;
    }

    @Override
    protected int getMenuRes() {
        return R.menu.d;
    }

    @Override
    protected ConnectionDetailPresenter createPresenter() {
        return presenter;
    }

    @Override
    protected ConnectionDetailView getMvpView() {
        return this;
    }

    /**
     * Returns how many child fragment tags have been recorded so far, which is 0 before any
     * connection has loaded.
     */
    @Override
    public int getDefaultViewState() {
        return fragmentTags.size();
    }

    /**
     * The first call to getDetailComponent builds the connections component and then the detail
     * component, and that detail component fills presenter and telemetryListener.
     */
    @Override
    protected void initVariables() {
        super.initVariables();
        getDetailComponent().injectConnectionDetailToolbarFragment(this);
    }

    /**
     * Loading starts only after super has run; the result comes back through onConnectionLoaded,
     * and a null result leaves the screen as it was.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.executeConnection(connectionId);
    }

    @Override
    public void onResumeOnReturn() {
        super.onResumeOnReturn();
        trackConnectionView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(logTag, "onResume() called");
        trackConnectionView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(logTag, "onPause() called");
    }

    /**
     * Looks the connection up in a fresh default Realm rather than using the connection field, so
     * it does not depend on a load having finished; the try-with-resources closes the Realm, so
     * the profile is only used inside the block.
     */
    private void trackConnectionView() {
        // report a profile view for the stored connection, if there is one
        try (Realm helper = Realm.getDefaultInstance()) {
            Connection connection = ConnectionHelper.getConnection(helper, connectionId);
            if (connection != null) {
                Profile profile = connection.getProfile();
                telemetryListener.reportProfileView(profile);
            }
        }
    }

    /**
     * Runs the base handling first, then closes this screen.
     */
    @Override
    public void onMeetingProposed() {
        super.onMeetingProposed();
        goBack();
    }

    /**
     * Shows the removal message before goBack so it is queued while the screen is still attached.
     */
    @Override
    public void onConnectionRemoved() {
        Logger.debug(logTag, "onConnectionRemoved() called");
        showSnackbarRes(R.string.connection_removed);
        goBack();
    }

    /**
     * A null connection is ignored and keeps any previous state. The field must be set before
     * presenter.showEvents, because both event-list callbacks read connection.getProfile(). Old
     * children are removed before the meeting list and account list are added, so the new
     * fragments are never removed by the same call.
     */
    @Override
    public void onConnectionLoaded(Connection connection) {
        if (connection != null) {
            // set the connection after it has been loaded
            this.connection = connection;
            bindProfile(connection);

            FragmentHelper.removeFragments(this, fragmentTags);

            showMeetingList(connection);
            addAccountListFragment(connection);

            // load attending events of the connection
            presenter.showEvents(connection);
        }
    }

    /**
     * Same as showTogetherEvents except that it marks the list with setOwnEvents(true). An empty
     * list adds nothing. The fragment goes into the R.id.b4 container, which it shares with the
     * account list.
     */
    @Override
    public void showTogetherEventsCompact(ArrayList<Event> events) {
        if (ListUtils.isNotEmpty(events)) {
            TogetherEventListFragment fragment = new TogetherEventListFragment.Builder()
                    .setLoaded(true)
                    .setUseAnimation(false)
                    .setOwnEvents(true)
                    .setDetailComponent(detailComponent)
                    .setEvents(events)
                    .setConnectionProfile(connection.getProfile())
                    .build();

            // The tag is recorded before the fragment is added, so the next onConnectionLoaded can
            // remove it.
            fragmentTags.add(BaseActivity.getFragmentTag(fragment));

            addFragmentWithStack(R.id.b4, fragment, false);
        }
    }

    /**
     * Builds the same event-list fragment as showTogetherEventsCompact but without setOwnEvents,
     * into the same R.id.b4 container. An empty list adds nothing.
     */
    @Override
    public void showTogetherEvents(ArrayList<Event> events) {
        if (ListUtils.isNotEmpty(events)) {
            TogetherEventListFragment fragment = new TogetherEventListFragment.Builder()
                    .setLoaded(true)
                    .setUseAnimation(false)
                    .setDetailComponent(detailComponent)
                    .setEvents(events)
                    .setConnectionProfile(connection.getProfile())
                    .build();

            fragmentTags.add(BaseActivity.getFragmentTag(fragment));

            addFragmentWithStack(R.id.b4, fragment, false);
        }
    }

    @OnClick(R.id.sa)
    protected void onVideoChatClick() {
        Logger.debug(logTag, "onMeetClick() called");
        presenter.sendVideoChatRequest(connectionId);
    }

    /**
     * Nothing is removed on the click itself; presenter.removeConnection runs only inside the
     * confirmation listener.
     */
    @OnClick(R.id.E8)
    protected void onBlockClick() {
        Logger.debug(logTag, "onBlockClick() called");
        ConnectionHelper.showBlockConfirmationPopup(dialogManager, (di, i) -> {
            // on BLOCK confirmed
            Logger.debug(logTag, "ConnectionHelper.showBlockConfirmationPopup(): onBlockClickedListener called with: dialog = [$dialog], which = [$which]");
            presenter.removeConnection(connectionId);
        });
    }

    @OnClick(R.id.D9)
    protected void onMeetClick() {
        Logger.debug(logTag, "onMeetClick() called");
        presenter.requestMeeting(connectionId);
    }

    @OnClick(R.id.J9)
    protected void onMessageClick() {
        Logger.debug(logTag, "onMessageClick() called");
        presenter.messageConnection(connectionId);
    }

    /**
     * Returns false for every item while no connection has loaded, including items that super
     * would otherwise handle. Once a connection is loaded, it returns true for the three items
     * handled here and passes any other id to super.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        final int id = item.getItemId();

        if (connection != null) {
            if (id == R.id.k) {
                // note
                Logger.debug(logTag, "onMenuItemClick: action_note has been clicked");
                // A one-element array so the anonymous dialog listeners, which can only capture
                // final locals, can share and change the note. It is prefilled from the first
                // exchange whose note has text and ignores any later ones; for example, notes ""
                // and "call back" give "call back". It stays null if no exchange has one.
                final String note[] = new String[1];
                final List<Exchange> exchanges = connection.getExchanges();
                for (int i = 0, size = exchanges.size(); i < size; i++) {
                    String localNote = exchanges.get(i).getNote();
                    if (TextUtilsFrame.hasText(localNote)) {
                        note[0] = localNote;
                        break;
                    }
                }

                final Profile profile = connection.getProfile();
                // The dialog cannot be dismissed by cancelling. The positive button saves the
                // edited text through updateNote. The negative button shares note[0], which
                // includes unsaved typing. The neutral button only logs.
                dialogManager.showDialog(new AlertDialogBuilder()
                        .setTitle(ResourceHelper.getFormattedString(R.string.H2, profile.getFirstName()))
                        .setPositiveButton(R.string.t4)
                        .setHasEditText(true)
                        .setEditTextValue(note[0])
                        .setEditTextHint(ResourceHelper.getString(R.string.B3))
                        .setCancelable(false)
                        .setOnEditTextInputPostListener(new ActionItem.OnEditTextInputPostListener() {
                            @Override
                            public void onEditTextInputPost(String input) {
                                Logger.debug(logTag, "OnEditTextInputPost() called with: input = [" + input + "]");
                                // Input without text is sent as an empty string, so updateNote
                                // receives "" rather than whatever input held.
                                note[0] = !TextUtilsFrame.hasText(input) ? "" : input;
                                presenter.updateNote(connection.getId(), note[0]); // update note
                            }

                            @Override
                            public void onEditTextChanged(String input) {
                                // Keeps note[0] in step with each edit, so the negative button
                                // shares the text as currently typed even though it was never
                                // posted.
                                note[0] = input;
                            }
                        })
                        .setNegativeButton(R.string.g2)
                        .setNegativeClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Logger.debug(logTag, "onClick() called with: dialog = [" + dialog + "], which = [" + which + "]");
                                ShareHelper.shareText(getBaseActivity(), note[0]);
                            }
                        })
                        .setNeutralButtonText(R.string.J0)
                        .setNeutralListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Logger.debug(logTag, "onClick() called with: dialog = [" + dialog + "], which = [" + which + "]");
                            }
                        }));
            } else if (id == R.id.r) {
                // star
                Logger.debug(logTag, "onMenuItemClick: action_star has been clicked");
                // Sends the inverse of the current bookmark flag; the toolbar icon changes only
                // when bindProfile runs on a later load.
                presenter.setFavorite(connection.getId(), !connection.isBookmarked());
            } else if (id == R.id.i) {
                // download
                Logger.debug(logTag, "onMenuItemClick: action_download has been clicked");
                // Reports the profile to telemetry before the export starts, using the launcher
                // registered when the fragment was constructed.
                Profile profile = connection.getProfile();
                telemetryListener.reportProfile(profile);
                ConnectionHelper.downloadProfile(exportLauncher, profile);
            } else {
                return super.onMenuItemClick(item);
            }

            return true;
        }

        return false;
    }

    /**
     * Called by Builder.build right after construction, so the id is in place before onViewCreated
     * reads it.
     */
    protected void setConnectionId(long connectionId) {
        this.connectionId = connectionId;
    }

    protected void setConnectionsComponent(ConnectionsSubComponent connectionsComponent) {
        this.connectionsComponent = connectionsComponent;
    }

    protected void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Loads the picture with a placeholder and a circle crop. The optional text fields go through
     * TextUtilsFrame.setText, and the whole description block is hidden when the bio is empty. At
     * the end it refreshes the two toolbar icons from this connection's state.
     */
    private void bindProfile(Connection connection) {
        Profile profile = connection.getProfile();
        GlideProvider.loadImage(
                getBaseActivity(),
                profile.getPictureUrl(),
                imageConnection,
                RequestOptions.placeholderOf(R.drawable.n0),
                RequestOptions.circleCropTransform()
        );

        textFullName.setText(profile.getFullName());
        TextUtilsFrame.setText(profile.getTitle(), textTitle);
        TextUtilsFrame.setText(profile.getCompany(), textCompany);
        TextUtilsFrame.setText(profile.getPlaceAddress(), textLocation);

        String bio = profile.getBio();
        if (TextUtilsFrame.isNotEmpty(bio)) {
            textSummary.setText(bio);
            linearDescription.setVisibility(View.VISIBLE);
        } else {
            linearDescription.setVisibility(View.GONE);
        }

        updateBookmarkIcon(connection);
        updateNoteIcon(connection);
    }

    /**
     * Adds nothing when the profile has no accounts. Otherwise it passes profile.getId() to
     * withConnectionId and shares the R.id.b4 container with the event lists.
     */
    private void addAccountListFragment(Connection connection) {
        final Profile profile = connection.getProfile();
        if (ListUtils.isNotEmpty(profile.getAccounts())) {
            ProfileAccountListFragment fragment = new ProfileAccountListFragment.Builder()
                    .withComponent(detailComponent)
                    .setLoaded(true)
                    .setUseAnimation(false)
                    .withConnectionId(profile.getId())
                    .build();

            fragmentTags.add(BaseActivity.getFragmentTag(fragment));

            addFragmentWithStack(R.id.b4, fragment, false);
        }
    }

    /**
     * Adds the meeting list only when the connection has a meeting. The list is built from the
     * session's current user id, the connection's user id and the device's current time zone id,
     * and goes into the R.id.K1 frame, which is shown then and hidden otherwise.
     */
    private void showMeetingList(Connection connection) {
        if (connection.hasMeeting()) {
            final User currentUser = SessionManager.getCurrentUser();
            final User user = connection.getUser();

            MeetingListFragment fragment = new MeetingListFragment.Builder()
                    .setViewType(R.id.g1)
                    .setLoaded(true)
                    .setUseAnimation(false)
                    .detailComponent(detailComponent)
                    .currentUserId(currentUser.getId())
                    .userId(user.getId())
                    .date(DateHelper.getCurrentTimeZoneId())
                    .build();

            fragmentTags.add(BaseActivity.getFragmentTag(fragment));

            addFragmentWithStack(R.id.K1, fragment, false);

            // show frame
            frameMeetingList.setVisibility(View.VISIBLE);
        } else {
            frameMeetingList.setVisibility(View.GONE);
        }
    }

    /**
     * Built once and cached. The first call comes from initVariables, and the same instance is
     * passed to every child fragment, so they all share it.
     */
    private ConnectionDetailSubComponent getDetailComponent() {
        if (detailComponent == null) {
            detailComponent = getConnectionsComponent()
                    .connectionDetailSubComponent(new ConnectionDetailModule());
        }

        return detailComponent;
    }

    /**
     * A component supplied through the Builder takes precedence; only when none was supplied is
     * one created from HomeActivity's controller component.
     */
    private ConnectionsSubComponent getConnectionsComponent() {
        if (connectionsComponent == null) {
            connectionsComponent = HomeActivity.getHomeControllerComponent()
                    .connectionsSubComponent(new ConnectionsModule());
        }

        return connectionsComponent;
    }

    /**
     * Does nothing when the toolbar has no menu or no R.id.r item; otherwise it picks one of two
     * drawables from isBookmarked.
     */
    private void updateBookmarkIcon(Connection connection) {
        final Menu menu = toolbar.getMenu();
        if (menu != null) {
            final MenuItem item = menu.findItem(R.id.r);
            if (item != null) {
                final int icon = connection.isBookmarked() ? R.drawable.D0 : R.drawable.C0;
                item.setIcon(icon);
            }
        }
    }

    /**
     * Does nothing when the toolbar has no menu or no R.id.k item; otherwise it picks one of two
     * drawables from hasNote.
     */
    private void updateNoteIcon(Connection connection) {
        final Menu menu = toolbar.getMenu();
        if (menu != null) {
            final MenuItem menuItem = menu.findItem(R.id.k);
            if (menuItem != null) {
                final int icon;
                if (connection.hasNote()) {
                    icon = R.drawable.j0;
                } else {
                    icon = R.drawable.i0;
                }

                menuItem.setIcon(icon);
            }
        }
    }

    /**
     * Collects the connection id, the connections component and sourceId, then copies them onto
     * the fragment that super.build creates. Values never set stay at their defaults: 0 for the id
     * and null for the component, in which case the fragment builds a component itself.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, ConnectionDetailToolbarFragment> {

        private ConnectionsSubComponent connectionsComponent;
        private long connectionId;
        private String sourceId;

        @Override
        protected Class<ConnectionDetailToolbarFragment> getFragmentClass() {
            return ConnectionDetailToolbarFragment.class;
        }

        public Builder setConnectionsComponent(ConnectionsSubComponent connectionsComponent) {
            this.connectionsComponent = connectionsComponent;
            return this;
        }

        @Override
        public ConnectionDetailToolbarFragment build() {
            final ConnectionDetailToolbarFragment fragment = super.build();
            fragment.setConnectionId(connectionId);
            fragment.setConnectionsComponent(connectionsComponent);
            fragment.setSourceId(sourceId);
            return fragment;
        }

        public Builder setConnectionId(long connectionId) {
            this.connectionId = connectionId;
            return this;
        }

        public Builder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }
    }
}
