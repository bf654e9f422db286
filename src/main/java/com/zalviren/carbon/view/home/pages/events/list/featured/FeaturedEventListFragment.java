package com.zalviren.carbon.view.home.pages.events.list.featured;

import com.zalviren.carbon.view.home.pages.events.list.EventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.adapter.EventListAdapter;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import javax.inject.Inject;

/**
 * Featured events shown as a snapping carousel, the first tab of {@code EventsFragment} in
 * non-enterprise apps. Tapping a card goes through the events home rule (landing or overview).
 */
public class FeaturedEventListFragment
        extends EventListFragment<EventListAdapter, FeaturedEventListView, FeaturedEventListPresenter>
        implements FeaturedEventListView {

    @Inject
    protected FeaturedEventListPresenter presenter;

    @Override
    protected MultiStateFrameLayout createMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected FeaturedEventListView getMvpView() {
        return this;
    }

    @Override
    protected FeaturedEventListPresenter createPresenter() {
        return presenter;
    }

    @Override
    protected EventListAdapter createAdapter() {
        return new EventListAdapter(itemClickListener);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // The presenter is injected here, so createPresenter() must not run before this.
        getEventsSubComponent().inject(this);
    }

    public static class Builder
            extends EventListBuilder<Builder, FeaturedEventListFragment> {

        @Override
        protected Class<FeaturedEventListFragment> getFragmentClass() {
            return FeaturedEventListFragment.class;
        }
    }
}
