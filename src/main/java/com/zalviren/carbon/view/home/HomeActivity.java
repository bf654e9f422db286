/*
 * Hosts the home screen: a five-page view pager driven by a bottom navigation bar, backed by an
 * injected presenter. setupLayout2, or showDefaultLayout, which passes -1, builds the pager. Later
 * calls swap page 0 between an event landing page and the events home page. A static instance
 * reference and a static dependency-injection component are shared across the process. onPostInit
 * fills the injected fields from that component, and onDestroy clears both statics and undoes the
 * receiver and network callback that onCreate registers. Lifecycle callbacks forward start,
 * resume, stop and connectivity changes to the presenter.
 */
package com.zalviren.carbon.view.home;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.dagger.controller.home.DaggerHomeControllerComponent;
import com.zalviren.carbon.dagger.controller.home.HomeControllerComponent;
import com.zalviren.carbon.dagger.controller.home.HomeControllerModule;
import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.event.OpenComponentDetailEvent;
import com.zalviren.carbon.provider.helper.ActivityNavigationHelper;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.helper.OpenUrlItemHelper;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.service.remote.fcm.FCMBroadcastReceiver;
import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarFragment;
import com.zalviren.carbon.view.home.pages.connections.main.ConnectionsFragment;
import com.zalviren.carbon.view.home.pages.events.EventsHomeToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.announcements.AnnouncementActivity;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingView;
import com.zalviren.carbon.view.home.pages.events.wall.WallActivity;
import com.zalviren.carbon.view.home.pages.me.MeToolbarFragment;
import com.zalviren.carbon.view.home.pages.shake.ShakeFragment;
import com.zalviren.carbon.view.splash.SplashScreenActivity;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.drarerex.frame.provider.adapter.BaseFragmentPagerAdapter;
import com.drarerex.frame.provider.helper.FragmentHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.NetworkUtil;
import com.drarerex.frame.provider.widget.DynamicViewPager;
import com.drarerex.frame.provider.widget.FrameBottomNavigationView;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.dialog.AlertDialogFragment;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.activity.nest.NestActivity;
import com.drarerex.frame.view.base.BasePresenterImpl;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.reactivex.rxjava3.core.Completable;

import javax.inject.Inject;

/**
 * Main activity
 *
 */
