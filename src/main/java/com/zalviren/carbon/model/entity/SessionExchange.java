/*
 * Converts the attendee's per-session exchange from JSON:API into an embedded Realm object, which
 * has no primary key and is stored inside its Session. Unlike the other converters here it reads
 * no resource id, so only a null resource yields null.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.jsonapi.SessionExchangeJsonApi;

import java.util.List;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

/**
 * Embedded in its session: whether the signed-in attendee joined it, their note and their
 * reminder (minutes before the start, 0 for none).
 */
@RealmClass(embedded = true)
public class SessionExchange implements RealmModel {

    /**
     * Copied from the resource and has no setter, so it stays the session the resource named.
     */
    private long sessionId;
    private boolean attending;
    @Nullable
    private String note;
    /**
     * Minutes before the start; for a session starting at 10:00, a value of 15 means 09:45, and 0
     * means no reminder.
     */
    private int reminder;

    public SessionExchange() {
    }
    public static SessionExchange fromJsonApi(@Nullable SessionExchangeJsonApi jsonApi) {
        if (jsonApi == null) return null;
        SessionExchange exchange = new SessionExchange();
        exchange.sessionId = jsonApi.getSessionId();
        exchange.attending = jsonApi.isAttending();
        exchange.note = jsonApi.getNote();
        exchange.reminder = jsonApi.getReminder();
        return exchange;
    }

    public static List<SessionExchange> fromJsonApi(@Nullable Iterable<? extends SessionExchangeJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, SessionExchange::fromJsonApi);
    }

    public long getSessionId() {
        return sessionId;
    }

    public boolean isAttending() {
        return attending;
    }

    public void setAttending(boolean attending) {
        this.attending = attending;
    }
    public String getNote() {
        return note;
    }

    public void setNote(@Nullable String note) {
        this.note = note;
    }

    public int getReminder() {
        return reminder;
    }

    public void setReminder(int reminder) {
        this.reminder = reminder;
    }
}
