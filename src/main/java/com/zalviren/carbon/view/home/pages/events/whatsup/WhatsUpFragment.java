/*
 * Shows the event's feed of WhatsUpItem cards as a list inside the event landing. In initVariables
 * the presenter, the URI opener and the telemetry listener are injected from the landing
 * sub-component, and createPresenter then returns that injected presenter. onViewCreated asks the
 * presenter for the feed with the event id and timezone that the Builder set. A tap on a card goes
 * through itemClickListener to openWhatsUpItem. There the tap is reported, and a Session opens the
 * agenda detail, while an Item goes to ListItemHelper.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.model.base.WhatsUpItem;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.whatsup.adapter.WhatsUpAdapter;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.List;

import javax.inject.Inject;

/**
 * The "What's Up" smart feed shown on the event landing when the event's home layout is
 * "smart-feed". Cards open the session or sponsor they show; every tap is reported.
 */
public class WhatsUpFragment
        extends BaseListFragment<WhatsUpItem, RecyclerView, WhatsUpAdapter, WhatsUpView, WhatsUpPresenter>
        implements WhatsUpView {

    /**
     * Null until injectWhatsUpFragment runs in initVariables; this same object is the presenter
     * the base list uses.
     */
    @Inject
    protected WhatsUpPresenter presenterWhatsUp;
    @Inject
    protected OpenUriProvider openUriProvider;
    /**
     * Used for the tap reports here and also handed to the adapter.
     */
    @Inject
    protected CarbonTelemetryListener telemetryListener;

    @BindView(R.id.e6)
    protected MultiStateFrameLayout multiStateFrameLayoutWhatsUp;
    @BindView(R.id.X6)
    protected RecyclerView recyclerViewWhatsUp;

    /**
     * Set by the Builder; when null, it is taken from the event landing the first time it is
     * needed.
     */
    private EventLandingSubComponent subComponent;
    /**
     * -1 and "" are the defaults until Builder.build or restored variables replace them.
     */
    private long eventId = -1L;
    private String timezone = "";

    /**
     * Kept in a field, so the adapter always holds this one listener instance.
     */
    private final BaseRecyclerAdapter.ItemClickListener<WhatsUpItem> itemClickListener =
            new BaseRecyclerAdapter.ItemClickListener<WhatsUpItem>() {
                @Override
                public void onItemClicked(WhatsUpItem item) {
                    Logger.d(logTag, "onItemClicked() called with: item = [" + item + "]");
                    openWhatsUpItem(item);
                }
            };

    /**
     * Rebuilds the feed, for example when the app returns from the background.
     */
    public void refresh() {
        // The null check lets refresh be called before injection without failing.
        if (presenterWhatsUp != null) {
            presenterWhatsUp.refresh();
        }
    }

    private void openWhatsUpItem(WhatsUpItem item) {
        // A null card does nothing and is not reported.
        if (item == null) return;
        // Every non-null card is reported, even one that is neither a Session nor an Item and so
        // opens nothing.
        telemetryListener.reportWhatsUp(item);
        if (item instanceof Session) {
            // The agenda detail is added to the same parent view and gets a new agenda
            // sub-component made from the landing's.
            addFragmentToParent(viewType, new AgendaDetailToolbarFragment.Builder()
                    .withAgendaComponent(getLandingSubComponent().agendaSubComponent(new AgendaModule()))
                    .withSession((Session) item)
                    .withTimezone(timezone)
                    .withEventId(eventId)
                    .build());
        } else if (item instanceof Item) {
            // ListItemHelper decides how the item opens. The first callback adds a custom detail
            // screen for the item it returns. The second callback reports the item selection.
            ListItemHelper.handleItemClick(getBaseActivity(), openUriProvider, (Item) item,
                    new OnAsyncSetter<Item>() {
                        @Override
                        public void onResult(Item input) {
                            addFragmentToParent(viewType, new CustomDetailToolbarFragment.Builder()
                                    .setItem(input)
                                    .setSourceName(timezone)
                                    .setEventId(eventId)
                                    .build());
                        }
                    },
                    new OnAsyncSetter<Item>() {
                        @Override
                        public void onResult(Item input) {
                            telemetryListener.reportItemSelect(input);
                        }
                    });
        }
    }

    private EventLandingSubComponent getLandingSubComponent() {
        // Filled lazily, so the Builder's sub-component wins when one was given.
        if (subComponent == null) {
            subComponent = EventLandingFragment.getSharedSubComponent();
        }
        return subComponent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_whats_up;
    }

    @Override
    protected MultiStateFrameLayout createMultiStateLayout() {
        multiStateFrameLayoutWhatsUp.setNoDataIcon(-1);
        return multiStateFrameLayoutWhatsUp;
    }

    @Override
    protected WhatsUpView getMvpView() {
        return this;
    }

    @Override
    protected WhatsUpPresenter createPresenter() {
        return presenterWhatsUp;
    }

    @Override
    protected WhatsUpAdapter createAdapter() {
        // The adapter gets the same click listener and telemetry listener as this fragment.
        return new WhatsUpAdapter(itemClickListener, telemetryListener);
    }

    @Override
    protected RecyclerView createRecyclerView() {
        // The feed lives inside the landing's scroll view, so the list does not scroll by itself.
        recyclerViewWhatsUp.setNestedScrollingEnabled(false);
        return recyclerViewWhatsUp;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    protected List<VariableHolder> createVariables() {
        List<VariableHolder> variables = super.createVariables();
        // The event id is saved boxed and cast back to Long when restored; the timezone follows it
        // as a String.
        variables.add(new VariableHolder(eventId, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object result) {
                eventId = (Long) result;
            }
        }));
        variables.add(new VariableHolder(timezone, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object result) {
                timezone = (String) result;
            }
        }));
        return variables;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base setup, with the ids from the Builder or from restored variables.
        presenterWhatsUp.loadFeed(eventId, timezone);
    }

    @Override
    protected void initVariables() {
        // The base setup runs first; the injection below then fills the presenter before
        // createPresenter is called.
        super.initVariables();
        // Fills presenterWhatsUp before createPresenter() returns it.
        getLandingSubComponent().injectWhatsUpFragment(this);
    }

    /**
     * Values are written onto the built instance; a missing sub-component falls back to the one
     * shared by the event landing.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, WhatsUpFragment> {
        private EventLandingSubComponent subComponent;
        private long eventId = -1L;
        private String timezone = "";

        @Override
        protected Class<WhatsUpFragment> getFragmentClass() {
            return WhatsUpFragment.class;
        }

        public Builder setSubComponent(EventLandingSubComponent subComponent) {
            this.subComponent = subComponent;
            return this;
        }

        public Builder setEventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setTimezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        @Override
        public WhatsUpFragment build() {
            // The base builder creates the fragment; the three fields are then written directly
            // onto it.
            WhatsUpFragment fragment = super.build();
            fragment.subComponent = subComponent;
            fragment.eventId = eventId;
            fragment.timezone = timezone;
            return fragment;
        }
    }
}
