/*
 * Base for horizontal, snapping event lists in the paginated list fragment framework. Subclasses
 * pick the adapter, view and presenter types. This class supplies the layout, the bound views, a
 * click listener that hands events to the presenter, and a scroll flag the presenter can read
 * through isScrolled. The events component can be injected through EventListBuilder, or is
 * otherwise created lazily from the home activity's controller component.
 */
package com.zalviren.carbon.view.home.pages.events.list;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.list.adapter.BaseEventListAdapter;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public abstract class EventListFragment<EventListAdapterT extends BaseEventListAdapter<?>, EventListViewT extends EventListView, EventListPresenterT extends EventListPresenter<EventListViewT>>
        extends BasePaginatedListFragment<Event, RecyclerView, EventListAdapterT, EventListViewT, EventListPresenterT>
        implements EventListView {

    @BindView(R.id.y5)
    protected MultiStateFrameLayout multiStateFrameLayout;

    @BindView(R.id.C6)
    protected RecyclerView recyclerEventList;

    protected EventsSubComponent eventsSubComponent;
    /**
     * The presenter is read when a click arrives, not when this field is initialised. The keyboard
     * is hidden before the event is handed on.
     */
    protected BaseRecyclerAdapter.ItemClickListener<Event> itemClickListener = new BaseRecyclerAdapter.ItemClickListener<Event>() {
        @Override
        public void onItemClick(Event model) {
            KeyboardUtils.hideKeyboard(getBaseActivity());
            presenter.openEvent(model);
        }
    };
    /**
     * Starts false and turns true on the first scroll state change of the list. Nothing in this
     * class sets it back to false.
     */
    private boolean userScrolled;

    @Override
    public boolean isScrolled() {
        return userScrolled;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.X;
    }

    @Override
    public boolean isEndlessScrollEnabled() {
        return false;
    }

    /**
     * Builds the component once, from the home activity's controller component plus a new
     * EventsModule, and reuses it afterwards. A component set by the builder wins, because the
     * field is then already non-null.
     */
    protected final EventsSubComponent getEventsSubComponent() {
        if (eventsSubComponent == null) {
            eventsSubComponent = HomeActivity.getHomeControllerComponent()
                    .plus(new EventsModule());
        }
        return eventsSubComponent;
    }

    /**
     * Subclasses may return null to leave the list without snapping, since createRecyclerView
     * checks for that.
     */
    protected SnapHelper createSnapHelper() {
        return new LinearSnapHelper();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    protected int getOrientation() {
        return RecyclerView.HORIZONTAL;
    }

    /**
     * Returns the bound recycler rather than creating one, so the view binding must already have
     * set recyclerEventList.
     */
    @Override
    protected RecyclerView createRecyclerView() {
        SnapHelper snapHelper = createSnapHelper();
        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(recyclerEventList);
        }

        recyclerEventList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                userScrolled = true;
            }
        });
        return recyclerEventList;
    }

    @Override
    public void scrollToItem(int position) {
        // Positions at or past the item count are ignored. With 5 items, position 4 scrolls and
        // position 5 does nothing.
        if (adapter.getItemCount() > position) {
            recyclerEventList.smoothScrollToPosition(position);
        }
    }

    protected void setEventsSubComponent(EventsSubComponent eventsSubComponent) {
        this.eventsSubComponent = eventsSubComponent;
    }

    public static abstract class EventListBuilder<BuilderT extends EventListBuilder, EventListFragmentT extends EventListFragment>
            extends BaseFragment.CoreBuilder<BuilderT, EventListFragmentT> {
        private EventsSubComponent eventsSubComponent;

        @Override
        public EventListFragmentT build() {
            EventListFragmentT eventListFragment = super.build();
            // Runs after the base build, so the fragment exists. A builder that was never given a
            // component passes null, which leaves getEventsSubComponent to create it lazily.
            eventListFragment.setEventsSubComponent(eventsSubComponent);
            return eventListFragment;
        }

        public BuilderT setEventsSubComponent(EventsSubComponent eventsSubComponent) {
            this.eventsSubComponent = eventsSubComponent;
            return (BuilderT) this;
        }
    }

}
