package com.zalviren.carbon.view.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.model.event.OpenChatForParticipantIdEvent;
import com.zalviren.carbon.model.event.OpenEditModeInMePageEvent;
import com.zalviren.carbon.model.event.OpenEventLandingFromConnectionEvent;
import com.zalviren.carbon.model.event.OpenEventLandingInHomeActivityEvent;
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent;
import com.zalviren.carbon.model.event.QuitBannedAttendeeFromEvent;
import com.zalviren.carbon.model.event.SearchQueryByVoiceEvent;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.NetworkUtil;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.view.activity.BaseActivityPresenterImpl;
import com.google.common.eventbus.Subscribe;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.DisposableCompletableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashSet;
import java.util.Set;

/**
 * Drives the home shell: builds the tab layout for the current event, opens what a push payload
 * points at, asks for the event agreement before an event is entered, and keeps the local data
 * fresh while the screen is in front.
 */
public class HomeActivityPresenterImpl extends BaseActivityPresenterImpl<HomeActivityView> implements HomeActivityPresenter {

    /**
     * Keys of a push payload handed to the home screen as launch extras. Values may arrive as
     * strings (FCM data) or as numbers.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_EVENT_ID = "event_id";
    public static final String KEY_COMPONENT_ID = "component_id";
    public static final String KEY_ITEM_ID = "item_id";

    /**
     * Payload types, each naming the screen a tapped notification opens.
     */
    public static final String TYPE_EVENT = "event";
    public static final String TYPE_ANNOUNCEMENT = "announcement";
    public static final String TYPE_ANNOUNCEMENT_LIST = "announcement_list";
    public static final String TYPE_WALL = "wall";
    public static final String TYPE_SESSION = "session";
    public static final String TYPE_CONNECTION = "connection";
    public static final String TYPE_CHAT = "chat";
    public static final String TYPE_PROFILE = "profile";

    private static final int TAB_EVENTS = 0;
    private static final int TAB_CONNECTIONS = 1;
    private static final int TAB_CHAT = 3;
    private static final int TAB_ME = 4;

    private static final String PREFS = "home_event_agreement";
    private static final String KEY_AGREED_EVENTS = "agreed_event_ids";

    private final EventInteractor eventInteractor;
    private final UserInteractor userInteractor;
    private final ConnectionInteractor connectionInteractor;

    /**
     * False while the screen is stopped or the device is offline; a change back to true syncs.
     */
    private boolean networkActive;
    /**
     * The refresh in flight, so overlapping triggers (resume and network callbacks) run one sync.
     */
    @Nullable
    private Disposable refreshDisposable;
    /**
     * Set when a push payload opened an event: its agreement, not the start event's, is asked for.
     */
    private boolean eventPushed;

    public HomeActivityPresenterImpl(EventInteractor eventInteractor,
                                     UserInteractor userInteractor,
                                     ConnectionInteractor connectionInteractor) {
        this.eventInteractor = eventInteractor;
        this.userInteractor = userInteractor;
        this.connectionInteractor = connectionInteractor;
    }

