package com.zalviren.carbon.provider.helper;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventLocation;
import com.zalviren.carbon.model.entity.LiveStream;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.amazon.AmazonPlayerActivity;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.FrameActivityManager;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Function;
import io.realm.Realm;

/**
 * Session rules and list preparation: lookups, joined state, reminders, the stream buttons, and
 * time headers. Session times are epoch milliseconds. Header rows are plain sessions with list
 * type {@link #LIST_TYPE_HEADER}, the negated id of the session they precede and its start time;
 * session rows get {@link #LIST_TYPE_SESSION}.
 */
public final class SessionHelper {

    private static final String TAG = "SessionHelper";
    public static final int LIST_TYPE_HEADER = 1;
    public static final int LIST_TYPE_SESSION = 2;

    /**
     * Sorts sessions by start time and puts a header before each new start time; for use with
     * flatMap.
     */
    public static final Function<List<Session>, SingleSource<ArrayList<Session>>> prepareSessionList =
            sessions -> Single.fromCallable(() -> {
                ArrayList<Session> list = sessions != null ? new ArrayList<>(sessions) : new ArrayList<>();
                prepareSessionList(list);
                return list;
            });

    private SessionHelper() {
    }

    //region lookups

    /**
     * An unmanaged copy of the stored session, or null.
     */
    public static Session getSession(@Nullable Long sessionId) {
        if (sessionId == null) return null;
        try (Realm realm = Realm.getDefaultInstance()) {
            return RealmInteractorImpl.copyFromRealm(realm, RealmInteractorImpl.findById(realm, Session.class, sessionId));
        } catch (Exception e) {
            Logger.e(TAG, "getSession: ", e);
            return null;
        }
    }

    /**
     * The detail screen of a stored session, in its event's timezone; null when the session is
     * not stored.
     */
    public static AgendaDetailToolbarFragment getAgendaDetailFragment(long sessionId) {
        Session session = getSession(sessionId);
        if (session == null) return null;
        Component component = ComponentHelper.getComponent(session.getComponentId());
        long eventId = component != null ? component.getEventId() : -1L;
        return new AgendaDetailToolbarFragment.Builder()
                .withSession(session)
                .withTimezone(timezoneOf(eventId))
                .withEventId(eventId)
                .build();
    }

    static String timezoneOf(long eventId) {
        Event event = EventHelper.getEvent(eventId);
        EventLocation location = event != null ? event.getEventLocation() : null;
        String timezone = location != null ? location.getTimezone() : null;
        return timezone != null && !timezone.isEmpty() ? timezone : TimeZone.getDefault().getID();
    }

    /**
     * The sessions with the given ids, fetched from the server for the event.
     */
    public static Single<List<Session>> loadSessions(EventInteractor eventInteractor, long eventId, @Nullable List<Long> sessionIds) {
        if (sessionIds == null || sessionIds.isEmpty()) return Single.just(new ArrayList<>());
        return eventInteractor.fetchSessionsByIds(eventId, new HashSet<>(sessionIds));
    }

    /**
     * The sessions with the given ids, for the event that owns the component.
     */
    public static Single<List<Session>> getSessionList(EventInteractor eventInteractor, @Nullable Long componentId, @Nullable List<Long> sessionIds) {
        return ComponentHelper.getComponentSingle(componentId)
                .flatMap(component -> loadSessions(eventInteractor, component.getEventId(), sessionIds));
    }

    public static LinkedHashMap<Long, List<Session>> groupByComponent(@Nullable List<Session> sessions) {
        LinkedHashMap<Long, List<Session>> groups = new LinkedHashMap<>();
        if (sessions == null) return groups;
        for (Session session : sessions) {
            if (session == null) continue;
            List<Session> group = groups.get(session.getComponentId());
            if (group == null) {
                group = new ArrayList<>();
                groups.put(session.getComponentId(), group);
            }
            group.add(session);
        }
        return groups;
    }

    //endregion

    //region state

    /**
     * Whether the user joined the session (it is in the user's agenda). Meetings always are.
     */
    public static boolean isInMyAgenda(@Nullable Session session) {
        if (session == null) return false;
        if (session.isMeeting()) return true;
        return session.getSessionExchange() != null && session.getSessionExchange().isAttending();
    }

    /**
     * Whether a reminder can be chosen when joining: the session's feature has reminders on and
     * more than one option is left before it starts.
     */
    public static boolean isReminderAvailable(@Nullable Session session) {
        if (session == null || session.isMeeting()) return false;
        Component component = session.getComponent();
        if (component == null) component = ComponentHelper.getComponent(session.getComponentId());
        if (component == null || !component.isSessionReminderEnabled()) return false;
        return ReminderHelper.getReminderOptions(session.getStartTime()).size() > 1;
    }

