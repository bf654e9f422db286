package com.zalviren.carbon.provider.helper;

import com.drarerex.frame.provider.utils.DateHelper;
import android.content.res.Resources;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Meeting;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;

import java.util.ArrayList;
import java.util.Collections;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Meetings shown among sessions. A meeting appears in agendas as a session whose id is the
 * meeting id plus {@link #MEETING_SESSION_ID_OFFSET}, so the two can never collide and the meeting
 * can be found back from the session. Times are epoch milliseconds; a meeting's duration too.
 */
public final class MeetingHelper {

    public static final long MEETING_SESSION_ID_OFFSET = 1_000_000_000_000L;

    /**
     * The width of meeting and video-chat request bubbles in chat: three quarters of the screen.
     */
    public static int messageWidth = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.75f);

    private MeetingHelper() {
    }

    /**
     * The meeting id behind a meeting's session id.
     */
    public static long toMeetingId(@Nullable Long sessionId) {
        if (sessionId == null) return -1L;
        return sessionId >= MEETING_SESSION_ID_OFFSET ? sessionId - MEETING_SESSION_ID_OFFSET : sessionId;
    }

    public static Meeting findMeeting(Realm realm, @Nullable Long meetingId) {
        return RealmInteractorImpl.findById(realm, Meeting.class, meetingId);
    }

    public static long getEndTime(Meeting meeting) {
        return meeting.getStartTime() + meeting.getDuration();
    }

    /**
     * Unmanaged copies of the stored meetings that overlap the period, earliest first.
     */
    public static ArrayList<Meeting> getMeetingList(long startTime, long endTime) {
        ArrayList<Meeting> meetings = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<Meeting> stored = realm.where(Meeting.class).findAll();
            for (Meeting meeting : stored) {
                if (meeting.getStartTime() < endTime && getEndTime(meeting) > startTime) meetings.add(meeting);
            }
            meetings = RealmInteractorImpl.copyFromRealm(realm, meetings);
        }
        Collections.sort(meetings, (first, second) -> Long.compare(first.getStartTime(), second.getStartTime()));
        return meetings;
    }

    /**
     * The meeting as a session row of the agenda.
     */
    public static Session toSession(Meeting meeting) {
        Session session = new Session();
        session.setId(meeting.getId() + MEETING_SESSION_ID_OFFSET);
        session.setName(meeting.getName());
        session.setStartTime(DateHelper.toMillis(meeting.getStartTime()));
        session.setEndTime(DateHelper.toMillis(getEndTime(meeting)));
        session.setMeeting(true);
        session.setListItemType(SessionHelper.LIST_TYPE_SESSION);
        return session;
    }
}
