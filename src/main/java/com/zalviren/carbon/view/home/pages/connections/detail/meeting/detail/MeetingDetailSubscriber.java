package com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail;

import androidx.annotation.NonNull;

import com.zalviren.carbon.model.entity.Meeting;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.realm.RealmResults;

/**
 * Looks the meeting up by id in the presenter's realm. The live results are kept on the presenter
 * with a change listener, so a later change to the meeting reloads it; the emitted meeting is an
 * unmanaged copy.
 */
class MeetingDetailSubscriber implements SingleOnSubscribe<Meeting> {

    final MeetingDetailPresenterImpl presenter;
    final long meetingId;

    MeetingDetailSubscriber(MeetingDetailPresenterImpl presenter, long meetingId) {
        this.presenter = presenter;
        this.meetingId = meetingId;
    }

    @Override
    public void subscribe(@NonNull SingleEmitter<Meeting> emitter) throws Throwable {
        RealmResults<Meeting> results = presenter.realm.where(Meeting.class)
                .equalTo("id", meetingId)
                .findAll();
        presenter.meetingResults = results;
        results.addChangeListener(new MeetingDetailChangeListener(this));

        Meeting meeting = results.isEmpty() ? null : results.first();
        if (meeting != null) {
            emitter.onSuccess(RealmInteractorImpl.copyFromRealm(presenter.realm, meeting));
        } else {
            emitter.onError(new NullPointerException("Couldn't find meeting by id: " + meetingId));
        }
    }
}
