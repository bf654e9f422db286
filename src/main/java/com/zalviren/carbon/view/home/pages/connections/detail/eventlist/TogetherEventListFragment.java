/*
 * Shows a connection's events from a list handed in through the nested Builder and fetches nothing
 * itself. Builder.build copies its component, events, profile and own-events flag into the
 * fragment. initVariables then injects the presenter and the telemetry listener through the
 * connection-detail component. onViewCreated and reloadEvents both put the held events into the
 * list. A click may first show a switch-event dialog, and the event then goes to the presenter
 * through openEvent.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.eventlist;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailModule;
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.connections.detail.eventlist.adapter.TogetherEventListAdapter;
import com.zalviren.carbon.view.home.pages.events.list.EventListFragment;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TogetherEventListFragment extends EventListFragment<TogetherEventListAdapter,
        TogetherEventListView, TogetherEventListPresenter> implements TogetherEventListView {
    /**
     * Set in initVariables and null before then; createPresenter returns this field as it is.
     */
    @Inject
    protected TogetherEventListPresenter presenter;
    @Inject
    protected CarbonTelemetryListener telemetryListener;
    @BindView(R.id.text_title)
    protected TextView textTitle;
    private ConnectionDetailSubComponent detailComponent;
    //VARS
    private Profile connectionProfile;
    /**
     * Picks between the own title and the other title in decorateView; createVariables also
     * registers it.
     */
    private boolean isOwnEvents;
    /**
     * Starts empty, so startLoading shows the empty state when the Builder passes no list;
     * setEvents replaces it by reference.
     */
    private ArrayList<Event> events = new ArrayList<>();

    /**
     * Uses the component the Builder passed when there is one. Otherwise it builds one from a new
     * connections subcomponent on first use and reuses it on later calls.
     */
    private ConnectionDetailSubComponent getDetailComponent() {
        if (detailComponent == null) {
            detailComponent = getConnectionsComponent().connectionDetailSubComponent(new ConnectionDetailModule());
        }
        return detailComponent;
    }

    private ConnectionsSubComponent getConnectionsComponent() {
        return HomeActivity.getHomeControllerComponent().connectionsSubComponent(new ConnectionsModule());
    }

    @Override
    public void reloadEvents() {
        startLoading();
    }

    /**
     * Reports telemetry before the presenter acts on the event; the method is synchronized on the
     * fragment, so calls run one at a time.
     */
    private synchronized void openEvent(Event event) {
        telemetryListener.reportAll();
        presenter.openEvent(event);
    }

    @Override
    protected TogetherEventListView getMvpView() {
        return this;
    }

    @Override
    protected TogetherEventListPresenter createPresenter() {
        return presenter;
    }

    @Override
    public void openHomeScreen() {
        new HomeActivity.Builder()
                .setClearTask(true)
                .start(getBaseActivity());
    }

    protected void setDetailComponent(ConnectionDetailSubComponent detailComponent) {
        this.detailComponent = detailComponent;
    }

    protected void setConnectionProfile(Profile connectionProfile) {
        this.connectionProfile = connectionProfile;
    }

    protected void setOwnEvents(boolean ownEvents) {
        isOwnEvents = ownEvents;
    }

    protected void setEvents(ArrayList<Event> events) {
        this.events = events;
    }

    @Override
    protected List<VariableHolder> createVariables() {
        // Adds one holder for isOwnEvents to the holders from the base class. Its callback casts
        // the returned Object back to boolean, so a non-Boolean value throws ClassCastException
        // and a null throws NullPointerException on unboxing.
        List<VariableHolder> holders = super.createVariables();

        holders.add(new VariableHolder(isOwnEvents, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object object) {
                isOwnEvents = (boolean) object;
            }
        }));
        return holders;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills the list once the base class has set up the view, using the events the Builder
        // gave.
        startLoading();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_together_event_list;
    }

    @Override
    protected MultiStateFrameLayout createMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        // Sets presenter and telemetryListener; createPresenter and openEvent read them, so both
        // are null until this runs.
        getDetailComponent().injectTogetherEventListFragment(this);
    }

    @Override
    protected boolean shouldScrollToTop() {
        return true;
    }

    @Override
    protected View decorateView(View view) {
        final View inflatedView = super.decorateView(view);

        // Without a profile there is no name for the title, so the content shows and the title
        // keeps its layout text.
        if (!isConnectionProfileValid()) {
            showContent();
            return inflatedView;
        }

        // Both titles format the connection's first name into a string resource; the own-events
        // flag decides which resource is used.
        if (isOwnEvents) {
            textTitle.setText(ResourceHelper.getFormattedString(R.string.together_event_list_title_own, connectionProfile.getFirstName()));
        } else {
            textTitle.setText(ResourceHelper.getFormattedString(R.string.together_event_list_title, connectionProfile.getFirstName()));
        }

        return inflatedView;
    }

    @Override
    protected TogetherEventListAdapter createAdapter() {
        // Gives a null adapter when the profile is missing; the check logs an error each time it
        // fails.
        if (!isConnectionProfileValid()) return null;

        // Passes the held events list itself to the adapter, together with the profile and a click
        // listener.
        return new TogetherEventListAdapter(connectionProfile, events,
                new BaseRecyclerAdapter.ItemClickListener<Event>() {

                    // This is the first listener handed to the switch dialog; it ignores dialog
                    // and which and opens the clicked event.
                    private void confirmOpenEvent(Event item, DialogInterface dialog, int which) {
                        openEvent(item);
                    }

                    private void logDialogClick(DialogInterface dialog, int which) {
                        Logger.d(logTag, "onClick() called with: dialog = [" + dialog + "], which = [" + which + "]");
                    }

                    @Override
                    public void onItemClicked(Event item) {
                        Logger.d(logTag, "onItemClicked() called with: item = [" + item + "]");

                        // Another event is active: ask before switching to the clicked one
                        final Event liveEvent = EventHelper.getCurrentEvent();
                        // Example: the live event has id 5 and the user clicks id 8. If
                        // showSwitchEventDialog returns true, the dialog takes over and the method
                        // returns here. If it returns false, or the live event is 8 or there is
                        // none, openEvent runs at once.
                        if (liveEvent != null
                                && liveEvent.getId() != item.getId()
                                && EventHelper.showSwitchEventDialog(dialogManager, liveEvent,
                                (dialog, which) -> confirmOpenEvent(item, dialog, which),
                                (dialog, which) -> logDialogClick(dialog, which))) {
                            return;
                        }
                        openEvent(item);
                    }
                });
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The dividers use the same orientation as the list, which is vertical here.
        return new DividerItemDecoration(getBaseActivity(), getOrientation());
    }

    @Override
    protected int getOrientation() {
        return RecyclerView.VERTICAL;
    }

    /**
     * Shows the events the Builder gave, or the empty state when there are none.
     */
    private void startLoading() {
        // setItems gets a new ArrayList, so the fragment's list and the one passed in are separate
        // objects. An empty events list shows the empty state instead of content.
        setItems(new ArrayList<>(events));
        if (events.isEmpty()) {
            showEmptyState();
        } else {
            showContent();
        }
    }

    /**
     * Logs a NullPointerException but never throws it; callers only use the false result to skip
     * work.
     */
    private boolean isConnectionProfileValid() {
        if (connectionProfile == null) {
            Logger.e(logTag, "isConnectionProfileValid: ", new NullPointerException("connectionProfile is null"));
            return false;
        }

        return true;
    }

    /**
     * Collects the values the fragment needs, and each setter returns this for chaining. Values
     * left unset stay null, false or an empty list.
     */
    public static class Builder extends EventListFragment.EventListBuilder<Builder, TogetherEventListFragment> {
        private ConnectionDetailSubComponent detailComponent;
        private Profile connectionProfile;
        private boolean isOwnEvents;
        private ArrayList<Event> events = new ArrayList<>();


        @Override
        protected Class<TogetherEventListFragment> getFragmentClass() {
            return TogetherEventListFragment.class;
        }

        @Override
        public TogetherEventListFragment build() {
            // The base builder creates the fragment first. The fields are then copied in, and the
            // events list is shared by reference.
            final TogetherEventListFragment fragment = super.build();

            fragment.setDetailComponent(detailComponent);
            fragment.setEvents(events);
            fragment.setConnectionProfile(connectionProfile);
            fragment.setOwnEvents(isOwnEvents);

            return fragment;
        }

        public Builder setDetailComponent(ConnectionDetailSubComponent detailComponent) {
            this.detailComponent = detailComponent;
            return this;
        }

        public Builder setConnectionProfile(Profile connectionProfile) {
            this.connectionProfile = connectionProfile;
            return this;
        }

        public Builder setOwnEvents(boolean ownEvents) {
            isOwnEvents = ownEvents;
            return this;
        }

        public Builder setEvents(ArrayList<Event> events) {
            this.events = events;
            return this;
        }
    }
}
