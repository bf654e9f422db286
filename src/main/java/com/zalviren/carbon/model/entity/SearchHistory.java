package com.zalviren.carbon.model.entity;

import java.util.concurrent.atomic.AtomicLong;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A recent in-event search: the query text, the event it was made in and when (epoch ms). Each new
 * one gets a fresh id, increasing with creation time.
 */
@RealmClass
public class SearchHistory implements RealmModel {

    private static final AtomicLong LAST_ID = new AtomicLong();

    @PrimaryKey
    private long id;
    private String query;
    private long eventId;
    private long createdAt;

    public SearchHistory() {
        createdAt = System.currentTimeMillis();
        id = nextId(createdAt);
    }

    /**
     * The creation time in ms, moved past the last id handed out so that two searches made in the
     * same millisecond still differ.
     */
    private static long nextId(long now) {
        while (true) {
            long last = LAST_ID.get();
            long next = Math.max(now, last + 1);
            if (LAST_ID.compareAndSet(last, next)) return next;
        }
    }

    public long getId() {
        return id;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
