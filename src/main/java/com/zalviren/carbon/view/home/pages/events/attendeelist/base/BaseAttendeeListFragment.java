/*
 * Base fragment for non-endless attendee lists of a single event: it supplies the bound recycler
 * and multi-state layout, keeps the event id and search query handed over by its Builder, and
 * routes user actions to a BaseAttendeeListPresenter. Items are sorted through AttendeeHelper both
 * when the Builder seeds them and whenever setItems runs. A row click reports the event and
 * attendee ids to telemetry and then either opens a friend profile or toggles the attendee with
 * details, while the add button toggles without details. showAttendeeDetail chooses between
 * opening the user's own profile, a message dialog for inactive attendees, a friend-status update
 * and a friend request.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailSubComponent;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.ProfileDialogFragment;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.BaseAttendeeAdapter;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.ArrayList;

import javax.inject.Inject;

public abstract class BaseAttendeeListFragment<
        AttendeeType extends AttendeeItem,
        AttendeeAdapterType extends BaseAttendeeAdapter<AttendeeType>,
        AttendeeListViewType extends BaseAttendeeListView<AttendeeType>,
        AttendeeListPresenterType extends BaseAttendeeListPresenter<AttendeeType, AttendeeListViewType>
        >
        extends BasePaginatedListFragment<AttendeeType, RecyclerView, AttendeeAdapterType, AttendeeListViewType, AttendeeListPresenterType>
        implements BaseAttendeeListView<AttendeeType> {

    /**
     * Returned by createMultiStateLayout, so the base list shows its loading and empty states in
     * this view.
     */
    @BindView(R.id.j5)
    protected MultiStateFrameLayout multiStateFrameLayout;

    /**
     * setAttendees replaces this with the caller's list rather than copying it, so later sorting
     * also reorders the caller's list.
     */
    protected ArrayList<AttendeeType> attendees = new ArrayList<>();

    @BindView(R.id.v6)
    protected RecyclerView recyclerView;
    @Inject
    protected CarbonTelemetryListener telemetryListener;
    /**
     * Either supplied by the Builder or created lazily by getAgendaDetailComponent.
     */
    protected AgendaDetailSubComponent agendaDetailComponent;
    /**
     * Stays 0 until setEventId is called; telemetry, the presenter and the profile dialog all read
     * it.
     */
    private long eventId;
    /**
     * May be null; getSearchQuery maps null to an empty string, but showConnectionDetail reads the
     * raw field.
     */
    private String searchQuery;

    @Override
    protected int getLayoutResId() {
        return R.layout.F;
    }

    @Override
    protected MultiStateFrameLayout createMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    public boolean isEndlessScrollEnabled() {
        // Turns off endless scrolling in the paginated base list.
        return false;
    }

    @Override
    public void showConnectionDetail(long connectionId) {
        // Each call builds a fresh connections subcomponent and passes the raw query, which may be
        // null, as the source id.
        addFragmentToParent(viewType, new ConnectionDetailToolbarFragment.Builder()
                .setViewType(viewType)
                .setConnectionId(connectionId)
                .setConnectionsComponent(createConnectionsComponent())
                .setSourceId(searchQuery)
                .build()
        );
    }

    /**
     * Attendees count as the same when their ids match; subclasses may override this to compare
     * differently.
     */
    protected boolean isSameAttendee(AttendeeType listItem, AttendeeItem item) {
        return listItem.getId() == item.getId();
    }

    private ConnectionsSubComponent createConnectionsComponent() {
        return HomeActivity.getHomeControllerComponent().connectionsSubComponent(new ConnectionsModule());
    }

    /**
     * Built once from the event landing's shared subcomponent and then cached; later calls return
     * the same instance until setAgendaDetailComponent replaces it.
     */
    protected final AgendaDetailSubComponent getAgendaDetailComponent() {
        if (agendaDetailComponent == null) {
            agendaDetailComponent = EventLandingFragment.getSharedSubComponent()
                    .agendaSubComponent(new AgendaModule())
                    .agendaDetailSubComponent(new AgendaDetailModule());
        }
        return agendaDetailComponent;
    }

    protected final BaseRecyclerAdapter.ItemClickListener<AttendeeType> itemClickListener = new BaseRecyclerAdapter.ItemClickListener<AttendeeType>() {
        @Override
        public void onItemClicked(AttendeeType item) {
            Logger.debug(logTag, "onItemClicked() called item with: item = [" + item + "]");
            // The keyboard is hidden before anything opens, so it does not stay over the next
            // screen.
            KeyboardUtils.hideKeyboard(getBaseActivity());
            // Both ids are reported before the branch, so every row click is counted, whether or
            // not the attendee is a friend.
            telemetryListener.reportTwoIds(eventId, item.getId());
            // Friends open their profile, and all other attendees are toggled with showDetails
            // true.
            if (item.isFriend()) {
                presenter.openFriendProfile(item);
            } else {
                presenter.toggleAttendee(item, eventId, true);
            }
        }
    };

    protected final BaseRecyclerAdapter.ItemClickListener<AttendeeType> addClickListener = new BaseRecyclerAdapter.ItemClickListener<AttendeeType>() {
        @Override
        public void onItemClicked(AttendeeType item) {
            Logger.debug(logTag, "onAddClicked() called with: item = [" + item + "]");
            // Passing showDetails false is what sets the add button apart from a row click.
            presenter.toggleAttendee(item, eventId, false);
        }
    };

    protected void setAgendaDetailComponent(AgendaDetailSubComponent agendaDetailComponent) {
        this.agendaDetailComponent = agendaDetailComponent;
    }

    protected void setSearchQuery(String query) {
        this.searchQuery = query;
    }

    protected void sortAttendees(ArrayList<AttendeeType> items) {
        AttendeeHelper.sortAttendees(items);
    }

    /**
     * Always asks for sorting, so Builder-supplied lists are reordered in place.
     */
    protected void setSortedAttendees(ArrayList<AttendeeType> attendees) {
        setAttendees(attendees, true);
    }

    /**
     * When sort is true the passed list is sorted in place and also becomes this fragment's list.
     */
    protected void setAttendees(ArrayList<AttendeeType> attendees, boolean sort) {
        this.attendees = attendees;
        if (sort) {
            sortAttendees(attendees);
        }
    }

    protected void setEventId(long eventId) {
        this.eventId = eventId;
    }

    @Override
    public synchronized boolean updateItem(AttendeeType item, boolean notify) {
        // The empty state appears only when the base update returns true, notify was requested and
        // the adapter has no attendees left; for example, a change that leaves the attendee count
        // at 0 shows it.
        boolean added = super.updateItem(item, notify);
        if (added && notify && adapter.getAttendeeCount() < 1) {
            showEmptyState();
        }
        return added;
    }

    @Override
    public void refreshAttendee(AttendeeItem item, boolean notify) {
        try {
            // Iterates a copy, so changes that updateItem makes to the adapter's list do not
            // disturb the loop.
            ArrayList<AttendeeType> attendees = new ArrayList<>(adapter.getAllItems());
            int size = attendees.size();
            for (int i = 0; i < size; i++) {
                AttendeeType listItem = attendees.get(i);
                if (isSameAttendee(listItem, item)) {
                    // Only the status is copied, and only when both are Attendee; other types are
                    // updated with their existing data.
                    if (listItem instanceof Attendee && item instanceof Attendee) {
                        ((Attendee) listItem).setStatus(((Attendee) item).getStatus());
                    }
                    updateItem(listItem, notify);
                    // Stops at the first match, so a duplicate id further down is not refreshed.
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so the list keeps whatever state it reached.
            Logger.e(logTag, "updateAttendee: ", e);
        }
    }

    @Override
    public void restartHome() {
        // Restarts the home activity with its task cleared.
        new HomeActivity.Builder().setClearTask(true).start(getBaseActivity());
    }

    protected long getEventId() {
        return eventId;
    }

    protected String getSearchQuery() {
        // Callers get an empty string instead of null.
        return searchQuery == null ? "" : searchQuery;
    }

    @Override
    public synchronized void setItems(ArrayList<AttendeeType> items) {
        // Sorting in place before the base stores the list makes the displayed order the sorted
        // one.
        sortAttendees(items);
        super.setItems(items);
    }

    @Override
    protected RecyclerView createRecyclerView() {
        return recyclerView;
    }

    @Override
    public void showAttendeeDetail(AttendeeItem item) {
        Logger.debug(logTag, "checkAction() called with: attendee = [" + item + "]");
        KeyboardUtils.hideKeyboard(getBaseActivity());
        Profile profile = item.getProfile();
        // The branch order matters: own profile first, then inactive attendees, then friends, then
        // pending requests sent by this user, and otherwise a new friend request.
        if (profile.isMyself()) {
            presenter.openMyProfile();
        } else if (!item.isActive()) {
            // For an inactive attendee a non-cancelable dialog collects text; non-empty input is
            // sent as a message with the event and attendee ids, and empty input shows a snackbar
            // instead.
            dialogManager.showDialog(
                    new AlertDialogBuilder()
                            .setMessage(ResourceHelper.getFormattedString(R.string.d1, profile.getFirstName()))
                            .setTitle(R.string.H4)
                            .setEditTextEnabled(true)
                            .setCancelable(false)
                            .setOnEditTextInputPostListener(new ActionItem.OnEditTextInputPostListener() {
                                @Override
                                public void onEditTextInputPost(String input) {
                                    Logger.debug(logTag, "OnEditTextInputPost() called with: input = [" + input + "]");
                                    if (TextUtilsFrame.isNotEmpty(input)) {
                                        presenter.sendMessage(eventId, item.getId(), input);
                                    } else {
                                        showSnackbarRes(R.string.e1);
                                    }
                                }
                            })
                            .setPositiveButton(R.string.i3)
                            .setNegativeClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Logger.debug(logTag, "onClick() called with: dialog = [" + dialog + "], which = [" + which + "]");
                                }
                            })
            );
        } else if (item.isFriend()) {
            presenter.updateFriendStatus(profile.getUserId());
        } else {
            // A pending request that this user sent updates the friend status instead of sending a
            // second request.
            if (item.isPending() && item.isSourceMyself()) {
                presenter.updateFriendStatus(profile.getUserId());
            } else {
                presenter.sendFriendRequest(profile.getUserId());
            }
        }
    }

    @Override
    public void showAttendeeUserDialog(AttendeeItem item, long attendeeId) {
        // The dialog's click toggles the attendee without details, using the captured item and
        // this fragment's event id.
        new ProfileDialogFragment.Builder()
                .setProfile(item.getProfile())
                .setAttendeeId(attendeeId)
                .setEventId(eventId)
                .setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Profile>() {
                    @Override
                    public void onItemClicked(Profile profile) {
                        Logger.debug(logTag, "onItemClicked() called with: profile = [" + profile + "]");
                        presenter.toggleAttendee(item, eventId, false);
                    }
                })
                .showInActivity();
    }

    /**
     * BuilderType is the subclass builder, so each setter returns it through an unchecked cast and
     * calls can be chained.
     */
    public static abstract class Builder<
            AttendeeType extends AttendeeItem,
            BuilderType extends Builder<AttendeeType, BuilderType, ?>,
            AttendeeListFragmentType extends BaseAttendeeListFragment<AttendeeType, ?, ?, ?>
            > extends BaseFragment.CoreBuilder<BuilderType, AttendeeListFragmentType> {


        private AgendaDetailSubComponent agendaDetailComponent;
        /**
         * Starts as an empty list, so build passes null only if setAttendees(null) was called.
         */
        private ArrayList<AttendeeType> attendees = new ArrayList<>();
        /**
         * Defaults to 0 when setEventId is never called.
         */
        private long eventId;
        private String searchQuery;

        public BuilderType setAgendaDetailComponent(AgendaDetailSubComponent agendaDetailComponent) {
            this.agendaDetailComponent = agendaDetailComponent;
            return (BuilderType) this;
        }

        public BuilderType setAttendees(ArrayList<AttendeeType> attendees) {
            this.attendees = attendees;
            return (BuilderType) this;
        }

        @Override
        public AttendeeListFragmentType build() {
            // The base build creates the fragment first, and the stored values are then applied
            // through its setters.
            AttendeeListFragmentType f = super.build();
            f.setAgendaDetailComponent(agendaDetailComponent);
            // Sorts the builder's attendee list in place while storing it.
            f.setSortedAttendees(attendees);
            f.setEventId(eventId);
            f.setSearchQuery(searchQuery);
            return f;
        }

        public BuilderType setEventId(long eventId) {
            this.eventId = eventId;
            return (BuilderType) this;
        }

        public BuilderType setSearchQuery(String searchQuery) {
            this.searchQuery = searchQuery;
            return (BuilderType) this;
        }
    }
}
