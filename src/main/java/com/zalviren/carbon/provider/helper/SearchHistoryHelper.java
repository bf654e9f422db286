package com.zalviren.carbon.provider.helper;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.SearchHistory;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * The stored search queries of an event.
 */
public final class SearchHistoryHelper {

    private SearchHistoryHelper() {
    }

    /**
     * The live results of the event's stored searches, in the order they were stored.
     */
    public static RealmResults<SearchHistory> findSearchHistories(Realm realm, @Nullable Long eventId) {
        return realm.where(SearchHistory.class).equalTo("eventId", eventId != null ? eventId : -1L).findAll();
    }
}
