package com.zalviren.carbon.view.home.pages.events.list.my;

import com.zalviren.carbon.view.home.pages.events.list.EventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.adapter.EventListAdapter;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import javax.inject.Inject;

/**
 * The user's own events shown as a snapping carousel, the second tab of {@code EventsFragment} in
 * non-enterprise apps. Tapping a card goes through the events home rule (landing or overview).
 */
public class MyEventListFragment
        extends EventListFragment<EventListAdapter, MyEventListView, MyEventListPresenter>
        implements MyEventListView {

    @Inject
    protected MyEventListPresenter presenter;

    @Override
    protected MultiStateFrameLayout createMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected MyEventListView getMvpView() {
        return this;
    }

    @Override
    protected MyEventListPresenter createPresenter() {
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
            extends EventListBuilder<Builder, MyEventListFragment> {

        @Override
        protected Class<MyEventListFragment> getFragmentClass() {
            return MyEventListFragment.class;
        }
    }
}
