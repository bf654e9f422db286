/*
 * Shows upcoming events in the shared event-list fragment, using the common EventListAdapter and a
 * presenter filled in by injection. The hooks supply the layout resource, multi-state layout,
 * adapter and presenter. No layout manager, snap helper or orientation is overridden here, so
 * those come from the base. Empty and default-error states both show the content view.
 */
package com.zalviren.carbon.view.home.pages.events.list.upcoming;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.list.EventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.adapter.EventListAdapter;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import javax.inject.Inject;

public class UpcomingEventListFragment
        extends EventListFragment<EventListAdapter, UpcomingEventListView, UpcomingEventListPresenter>
        implements UpcomingEventListView {

    /**
     * Set when initVariables injects this fragment; createPresenter returns this field, which is
     * null before that.
     */
    @Inject
    protected UpcomingEventListPresenter presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_upcoming_event_list;
    }

    @Override
    protected MultiStateFrameLayout createMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected UpcomingEventListView getMvpView() {
        return this;
    }

    @Override
    protected UpcomingEventListPresenter createPresenter() {
        return presenter;
    }

    @Override
    protected EventListAdapter createAdapter() {
        // Built with the inherited click listener, so item taps go to the base fragment's handler.
        return new EventListAdapter(itemClickListener);
    }

    @Override
    public void showEmptyState() {
        // An empty list is shown as the content view rather than as a separate empty state.
        showContent();
    }

    @Override
    public void showErrorDefault() {
        showContent();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Fills the presenter field.
        getEventsSubComponent().inject(this);
    }

    /**
     * Ties the shared builder to this fragment class.
     */
    public static class Builder
            extends EventListBuilder<Builder, UpcomingEventListFragment> {

        @Override
        protected Class<UpcomingEventListFragment> getFragmentClass() {
            return UpcomingEventListFragment.class;
        }
    }
}
