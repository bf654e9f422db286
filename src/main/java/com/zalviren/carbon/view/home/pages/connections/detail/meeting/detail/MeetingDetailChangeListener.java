/*
 * Reloads the meeting whenever the watched Meeting results change, by asking the subscriber's
 * presenter to load the subscriber's meeting id again.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail;

import androidx.annotation.NonNull;

import com.zalviren.carbon.model.entity.Meeting;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

class MeetingDetailChangeListener implements RealmChangeListener<RealmResults<Meeting>> {

    final MeetingDetailSubscriber subscriber;

    MeetingDetailChangeListener(MeetingDetailSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onChange(@NonNull RealmResults<Meeting> element) {
        // Every change triggers a full reload, whatever changed in the results.
        subscriber.presenter.loadMeetingDetail(subscriber.meetingId);
    }
}