public class HomeActivity extends BaseActivity<HomeActivityView, HomeActivityPresenter>
        implements HomeActivityView {

    /**
     * Points at the latest instance that was created, had its bundle handled, was resumed or had a
     * tab picked, so other code can reach it through getInstance; onDestroy sets it back to null.
     */
    private static HomeActivity activeInstance;
    /**
     * Built lazily by getHomeControllerComponent and shared by every caller until onDestroy or
     * Builder.getActivityClass sets it to null, after which the next call builds a new graph.
     */
    private static HomeControllerComponent homeControllerComponent;

    /**
     * Set by getHomeControllerComponent().inject in onPostInit; createPresenter returns the
     * presenter field as is, so it returns null if asked for before that injection has run.
     */
    @Inject
    protected OpenUriProvider openUriProvider;
    @Inject
    protected CarbonReviewManager reviewManager;
    @Inject
    protected CarbonTelemetryListener telemetryListener;
    @Inject
    protected HomeActivityPresenter presenter;

    /**
     * Bound by HomeActivity_ViewBinding from the layout returned by getLayoutResId; the three
     * views are null before binding and after unbind, which is why getCurrentPagerItem,
     * selectBottomTab and handleBackPress check them.
     */
    @BindView(R.id.s)
    protected FrameBottomNavigationView bottomNavigationView;
    @BindView(R.id.Sa)
    protected DynamicViewPager viewPagerHome;
    @BindView(R.id.D5)
    protected MultiStateFrameLayout multiStateFrameLayout;

    /**
     * Stays null until setupLayout2 builds the pager, which is why handleBackPress checks it
     * before use.
     */
    private BaseFragmentPagerAdapter pagerAdapter;
    /**
     * Assigned only in setupViewPager2, and only when the first page built there is an event
     * landing page.
     */
    private EventLandingView eventLandingView;
    private FCMBroadcastReceiver fcmReceiver;
    /**
     * Registered in setupNetworkCallback and handed back to the connectivity service in onDestroy
     * by the same reference.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Set in onPause and cleared on the next onResume.
     */
    private boolean paused;
    /**
     * Copy of the launch extras taken in initExtras, held until the pager exists;
     * restorePendingState hands it to the presenter once and then drops it.
     */
    private Bundle savedState;

    /**
     * Runs at the end of setupLayout2. With pending extras, the presenter restores from them and
     * the field is cleared, so a later layout pass does not restore the same extras again. Without
     * them, the loading state is hidden here instead.
     */
    private void restorePendingState() {
        if (savedState != null) {
            presenter.restoreState(savedState);
            savedState = null;
        } else {
            hideLoading();
        }
    }

    /**
     * Singleton for activity scoped data, should be destroyed with lifecycle of the activity with
     * {@link HomeActivity#onDestroy()}
     *
     * @return {@link HomeControllerComponent}
     */
    public static HomeControllerComponent getHomeControllerComponent() {
        // The builder chains the app-wide component from CarbonApp.getInstance(), so the
        // application object must be set up before the first call.
        if (homeControllerComponent == null) {
            Logger.debug(HomeActivity.class.getSimpleName(), "getHomeControllerComponent: is initializing");
            homeControllerComponent = DaggerHomeControllerComponent.builder()
                    .appComponent(CarbonApp.getInstance().getAppComponent())
                    .homeControllerModule(new HomeControllerModule())
                    .build();
        }
        return homeControllerComponent;
    }

    /**
     * Returns null between onDestroy and the next instance setting the field, so callers must
     * check the result.
     */
    public static HomeActivity getInstance() {
        return activeInstance;
    }

    /**
     * Only search intents are acted on. The query extra goes to the presenter unchanged, and
     * getStringExtra yields null when the intent carries no query.
     */
    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            Logger.debug(tag, "handleIntent: query: " + query);
            presenter.onSearchQuery(query);
        }
    }

    private void requestAppReview() {
        reviewManager.requestReview();
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    private void onNeutralClick(DialogInterface dialog, int which) {
        Logger.debug(tag, "onClick() neutral called with: dialog = [" + dialog + "], which = [" + which + "]");
    }

    /**
     * Maps the chosen menu id to a pager index in the order setupViewPager2 adds pages; for
     * example the d0 item gives index 1, the connections page. Any id not listed, such as the E4
     * item that selectBottomTab uses, falls through to index 4. The tab's badge is cleared before
     * the switch, and returning true lets the bar mark the item as selected.
     */
    private boolean onBottomNavItemSelected(MenuItem item) {
        final int index;

        if (item.getItemId() == R.id.y0) {
            index = 0;
        } else if (item.getItemId() == R.id.d0) {
            index = 1;
        } else if (item.getItemId() == R.id.w7) {
            index = 2;
        } else if (item.getItemId() == R.id.T) {
            index = 3;
        } else {
            index = 4;
        }

        // Also refreshed on each tab choice, so getInstance points at this screen again after user
        // interaction even if the static was cleared elsewhere.
        activeInstance = this;

        enableBadge(index, false);
        viewPagerHome.setCurrentItem(index);

        return true;
    }

    /**
     * Every agreement action is built with dismiss-on-click, so after opening the link the dialog
     * is shown again for the same event id; only the continue action moves on.
     */
    private void onPrivacyPolicyClick(long eventId, View v) {
        Logger.debug(tag, "onClick() privacyPolicy called with: v = [" + v + "]");
        openUriProvider.openUrl(ResourceHelper.getString(R.string.S3));

        showAgreementDialog(eventId);
    }

    /**
     * Same pattern as onPrivacyPolicyClick, with the terms link: open the page, then reshow the
     * agreement dialog.
     */
    private void onTermsClick(long eventId, View v) {
        Logger.debug(tag, "onClick() termsOfService called with: v = [" + v + "]");
        openUriProvider.openUrl(ResourceHelper.getString(R.string.I5));

        showAgreementDialog(eventId);
    }

    /**
     * The one agreement action that does not reshow the dialog; the presenter receives the event
     * id the dialog was built with.
     */
    private void onContinueClick(long eventId, View v) {
        Logger.debug(tag, "onClick() continue called with: v = [" + v + "]");

        presenter.continueWithEvent(eventId);
    }

    private void openNestedFragment(BaseFragment<?, ?> fragment) {
        // open in nest activity
        new NestActivity.Builder()
                .setFragment(fragment)
                .start(this);
    }

    /**
     * On Android 13 and later the runtime notification permission is requested through Dexter.
     * Grant, denial and rationale are all ignored and only request errors are logged, so the
     * screen behaves the same either way. Earlier versions skip the request entirely.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Dexter.withContext(this)
                    .withPermission(Manifest.permission.POST_NOTIFICATIONS)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            /* Does nothing */
                        }

                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            /* Does nothing */
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            /* Does nothing */
                        }
                    })
                    .withErrorListener(new PermissionRequestErrorListener() {
                        @Override
                        public void onError(DexterError error) {
                            Logger.warn(tag, "Something went wrong while requesting push notification permission. Error: " + error.toString());
                        }
                    })
                    .onSameThread()
                    .check();
        }
    }

    /**
     * Refreshes the first tab's title and icon before attaching the listener, so the bar reflects
     * the current event selection when the pager is first shown.
     */
    private void setupBottomNavigation() {
        updateEventsMenuItem();

        bottomNavigationView.setOnItemSelectedListener(this::onBottomNavItemSelected);
    }

    /**
     * Registered with the application context's local broadcast manager; onDestroy unregisters
     * this same instance.
     */
    private void registerFcmReceiver() {
        fcmReceiver = new FCMBroadcastReceiver();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(fcmReceiver,
                FCMBroadcastReceiver.INTENT_FILTER);
    }

    /**
     * Watches networks that offer internet. Gaining one, losing one or finding none all just ask
     * the presenter to refresh, leaving the presenter to work out what changed. If the
     * connectivity service is missing, a warning is logged and no callback is registered.
     */
    private void setupNetworkCallback() {
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            final NetworkRequest networkRequest = new NetworkRequest.Builder().addCapability(
                    NetworkCapabilities.NET_CAPABILITY_INTERNET).build();

            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    Logger.debug(tag, "networkCallback.onAvailable() called");

                    super.onAvailable(network);

                    presenter.refreshData();
                }

                @Override
                public void onLost(@NonNull Network network) {
                    Logger.debug(tag, "networkCallback.onLost() called");

                    super.onLost(network);

                    presenter.refreshData();
                }

                @Override
                public void onUnavailable() {
                    Logger.debug(tag, "networkCallback.onUnavailable() called");

                    super.onUnavailable();

                    presenter.refreshData();
                }
            };

            connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
        } else {
            Logger.warn(tag, "setupNetworkConnectionReceiver(): connectivityManager is null");
        }
    }

    /**
     * Builds five pages in a fixed order: first tab, connections, shake, conversation list, me.
     * onPageSelected and onBottomNavItemSelected rely on the me page being index 4. An eventId of
     * -1 means no event and gives the events home page. Any other value, e.g. 42, gives a landing
     * page for event 42 that is also kept as eventLandingView.
     */
    private void setupViewPager2(long eventId) {
        Logger.debug(tag, "setupViewPager() called with: eventId = [" + eventId + "]");

        pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());

        BaseFragment<?, ?> firstTab;

        if (eventId != -1L) {
            final EventLandingFragment eventLandingFragment = new EventLandingFragment.Builder()
                    .setEventId(eventId)
                    .build();

            firstTab = eventLandingFragment;

            eventLandingView = eventLandingFragment;
        } else {
            firstTab = new EventsHomeToolbarFragment.Builder().build();
        }

        pagerAdapter.addFragment(firstTab);
        pagerAdapter.addFragment(new ConnectionsFragment.Builder().build());
        pagerAdapter.addFragment(new ShakeFragment.Builder().build());
        pagerAdapter.addFragment(new ConversationListToolbarFragment.Builder().build());

        MeToolbarFragment meFragment = new MeToolbarFragment.Builder().build();
        pagerAdapter.addFragment(meFragment);

        // Setting the limit to the page count (5) keeps every page alive off screen, so tab
        // switches do not destroy and recreate pages.
        viewPagerHome.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPagerHome.setAdapter(pagerAdapter);

        // When the pager is built again, the listener from the earlier pass is removed first so
        // page changes are not handled twice.
        if (pageChangeListener != null) {
            viewPagerHome.removeOnPageChangeListener(pageChangeListener);
        }

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                /* Does nothing */
            }

            @Override
            public void onPageSelected(int position) {
                Logger.debug(tag, "onPageSelected() called with: position = [" + position + "]");

                // scroll to top when swiped to "me" tab
                if (position == 4 && FragmentHelper.isActive(meFragment)) {
                    meFragment.scrollToTop();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Logger.debug(tag, "onPageScrollStateChanged() called with: state = [" + state + "]");
            }
        };
        viewPagerHome.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Takes the selection state from EventHelper rather than from a caller.
     */
    private void updateEventsMenuItem() {
        updateEventsMenuItem(EventHelper.hasSelectedEvent());
    }

    @Override
    public void setupLayout2(long eventId) {
        Logger.debug(tag, "setupLayout() called with: eventId = [" + eventId + "]");
        setupViewPager2(eventId);
        setupBottomNavigation();
        restorePendingState();
    }

    /**
     * The first tab shows title H0 with icon S when an event is marked or single-event mode is on,
     * and title G0 with icon M otherwise.
     */
    @Override
    public void updateEventsMenuItem(boolean eventFavorite) {
        MenuItem item = bottomNavigationView.getMenu().findItem(R.id.y0);

        if (eventFavorite || EventHelper.isSingleEventMode()) {
            item
                    .setTitle(R.string.H0)
                    .setIcon(R.drawable.S);
        } else {
            item
                    .setTitle(R.string.G0)
                    .setIcon(R.drawable.M);
        }
    }

    @Override
    public void openAnnouncementToolbar2(long componentId, String timezone) {
        Logger.debug(tag, "openAnnouncementToolbar() called with: componentId = [" + componentId + "], timezone = [" + timezone + "]");
        new AnnouncementActivity.Builder()
                .setComponentId(componentId)
                .setTimezone(timezone)
                .start(this);
    }

    /**
     * Update badge status of the given menu
     *
     * @param position menu index to update status
     */
    public void enableBadge(int position, boolean visible) {
        // Any exception from the navigation view is logged and swallowed, so a failed badge update
        // never reaches the caller.
        try {

            if (visible) {
                bottomNavigationView.addDotBadge(position);
            } else {
                bottomNavigationView.removeBadge(position);
            }

        } catch (Exception e) {
            Logger.error(tag, "enableBadge: ", e);
        }
    }

    /**
     * Getter for retrieving currentPagerItem from viewPagerHome.
     *
     * @return currentPagerItem
     */
    public int getCurrentPagerItem() {
        // A result of -1 means the pager view is not bound.
        return (viewPagerHome != null) ? viewPagerHome.getCurrentItem() : -1;
    }

    @Override
    protected HomeActivityView createView() {
        return this;
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();

        // Fills the injected fields, including the presenter that createPresenter returns.
        getHomeControllerComponent().inject(this);
    }

    @Override
    protected HomeActivityPresenter createPresenter() {
        return presenter;
    }

    @Override
    protected void initExtras(@NonNull Bundle extras) {
        super.initExtras(extras);

        // Copied so later changes to the extras bundle do not alter what restorePendingState later
        // gives the presenter.
        savedState = new Bundle(extras);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.f;
    }

    @Override
    protected MultiStateFrameLayout createStateLayout() {
        return multiStateFrameLayout;
    }

    /**
     * OpenUrlItemHelper picks the destination and reports back through one of three setters.
     * Custom and agenda detail fragments open in a NestActivity. A component is routed over the
     * event bus as an OpenComponentDetailEvent built from its type id and id. That navigation
     * subscription is tracked with addDisposable.
     */
    @Override
    public Completable openAnnouncementUrl2(Announcement item) {
        Logger.debug(tag, "openAnnouncementUrl() called with: announcement = [" + item + "]");
        return OpenUrlItemHelper.openUrlItem(
                this,
                openUriProvider,
                item,
                new OnAsyncSetter<CustomDetailToolbarFragment>() {
                    @Override
                    public void onResult(CustomDetailToolbarFragment data) {
                        openNestedFragment(data);
                    }
                },
                new OnAsyncSetter<AgendaDetailToolbarFragment>() {
                    @Override
                    public void onResult(AgendaDetailToolbarFragment data) {
                        openNestedFragment(data);
                    }
                },
                new OnAsyncSetter<Component>() {
                    @Override
                    public void onResult(Component data) {
                        addDisposable(
                                ActivityNavigationHelper.navigate(
                                        BasePresenterImpl.getEventBusManager(), new OpenComponentDetailEvent(data.getTypeId(), data.getId()))
                                        .subscribeWith(new WorkerDisposableCompletableObserver(HomeActivity.this, true))
                        );
                    }
                }
        );
    }

    @Override
    public void showDefaultLayout() {
        // -1 is the no-event value that setupViewPager2 turns into the events home page.
        setupLayout2(-1L);
    }

    @Override
    protected void onBundleReady(@Nullable Bundle bundle) {
        super.onBundleReady(bundle);

        activeInstance = this;
    }

    /**
     * Back goes first to the page on screen. Only if that page does not consume it does the
     * activity ask the user to confirm leaving. Confirming finishes the activity, while the
     * neutral choice only logs. Without a dialog manager the default back handling runs.
     */
    @Override
    public void handleBackPress() {
        if (pagerAdapter != null && viewPagerHome != null
                && FragmentHelper.onBackPressed(pagerAdapter.getFragment(viewPagerHome.getCurrentItem()))) {
            // handled by the current page
            return;
        }

        if (dialogManager != null) {
            dialogManager.showConfirmDialog(
                    R.string.s1,
                    R.string.r1,
                    this::onExitConfirmed,
                    this::onNeutralClick
            );
        } else {
            super.handleBackPress();
        }
    }

    @Override
    public void openEventLanding2(long eventId) {
        // Needs the pager from setupLayout2, since pagerAdapter is used here without a null check.
        // Page 0 is replaced in place, then the first tab's label is refreshed from EventHelper.
        Logger.debug(tag, "openEventLanding() called with: eventId = [" + eventId + "]");
        // report id value
        telemetryListener.reportId(eventId);

        // replace the first page with the event landing
        EventLandingFragment fragment = new EventLandingFragment.Builder()
                .setEventId(eventId)
                .build();
        pagerAdapter.replaceFragment(
                fragment,
                0
        );

        updateEventsMenuItem();
    }

    @Override
    public void openAgendaDetail(long storedSessionId) {
        // SessionHelper may return null for a session it cannot resolve; the user then gets the K3
        // toast instead of a detail page.
        AgendaDetailToolbarFragment fragment = SessionHelper.getAgendaDetailFragment(storedSessionId);

        if (fragment != null) {
            openNestedFragment(fragment);
        } else {
            showToastRes(R.string.K3);
        }
    }

    @Override
    public void openSplashScreen() {
        new SplashScreenActivity.Builder()
                .setClearTask(true)
                .start(this);
    }

    @Override
    public void selectBottomTab(int index) {
        // Maps an index back to a menu id in pager order. Any index outside 0 to 3, such as 7 or
        // -1, selects the E4 item. Nothing happens while the view is unbound.
        if (bottomNavigationView != null) {
            bottomNavigationView.setSelectedItemId(
                    index == 0 ? R.id.y0 :
                            index == 1 ? R.id.d0 :
                                    index == 2 ? R.id.w7 :
                                            index == 3 ? R.id.T :
                                                    index == 4 ? R.id.E4 : R.id.E4
            );
        }
    }

    @Override
    public void openEventsHome2() {
        // Same replacement as openEventLanding2 without the telemetry report; it also needs the
        // pager to exist.
        Logger.debug(tag, "openEventsHome() called");

        // replace the first page with the events home
        pagerAdapter.replaceFragment(
                new EventsHomeToolbarFragment.Builder().build(),
                0
        );

        updateEventsMenuItem();
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        // Sets up the FCM receiver and the network callback once per instance, and onDestroy
        // undoes both. The review and permission requests are also made here, once per creation.
        super.onCreate(bundle);

        activeInstance = this;

        registerFcmReceiver();

        setupNetworkCallback();

        requestAppReview();

        requestNotificationPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the static component makes the next getHomeControllerComponent call build a
        // fresh graph, so objects injected for this screen are not handed to the next one through
        // the static field.
        activeInstance = null;

        homeControllerComponent = null;

        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(fcmReceiver);

        final ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.debug(tag, "onNewIntent() called with: intent = [" + intent + "]");

        // Search intents reach handleIntent only here, when a running instance is reused; the
        // intent that first creates the activity is not passed to it.
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume refreshes data and reports the current connectivity, pairing with onStop,
        // which reports the network as inactive while the screen is not visible.
        activeInstance = this;

        presenter.refreshData();

        presenter.setNetworkState(NetworkUtil.isConnected());

        if (paused) {
            paused = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // handleStart runs on every start, including returns from other screens, not only the
        // first launch.
        presenter.handleStart();
    }

    @Override
    protected void onStop() {
        // The presenter hears the network is off before the base class runs its own stop handling.
        presenter.setNetworkState(false);

        super.onStop();
    }

    public static class Builder extends BaseActivity.CoreBuilder<Builder, HomeActivity> {

        private boolean clearTop;

        /**
         * Brings the running home screen back to the front and closes the screens above it,
         * instead of starting a second one.
         */
        public Builder setClearTop(boolean clearTop) {
            this.clearTop = clearTop;
            return this;
        }

        @Override
        protected Intent configureIntent(Intent intent) {
            Intent configured = super.configureIntent(intent);
            // Together these flags make Android reuse an instance already in the task and deliver
            // the intent to its onNewIntent, where search intents are handled.
            if (clearTop) {
                configured.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            return configured;
        }

        @Override
        protected Class<HomeActivity> getActivityClass() {
            // Resetting here means each launch built through this builder starts with a fresh
            // dependency graph, unless a running home screen is reused (clear-top) and keeps its graph.
            if (!clearTop || activeInstance == null) {
                homeControllerComponent = null;
            }
            return HomeActivity.class;
        }
    }

    @Override
    public void showAgreementDialog(long eventId) {
        // The dialog cannot be cancelled, so the user leaves it only through its three actions.
        // Each action closes it, and the two link actions reopen it through their handlers.
        dialogManager.showDialog(
                new AlertDialogFragment.Builder()
                        .setCancelable(false)
                        .setTitle(ResourceHelper.getString(R.string.M5))
                        .setMessage(ResourceHelper.getString(R.string.L5))
                        .setActionText(R.string.R3)
                        .setActionTextColor(R.color.n)
                        .setDismissOnClick(true)
                        .setActionClickListener((v) -> onPrivacyPolicyClick(eventId, v))
                        .addActionItem()
                        .setActionText(R.string.H5)
                        .setActionTextColor(R.color.n)
                        .setDismissOnClick(true)
                        .setActionClickListener((v) -> onTermsClick(eventId, v))
                        .addActionItem()
                        .setActionText(R.string.K5)
                        .setDismissOnClick(true)
                        .setActionClickListener((v) -> onContinueClick(eventId, v))
                        .addActionItem()
        );
    }

    @Override
    public void openWall2(long componentId, long eventId, String timezone) {
        Logger.debug(tag, "openWall() called with: componentId = [" + componentId + "], eventId = [" + eventId + "], timezone = [" + timezone + "]");
        // Opens the wall as a separate activity rather than a pager page, passing the ids and
        // timezone through unchanged.
        new WallActivity.Builder()
                .withComponentId(componentId)
                .withTimezone(timezone)
                .withEventId(eventId)
                .start(this);
    }
}