    @Override
    public void attachView(HomeActivityView view, CompositeDisposable compositeDisposable) {
        super.attachView(view, compositeDisposable);

        // The first tab shows the current event when there is one the user has agreed to.
        // Otherwise it shows the events home, and a pending agreement is asked for on top, unless
        // a push payload opened an event and asked for that one's.
        long eventId = getStartEventId();
        if (eventId != -1L && !isEventAgreed(eventId)) {
            view.setupLayout2(-1L);
            if (!eventPushed) view.showAgreementDialog(eventId);
        } else {
            view.setupLayout2(eventId);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        disposeRefresh();
        super.detachView(retainInstance);
    }

    @Override
    public synchronized void setNetworkState(boolean active) {
        Logger.d(tag, "setNetworkState() called with: active = [" + active + "]");
        boolean wasActive = networkActive;
        networkActive = active;
        // Coming back online (or to the foreground) catches up on what changed meanwhile.
        if (active && !wasActive) {
            refreshData();
        } else if (!active) {
            disposeRefresh();
        }
    }

    @Override
    public void continueWithEvent(long eventId) {
        Logger.d(tag, "continueWithEvent() called with: eventId = [" + eventId + "]");
        markEventAgreed(eventId);
        showEventLanding(eventId);
    }

    @Override
    public void handleStart() {
        // A session cleared elsewhere (logout, expired token) sends the user back through the
        // splash screen, which routes to sign-in.
        SessionManager sessionManager = SessionManager.getInstance();
        if (sessionManager == null || TextUtilsFrame.isEmpty(sessionManager.getToken())) {
            Logger.w(tag, "handleStart: no session token, restarting at the splash screen");
            view.openSplashScreen();
            return;
        }
        view.updateEventsMenuItem(EventHelper.hasSelectedEvent());
    }

    @Override
    public void restoreState(Bundle bundle) {
        Logger.d(tag, "restoreState() called with: bundle = [" + bundle + "]");
        String type = bundle != null ? bundle.getString(KEY_TYPE) : null;
        if (TextUtilsFrame.isEmpty(type)) {
            view.hideLoading();
            return;
        }

        long eventId = readId(bundle, KEY_EVENT_ID);
        long componentId = readId(bundle, KEY_COMPONENT_ID);
        long itemId = readId(bundle, KEY_ITEM_ID);
        String timezone = EventHelper.getEventTimezone();

        switch (type) {
            case TYPE_EVENT:
                eventPushed = eventId != -1L;
                if (eventPushed) openEvent(eventId);
                break;
            case TYPE_ANNOUNCEMENT:
                if (eventId != -1L && itemId != -1L) {
                    openAnnouncement(eventId, itemId);
                    return;
                }
                if (componentId != -1L) view.openAnnouncementToolbar2(componentId, timezone);
                break;
            case TYPE_ANNOUNCEMENT_LIST:
                if (componentId != -1L) view.openAnnouncementToolbar2(componentId, timezone);
                break;
            case TYPE_WALL:
                if (componentId != -1L) view.openWall2(componentId, eventId, timezone);
                break;
            case TYPE_SESSION:
                if (itemId != -1L) view.openAgendaDetail(itemId);
                break;
            case TYPE_CONNECTION:
                view.selectBottomTab(TAB_CONNECTIONS);
                break;
            case TYPE_CHAT:
                view.selectBottomTab(TAB_CHAT);
                break;
            case TYPE_PROFILE:
                view.selectBottomTab(TAB_ME);
                break;
            default:
                Logger.w(tag, "restoreState: unknown payload type: " + type);
                break;
        }
        view.hideLoading();
    }

    @Override
    public void onSearchQuery(String query) {
        Logger.d(tag, "onSearchQuery() called with: query = [" + query + "]");
        // The search screen listens for voice queries and runs them like typed ones.
        eventBusManager.post(new SearchQueryByVoiceEvent(query));
    }

    @Override
    public synchronized void refreshData() {
        if (!NetworkUtil.isConnected()) {
            Logger.d(tag, "refreshData: offline, keeping the stored data");
            return;
        }
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            // One sync at a time; the running one already brings the latest data.
            return;
        }
        // The profile and events first, then the three connection lists, so the tabs read fresh
        // local data.
        refreshDisposable = userInteractor.getMyself()
                .ignoreElement()
                .andThen(eventInteractor.fetchAllEvents().ignoreElement())
                .andThen(connectionInteractor.getConnections(false).ignoreElement())
                .andThen(connectionInteractor.getIncomingConnections(false).ignoreElement())
                .andThen(connectionInteractor.getOutgoingConnections(false).ignoreElement())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Logger.d(tag, "refreshData: completed");
                        if (view != null) {
                            view.updateEventsMenuItem(EventHelper.hasSelectedEvent());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed background sync leaves the stored data on screen.
                        Logger.e(tag, "refreshData: ", e);
                    }
                });
        addDisposable(refreshDisposable);
    }

    //region event bus

    @Subscribe
    public synchronized void handleOpenEventLandingInHomeActivityEvent(OpenEventLandingInHomeActivityEvent event) {
        Logger.d(tag, "handleOpenEventLandingInHomeActivityEvent() called with: event = [" + event + "]");
        runOnView(() -> openEvent(event.getEventId()));
    }

    @Subscribe
    public synchronized void handleOpenEventLandingFromConnectionEvent(OpenEventLandingFromConnectionEvent event) {
        Logger.d(tag, "handleOpenEventLandingFromConnectionEvent() called with: event = [" + event + "]");
        runOnView(() -> openEvent(event.getEventId()));
    }

    /**
     * Switches to the Me tab and turns its edit mode on, so the user can complete the profile.
     */
    @Subscribe
    public synchronized void handleOpenMePageWithEditEvent(OpenMePageWithEditEvent event) {
        Logger.d(tag, "handleOpenMePageWithEditEvent() called with: event = [" + event + "]");
        runOnView(() -> {
            view.selectBottomTab(TAB_ME);
            eventBusManager.post(new OpenEditModeInMePageEvent());
        });
    }

    /**
     * The conversation itself is opened by the chat tab; the shell brings that tab to the front.
     */
    @Subscribe
    public synchronized void handleOpenChatForParticipantIdEvent(OpenChatForParticipantIdEvent event) {
        Logger.d(tag, "handleOpenChatForParticipantIdEvent() called with: event = [" + event + "]");
        runOnView(() -> view.selectBottomTab(TAB_CHAT));
    }

    /**
     * A ban removes the event's local data; if that event was on screen, the events home takes
     * its place.
     */
    @Subscribe
    public synchronized void handleQuitBannedAttendeeFromEvent(QuitBannedAttendeeFromEvent event) {
        final long eventId = event.getEventId();
        Logger.w(tag, "handleQuitBannedAttendeeFromEvent() called with: eventId = [" + eventId + "]");
        final boolean shown = getStartEventId() == eventId;
        addDisposable(eventInteractor.deleteCachedEvent(eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        if (shown) {
                            showEventsHomeAfterBan();
                        } else if (view != null) {
                            view.showMessageRes(R.string.home_banned_from_event);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(tag, "handleQuitBannedAttendeeFromEvent: ", e);
                        if (shown) {
                            showEventsHomeAfterBan();
                        } else if (view != null) {
                            view.showMessageRes(R.string.home_banned_from_event);
                        }
                    }
                }));
    }

    //endregion

    //region helpers

    private void showEventsHomeAfterBan() {
        if (view == null) return;
        EventHelper.setCurrentEvent(-1L);
        view.openEventsHome2();
        view.selectBottomTab(TAB_EVENTS);
        view.showMessageRes(R.string.home_banned_from_event);
    }

    /**
     * Opens the event on the first tab, asking for the agreement first when the user has not
     * given it for this event yet.
     */
    private void openEvent(long eventId) {
        if (view == null) return;
        if (isEventAgreed(eventId)) {
            showEventLanding(eventId);
        } else {
            view.showAgreementDialog(eventId);
        }
    }

    private void showEventLanding(long eventId) {
        if (view == null) return;
        EventHelper.setCurrentEvent(eventId);
        view.openEventLanding2(eventId);
        view.selectBottomTab(TAB_EVENTS);
    }

    /**
     * Loads the announcement and opens what it links to; the loading state ends either way.
     */
    private void openAnnouncement(long eventId, long announcementId) {
        Profile profile = SessionManager.getCurrentProfile();
        long profileId = profile != null ? profile.getId() : -1L;
        addDisposable(eventInteractor.fetchAnnouncement(eventId, profileId, announcementId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapCompletable(this::openAnnouncementUrl)
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        if (view != null) view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(tag, "openAnnouncement: ", e);
                        if (view != null) {
                            view.hideLoading();
                            view.showMessageRes(R.string.K3);
                        }
                    }
                }));
    }

    private Completable openAnnouncementUrl(Announcement announcement) {
        if (view == null) return Completable.complete();
        return view.openAnnouncementUrl2(announcement);
    }

    /**
     * The event the first tab starts with: the current one in single event mode or when one is
     * selected, otherwise -1 for the events home.
     */
    private long getStartEventId() {
        if (EventHelper.isSingleEventMode() || EventHelper.hasSelectedEvent()) {
            Event event = EventHelper.getCurrentEvent();
            if (event != null) return event.getId();
        }
        return -1L;
    }

    private void runOnView(Runnable runnable) {
        if (view != null) view.runOnUiThreadSafely(runnable);
    }

    private synchronized void disposeRefresh() {
        if (refreshDisposable != null) {
            refreshDisposable.dispose();
            refreshDisposable = null;
        }
    }

    private static long readId(Bundle bundle, String key) {
        Object value = bundle.get(key);
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return -1L;
            }
        }
        return -1L;
    }

    @Nullable
    private static SharedPreferences agreementPreferences() {
        Context context = CarbonApp.getInstance();
        return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }

    private static boolean isEventAgreed(long eventId) {
        SharedPreferences preferences = agreementPreferences();
        if (preferences == null) return false;
        Set<String> agreed = preferences.getStringSet(KEY_AGREED_EVENTS, null);
        return agreed != null && agreed.contains(String.valueOf(eventId));
    }

    private static void markEventAgreed(long eventId) {
        SharedPreferences preferences = agreementPreferences();
        if (preferences == null) return;
        // A copy is written back: the set returned by getStringSet must not be changed in place.
        Set<String> agreed = new HashSet<>(preferences.getStringSet(KEY_AGREED_EVENTS, new HashSet<>()));
        agreed.add(String.valueOf(eventId));
        preferences.edit().putStringSet(KEY_AGREED_EVENTS, agreed).apply();
    }

    //endregion
}
