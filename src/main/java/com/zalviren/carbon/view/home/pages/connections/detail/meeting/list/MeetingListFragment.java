/*
 * Shows a scrollable list of meetings, optionally limited to a time range and to meetings between
 * two users, and opens a meeting's detail page when a row is tapped. The Builder sets plain fields
 * on the new fragment. initVariables then injects the presenter from a detail component, and
 * onViewCreated asks that presenter to load meetings. The presenter hands the result back through
 * setItems, which filters it before the base list shows it. The same time zone string reaches both
 * the row adapter and each detail fragment.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.list;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailModule;
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent;
import com.zalviren.carbon.model.entity.Meeting;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail.MeetingDetailFragment;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.list.adapter.MeetingAdapter;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.ArrayList;

import javax.inject.Inject;

public class MeetingListFragment extends BaseListFragment<Meeting, RecyclerView, MeetingAdapter, MeetingListView,
        MeetingListPresenter> implements MeetingListView {

    /**
     * Set by the Builder or, when left null, built on first use by getDetailComponent; the same
     * instance injects this fragment and is handed to every detail fragment opened from it.
     */
    private ConnectionDetailSubComponent detailComponent;

    /**
     * Passed to the presenter in onViewCreated. When the Builder sets neither, every meeting is
     * asked for.
     */
    private long startTime, endTime;

    /**
     * The two users whose meetings with each other are shown; 0 shows meetings of anyone.
     */
    private long currentUserId, userId;

    /**
     * Holds a time zone id despite its name and is read only through getDate.
     */
    private String date;

    @BindView(R.id.K5)
    protected MultiStateFrameLayout multiStateFrameLayout;

    @BindView(R.id.L6)
    protected RecyclerView recyclerView;

    @BindView(R.id.oa)
    protected TextView textTitle;

    @Inject
    protected MeetingListPresenter presenter;

    /**
     * Builds the detail subcomponent from the home activity's component only while the field is
     * null, so a component passed in through the Builder is kept and never replaced.
     */
    private ConnectionDetailSubComponent getDetailComponent() {
        if (detailComponent == null) {
            ConnectionsSubComponent connectionsComponent = getConnectionsComponent();
            detailComponent = connectionsComponent.connectionDetailSubComponent(new ConnectionDetailModule());
        }
        return detailComponent;
    }

    private ConnectionsSubComponent getConnectionsComponent() {
        return HomeActivity.getHomeControllerComponent().connectionsSubComponent(new ConnectionsModule());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.z0;
    }

    @Override
    protected MultiStateFrameLayout createMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected MeetingListView getMvpView() {
        return this;
    }

    @Override
    protected MeetingListPresenter createPresenter() {
        return presenter;
    }

    @Override
    protected MeetingAdapter createAdapter() {
        // Read once here; the adapter and the click listener both keep this value, so changing the
        // date field later does not reach rows or detail pages already set up.
        String date = getDate();

        return new MeetingAdapter(new BaseRecyclerAdapter.ItemClickListener<Meeting>() {
            @Override
            public void onItemClicked(Meeting meeting) {
                Logger.debug(logTag, "onItemClicked() called with: item = [" + meeting + "]");

                // Each tap opens a new detail fragment for that meeting's id, sharing this
                // fragment's detail component and time zone.
                addFragmentToParent(viewType, new MeetingDetailFragment.Builder()
                        .setComponent(getDetailComponent())
                        .setMeetingId(meeting.getId())
                        .setTimezone(date)
                        .build());
            }
        }, date);
    }

    protected void setDetailComponent(ConnectionDetailSubComponent detailComponent) {
        this.detailComponent = detailComponent;
    }

    protected void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    protected void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDate() {
        // A Builder date such as "Europe/Paris" is returned unchanged, while a null or empty one
        // falls back to the device's current zone id.
        return TextUtilsFrame.isNotEmpty(date) ? date : DateHelper.getCurrentTimeZoneId();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textTitle.setText(R.string.h3);

        // Zero for both means the Builder set no range, so the widest range from 0 to
        // Long.MAX_VALUE is requested; if only one is set, for example start 1000 and end 0, that
        // pair is passed on unchanged.
        if (startTime == 0L && endTime == 0L) {
            presenter.loadMeetings(0L, Long.MAX_VALUE);
        } else {
            presenter.loadMeetings(startTime, endTime);
        }
    }

    /**
     * Keeps only the meetings between the two users the Builder named.
     */
    @Override
    public synchronized void setItems(ArrayList<Meeting> items) {
        // Filtering goes into a new list, so the caller's list is left unchanged, and a null input
        // becomes an empty list instead of reaching the base class.
        ArrayList<Meeting> meetings = new ArrayList<>();
        if (items != null) {
            for (Meeting meeting : items) {
                if (isBetweenUsers(meeting)) {
                    meetings.add(meeting);
                }
            }
        }
        super.setItems(meetings);
        // The empty state is requested after the list is handed over, both when nothing arrived
        // and when every meeting was filtered out.
        if (meetings.isEmpty()) {
            showEmptyState();
        }
    }

    private boolean isBetweenUsers(Meeting meeting) {
        // With either id unset no filtering happens; otherwise direction does not matter, so
        // currentUserId 5 and userId 9 keep a meeting from 9 to 5 and drop one from 5 to 7.
        if (currentUserId == 0L || userId == 0L) {
            return true;
        }
        return (meeting.getSourceId() == currentUserId && meeting.getTargetId() == userId)
                || (meeting.getSourceId() == userId && meeting.getTargetId() == currentUserId);
    }

    @Override
    protected RecyclerView createRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        // Fills the presenter field; until this runs, createPresenter returns null.
        getDetailComponent().injectMeetingListFragment(this);
    }

    /**
     * Values are copied onto the built instance as plain fields after super.build().
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, MeetingListFragment> {

        /**
         * Fields left unset keep their defaults of 0 and null, which the fragment reads as no user
         * filter, all times, the device time zone and a lazily built component.
         */
        private ConnectionDetailSubComponent detailComponent;
        private long startTime, endTime;
        private long currentUserId, userId;
        private String date;

        @Override
        protected Class<MeetingListFragment> getFragmentClass() {
            return MeetingListFragment.class;
        }

        @Override
        public MeetingListFragment build() {
            MeetingListFragment fragment = super.build();
            fragment.setDetailComponent(detailComponent);
            fragment.currentUserId = currentUserId;
            fragment.userId = userId;
            fragment.setStartTime(startTime);
            fragment.setEndTime(endTime);
            fragment.date = date;

            return fragment;
        }

        public Builder detailComponent(ConnectionDetailSubComponent component) {
            this.detailComponent = component;
            return this;
        }

        public Builder startTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder endTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder currentUserId(long currentUserId) {
            this.currentUserId = currentUserId;
            return this;
        }

        public Builder userId(long userId) {
            this.userId = userId;
            return this;
        }

        public Builder date(String date) {
            this.date = date;
            return this;
        }
    }
}
