/*
 * Shows the paginated likers of one wall post and turns a tap on a liker into a profile card whose
 * action goes back to the presenter. The ids arrive through the Builder, which sets them straight
 * on the fragment's fields. createVariables then registers each field with a setter that writes a
 * value back into it. Dependencies come from a WallPostDetailSubComponent, given by the Builder or
 * built from the event landing component on first use, and are injected in initVariables. Once the
 * view exists, onViewCreated starts loading with the three ids, and onRefresh asks the presenter
 * to refresh.
 */
package com.zalviren.carbon.view.home.pages.events.wall.likerlist;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.wall.WallListModule;
import com.zalviren.carbon.dagger.controller.home.wall.detail.WallPostDetailModule;
import com.zalviren.carbon.dagger.controller.home.wall.detail.WallPostDetailSubComponent;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.ProfileDialogFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.wall.likerlist.adapter.LikerListAdapter;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.List;

import javax.inject.Inject;

/**
 * The attendees who like one wall post, page by page. A tap shows the liker's profile card; its
 * action removes the connection with a connection (or a request the user sent) and asks anyone
 * else to connect.
 */
public class LikerListFragment
        extends BasePaginatedListFragment<Attendee, RecyclerView, LikerListAdapter, LikerListView, LikerListPresenter>
        implements LikerListView {

    /**
     * Injected in initVariables and returned by createPresenter; it is null until injection.
     */
    @Inject
    LikerListPresenter presenter;

    /**
     * Receives the event id and the liker id each time a liker's profile card opens.
     */
    @Inject
    CarbonTelemetryListener telemetryListener;

    private MultiStateFrameLayout multiStateFrameLayoutLikerList;
    private RecyclerView recyclerViewLikerList;

    /**
     * Set by the Builder when the caller has one; if it is null, getWallPostDetailComponent builds
     * its own.
     */
    private WallPostDetailSubComponent component;
    /**
     * These values remain when the Builder sets nothing, and the three ids go to loadLikers as
     * they are.
     */
    private long eventId = -1;
    private long componentId = -1;
    private long postId = -1;
    private String timezone = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_liker_list;
    }

    @Override
    protected LikerListView getMvpView() {
        return this;
    }

    @Override
    protected LikerListPresenter createPresenter() {
        return presenter;
    }

    /**
     * Without a component from the Builder, one is derived from the event landing component.
     */
    private WallPostDetailSubComponent getWallPostDetailComponent() {
        // Built once and cached, so repeated calls inject from the same subcomponent. The shared
        // event landing subcomponent yields a wall list subcomponent, which is then extended with
        // the wall post detail module.
        if (component == null) {
            component = EventLandingFragment.getSharedSubComponent()
                    .wallListSubComponent(new WallListModule())
                    .plus(new WallPostDetailModule());
        }
        return component;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // The presenter is read by createPresenter, so injection has to come first.
        getWallPostDetailComponent().inject(this);
    }

    @Override
    protected View bindViews(View view) {
        multiStateFrameLayoutLikerList = view.findViewById(R.id.multi_state_frame_layout_liker_list);
        recyclerViewLikerList = view.findViewById(R.id.recycler_view_liker_list);
        return super.bindViews(view);
    }

    @Override
    protected MultiStateFrameLayout createMultiStateLayout() {
        multiStateFrameLayoutLikerList.setNoDataIcon(View.NO_ID);
        multiStateFrameLayoutLikerList.setNoDataText(R.string.likers_no_data);
        return multiStateFrameLayoutLikerList;
    }

    @Override
    protected RecyclerView createRecyclerView() {
        return recyclerViewLikerList;
    }

    @Override
    protected LikerListAdapter createAdapter() {
        // Every row tap passes the tapped attendee to showLikerProfile.
        return new LikerListAdapter(new BaseRecyclerAdapter.ItemClickListener<Attendee>() {
            @Override
            public void onItemClicked(Attendee liker) {
                Logger.debug(logTag, "onItemClicked() called with: liker = [" + liker + "]");
                showLikerProfile(liker);
            }
        });
    }

    private void showLikerProfile(Attendee liker) {
        Profile profile = liker.getProfile();
        // A liker without a profile, or with one marked unknown, opens nothing and sends no
        // telemetry.
        if (profile == null || profile.isUnknown()) {
            return;
        }
        telemetryListener.reportTwoIds(eventId, liker.getId());
        new ProfileDialogFragment.Builder()
                .setProfile(profile)
                .setAttendeeId(liker.getId())
                .setEventId(eventId)
                .setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Profile>() {
                    @Override
                    public void onItemClicked(Profile item) {
                        onProfileAction(item);
                    }
                })
                .showInActivity();
    }

    private void onProfileAction(Profile profile) {
        // The card of the user themselves triggers no action.
        if (profile.isMyself()) {
            return;
        }
        // Removal covers accepted connections and requests the user sent. Anyone else is sent a
        // connection request; for example, isPending true with isSourceMyself false takes the else
        // branch.
        if (profile.isFriend() || (profile.isPending() && profile.isSourceMyself())) {
            presenter.removeConnection(profile.getUserId());
        } else {
            presenter.sendConnectionRequest(profile.getUserId());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts after the view is created, with the ids as they stand in the fields at
        // that point.
        presenter.loadLikers(eventId, componentId, postId);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The base refresh runs first, then the presenter reloads.
        presenter.refresh();
    }

    @Override
    protected List<VariableHolder> createVariables() {
        List<VariableHolder> variables = super.createVariables();
        // Each holder starts from the field's current value, and its setter casts the value back.
        // The three ids therefore expect a Long and timezone a String; any other type throws
        // ClassCastException.
        variables.add(new VariableHolder(eventId, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object value) {
                eventId = (Long) value;
            }
        }));
        variables.add(new VariableHolder(componentId, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object value) {
                componentId = (Long) value;
            }
        }));
        variables.add(new VariableHolder(postId, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object value) {
                postId = (Long) value;
            }
        }));
        variables.add(new VariableHolder(timezone, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object value) {
                timezone = (String) value;
            }
        }));
        return variables;
    }

    /**
     * Collects the ids, time zone and component before the fragment exists, and build copies them
     * onto the new instance's fields after super.build creates it.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, LikerListFragment> {
        private WallPostDetailSubComponent component;
        private long eventId = -1;
        private long componentId = -1;
        private long postId = -1;
        private String timezone = "";

        public Builder setComponent(WallPostDetailSubComponent component) {
            this.component = component;
            return this;
        }

        public Builder setEventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setComponentId(long componentId) {
            this.componentId = componentId;
            return this;
        }

        public Builder setPostId(long postId) {
            this.postId = postId;
            return this;
        }

        public Builder setTimezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        @Override
        protected Class<LikerListFragment> getFragmentClass() {
            return LikerListFragment.class;
        }

        @Override
        public LikerListFragment build() {
            LikerListFragment fragment = super.build();
            // A null component is copied too and is later replaced lazily by
            // getWallPostDetailComponent.
            fragment.component = component;
            fragment.eventId = eventId;
            fragment.componentId = componentId;
            fragment.postId = postId;
            fragment.timezone = timezone;
            return fragment;
        }
    }
}
