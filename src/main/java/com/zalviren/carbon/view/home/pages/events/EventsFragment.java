/*
 * Hosts the events home page: a tab strip over a pager of event list fragments, plus a search
 * button and a way to open an event's overview. Enterprise builds get Upcoming and Past tabs, and
 * other builds get Featured and My events tabs. Every list fragment is built with the same events
 * subcomponent, which initVariables creates from the home activity's component and then uses to
 * inject this fragment. When the view is created, the pager is filled first, then the tab strip is
 * attached to it, then content is shown.
 */
package com.zalviren.carbon.view.home.pages.events;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.HomeControllerComponent;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.provider.helper.CarbonAppInfoHelper;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.view.event.overview.EventOverviewActivity;
import com.zalviren.carbon.view.event.search.EventSearchActivity;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.list.featured.FeaturedEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.my.MyEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.past.PastEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.upcoming.UpcomingEventListFragment;
import com.google.android.material.tabs.TabLayout;
import com.drarerex.frame.provider.adapter.BaseFragmentPagerTitleAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.widget.DynamicViewPager;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import javax.inject.Inject;

/**
 * Event fragment's controller.
 * <p>
 */
public class EventsFragment extends BaseToolbarFragment<EventsToolbarView, EventsToolbarPresenter> implements EventsToolbarView {

    @Inject
    protected EventsToolbarPresenter presenter13;
    @Inject
    protected OpenUriProvider openUriProvider;

    @BindView(R.id.R7)
    protected TabLayout tabLayoutEvents;
    @BindView(R.id.Ua)
    protected DynamicViewPager viewPagerTabs;
    @BindView(R.id.A5)
    protected MultiStateFrameLayout multiStateFrameLayout;

    /**
     * Created fresh on each setupViewPager call, on the child fragment manager so the pages belong
     * to this fragment.
     */
    private BaseFragmentPagerTitleAdapter pagerAdapter;

    /**
     * Created lazily by getEventsSubComponent and shared with every tab fragment so they draw from
     * one dependency graph.
     */
    private EventsSubComponent subComponent;

    private void setupTabLayout() {
        //disable smooth tab scrolling
        tabLayoutEvents.setSmoothScrollingEnabled(false);
        // Called after the adapter is set so the tabs take their titles from the pages already
        // added.
        tabLayoutEvents.setupWithViewPager(viewPagerTabs);
    }

    private void setupViewPager() {
        // setupViewPager reads the subComponent field directly, so the tab fragments receive null
        // unless getEventsSubComponent has already run, as it does in initVariables.
        pagerAdapter = new BaseFragmentPagerTitleAdapter(getChildFragmentManager());

        // The build type picks exactly two tabs, so the page count is always 2.
        if(CarbonAppInfoHelper.isEnterpriseApp()) {
            //upcoming
            pagerAdapter.addFragment(new UpcomingEventListFragment.Builder()
                    .setEventsSubComponent(subComponent)
                    .build(), ResourceHelper.getString(R.string.e2));
            //past
            pagerAdapter.addFragment(new PastEventListFragment.Builder()
                    .setEventsSubComponent(subComponent)
                    .build(), ResourceHelper.getString(R.string.Y1));
        } else {
            //featured
            pagerAdapter.addFragment(new FeaturedEventListFragment.Builder()
                    .setEventsSubComponent(subComponent)
                    .build(), ResourceHelper.getString(R.string.S1));
            //my events
            pagerAdapter.addFragment(new MyEventListFragment.Builder()
                    .setEventsSubComponent(subComponent)
                    .build(), ResourceHelper.getString(R.string.T1));
        }
        //keep every tab's page alive
        viewPagerTabs.setOffscreenPageLimit(pagerAdapter.getCount());
        // The limit is set to the page count before the adapter. With two tabs the limit is 2, so
        // neither page is destroyed when the other is shown.
        viewPagerTabs.setAdapter(pagerAdapter);
    }

    private EventsSubComponent getEventsSubComponent() {
        // The subcomponent is built once; later calls reuse the same instance, so every injection
        // and tab fragment shares it.
        if (subComponent == null) {
            subComponent = getHomeComponent()
                    .plus(new EventsModule());
        }
        return subComponent;
    }

    private HomeControllerComponent getHomeComponent() {
        // The home component comes from a static accessor on HomeActivity, so it must exist before
        // this fragment injects itself.
        return HomeActivity.getHomeControllerComponent();
    }

    @Override
    protected EventsToolbarView getMvpView() {
        return this;
    }

    @Override
    protected EventsToolbarPresenter createPresenter() {
        // Returns the field filled by injection in initVariables; it is null if the base asks for
        // the presenter before injection.
        return presenter13;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.a0;
    }

    @Override
    protected MultiStateFrameLayout createMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    public void openEventOverview(Event event) {
        // The overview opens with the event's id and whether EventHelper treats the event as a
        // community one.
        new EventOverviewActivity.Builder()
                .setEventId(event.getId())
                .setCommunity(EventHelper.isCommunity(event))
                .start(getBaseActivity());
    }

    @Override
    public int getDefaultViewState() {
        return 2;
    }

    @OnClick(R.id.M)
    protected void onSearchEventClick() {
        Logger.debug(logTag, "onSearchEventClick() called");
        // Search always starts with community results allowed.
        new EventSearchActivity.Builder()
                .withHasCommunity(true)
                .start(getBaseActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pager before tab layout: setupTabLayout needs the adapter in place to build its tabs.
        setupViewPager();
        setupTabLayout();
        showContent();
    }

    @Override
    protected String getTitle() {
        return ResourceHelper.getString(R.string.c2);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // The base variables are set up first; injection follows, filling presenter13 and
        // openUriProvider from the subcomponent.
        getEventsSubComponent().inject(this);
    }

}
