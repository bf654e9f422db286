/*
 * Shows past events in a two-column vertical grid, built on the shared event-list fragment, with
 * its presenter filled in by injection. The base class sets the screen up through the overridden
 * hooks: layout resource, multi-state layout, adapter, layout manager, snap helper and presenter.
 * initVariables injects the presenter field, and createPresenter returns whatever that field
 * holds. Empty and default-error states are both shown as the content view.
 */
package com.zalviren.carbon.view.home.pages.events.list.past;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.list.EventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.past.adapter.PastEventListAdapter;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import javax.inject.Inject;

public class PastEventListFragment
        extends EventListFragment<PastEventListAdapter, PastEventListView, PastEventListPresenter>
        implements PastEventListView {

    /**
     * Set when initVariables runs the injector; createPresenter returns this same instance.
     */
    @Inject
    protected PastEventListPresenter presenter;

    @Override
    public boolean isScrolled() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_past_event_list;
    }

    @Override
    protected MultiStateFrameLayout createMultiStateLayout() {
        // Returns the layout field inherited from the base rather than creating a new one.
        return multiStateFrameLayout;
    }

    @Override
    protected SnapHelper createSnapHelper() {
        // Supplies no snap helper, so the grid is not given one.
        return null;
    }

    @Override
    protected PastEventListView getMvpView() {
        return this;
    }

    @Override
    protected PastEventListPresenter createPresenter() {
        return presenter;
    }

    @Override
    protected PastEventListAdapter createAdapter() {
        return new PastEventListAdapter(itemClickListener);
    }

    @Override
    public void showEmptyState() {
        // An empty list is shown as the content view, which is an empty grid, rather than as a
        // separate empty state.
        showContent();
    }

    @Override
    public void showErrorDefault() {
        showContent();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two spans per row with vertical orientation, so items fill rows of two, for example
        // items 0 and 1 on the first row and 2 and 3 on the next; the reverse flag comes from the
        // base.
        return new GridLayoutManager(
                getBaseActivity(),
                2,
                getOrientation(),
                isReverseLayout()
        );
    }

    @Override
    protected int getOrientation() {
        return GridLayoutManager.VERTICAL;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Fills the presenter field, which stays null until this runs.
        getEventsSubComponent().inject(this);
    }

    /**
     * Ties the shared EventListBuilder to this fragment class; everything else comes from the base
     * builder.
     */
    public static class Builder
            extends EventListBuilder<Builder, PastEventListFragment> {

        @Override
        protected Class<PastEventListFragment> getFragmentClass() {
            return PastEventListFragment.class;
        }
    }
}