    /**
     * The details tabs (chat, Q&amp;A, polls, custom tab) are hidden when none of them is active.
     */
    public static boolean isTabsHidden(@Nullable Session session) {
        if (session == null) return true;
        return !(session.isChatActive() || session.isQandAActive() || session.isPollActive() || session.isCustomTabActive());
    }

    //endregion

    //region lists

    /**
     * Sorts the sessions by start time (headers already in the list are dropped) and puts a header
     * row before each new start time.
     */
    public static void prepareSessionList(@Nullable ArrayList<Session> sessions) {
        if (sessions == null) return;
        ArrayList<Session> sorted = withoutHeaders(sessions);
        Collections.sort(sorted, (first, second) -> Long.compare(first.getStartTime(), second.getStartTime()));
        sessions.clear();
        long lastStart = Long.MIN_VALUE;
        for (Session session : sorted) {
            if (session.getStartTime() != lastStart) {
                lastStart = session.getStartTime();
                sessions.add(createHeader(session));
            }
            session.setListItemType(LIST_TYPE_SESSION);
            sessions.add(session);
        }
    }

    /**
     * Puts a header row before the first session of each day (in the device's timezone), keeping
     * the list's order.
     */
    public static void insertDateHeaders(@Nullable ArrayList<Session> sessions) {
        if (sessions == null) return;
        ArrayList<Session> rows = withoutHeaders(sessions);
        sessions.clear();
        Calendar calendar = Calendar.getInstance();
        int lastDay = Integer.MIN_VALUE;
        for (Session session : rows) {
            calendar.setTimeInMillis(session.getStartTime());
            int day = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
            if (day != lastDay) {
                lastDay = day;
                sessions.add(createHeader(session));
            }
            session.setListItemType(LIST_TYPE_SESSION);
            sessions.add(session);
        }
    }

    private static ArrayList<Session> withoutHeaders(List<Session> sessions) {
        ArrayList<Session> rows = new ArrayList<>();
        for (Session session : sessions) {
            if (session != null && session.getListItemType() != LIST_TYPE_HEADER) rows.add(session);
        }
        return rows;
    }

    private static Session createHeader(Session session) {
        Session header = new Session();
        header.setId(-session.getId());
        header.setStartTime(session.getStartTime());
        header.setListItemType(LIST_TYPE_HEADER);
        return header;
    }

    //endregion

    //region streams

    /**
     * Shows the join button while the session runs and the recording button once it ended.
     * Returns whether either is shown.
     */
    public static boolean bindStreamButtons(@Nullable Session session, @Nullable View joinButton, @Nullable View recordingButton) {
        boolean live = isLive(session);
        boolean ended = session != null && session.isStreamEnabled() && session.getEndTime() <= System.currentTimeMillis();
        if (joinButton != null) joinButton.setVisibility(live ? View.VISIBLE : View.GONE);
        if (recordingButton != null) recordingButton.setVisibility(ended ? View.VISIBLE : View.GONE);
        return live || ended;
    }

    public static void bindLiveStreamButton(@Nullable Session session, @Nullable TextView joinButton) {
        if (joinButton != null) joinButton.setVisibility(isLive(session) ? View.VISIBLE : View.GONE);
    }

    private static boolean isLive(@Nullable Session session) {
        if (session == null || !session.isStreamEnabled()) return false;
        long now = System.currentTimeMillis();
        return session.getStartTime() <= now && now < session.getEndTime();
    }

    /**
     * Opens the session's recording in the player.
     */
    public static Completable openRecording(@Nullable OpenUriProvider openUriProvider, @Nullable Session session) {
        return Completable.fromAction(() -> {
            if (session == null) throw new OnPurposeException();
            startPlayer(StreamItemHelper.STREAM_CALLER_SESSION, session.getId(), true);
        });
    }

    /**
     * Opens the session's live stream in the player.
     */
    public static Completable openLiveStream(@Nullable OpenUriProvider openUriProvider, @Nullable Session session) {
        return Completable.fromAction(() -> {
            if (session == null) throw new OnPurposeException();
            startPlayer(StreamItemHelper.STREAM_CALLER_SESSION, session.getId(), false);
        });
    }

    /**
     * Opens a live stream feature in the player.
     */
    public static Completable openLiveStream(@Nullable OpenUriProvider openUriProvider, @Nullable LiveStream liveStream) {
        return Completable.fromAction(() -> {
            if (liveStream == null) throw new OnPurposeException();
            startPlayer(StreamItemHelper.STREAM_CALLER_LIVE_STREAM, liveStream.getId(), false);
        });
    }

    static void startPlayer(int streamCaller, long streamItemId, boolean recording) {
        Activity activity = FrameActivityManager.getInstance().getCurrentActivity();
        if (activity == null) throw new IllegalStateException("No activity to start the player from");
        activity.runOnUiThread(() -> new AmazonPlayerActivity.Builder()
                .setStreamCaller(streamCaller)
                .setStreamItemId(streamItemId)
                .setRecording(recording)
                .start(activity));
    }

    //endregion
}
