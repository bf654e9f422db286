/*
 * Presenter for the meeting detail screen, backed by a Realm that is opened in attachView and
 * closed in detachView. Loading builds a Single from a MeetingDetailSubscriber and passes the
 * meeting to setupView3. Notes are saved in a Realm transaction, and cancelling goes through
 * MeetingInteractor and then waits briefly before telling the view. Sharing looks up the other
 * participant locally and opens a calendar entry addressed to that user's email. Change listeners
 * on meetingResults are removed before each load, before a cancel, on detach and on a
 * RemoveChangeListenerEvent.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Meeting;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.provider.helper.MeetingHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ShareHelper;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.concurrent.TimeUnit;

public class MeetingDetailPresenterImpl extends BaseToolbarFragmentPresenterImpl<MeetingDetailView> implements MeetingDetailPresenter {

    private final MeetingInteractor meetingInteractor;

    Realm realm;
    RealmResults<Meeting> meetingResults;

    public MeetingDetailPresenterImpl(MeetingInteractor meetingInteractor) {
        this.meetingInteractor = meetingInteractor;
    }

    @Override
    public void attachView(MeetingDetailView view, CompositeDisposable compositeDisposable) {
        // The Realm must be open before updateNote or shareMeeting run; both use this field.
        this.realm = Realm.getDefaultInstance();
        super.attachView(view, compositeDisposable);
    }

    private Single<Meeting> executeMeeting(long meetingId) {
        Logger.debug(logTag, "executeMeeting() called with: meetingId = [" + meetingId + "]");
        // Listeners from an earlier load are dropped first, so an old result set does not keep
        // triggering reloads.
        RealmInteractorImpl.removeChangeListeners(meetingResults);
        return Single.create(new MeetingDetailSubscriber(this, meetingId));
    }

    @Override
    public void loadMeetingDetail(long meetingId) {
        Logger.debug(logTag, "executeMeetingDetail() called with: meetingId = [" + meetingId + "]");
        addDisposable(executeMeeting(meetingId)
                .subscribeWith(new WorkerDisposableSingleObserver<Meeting>(view, true, false) {
                    @Override
                    public void onSuccess(Meeting meeting) {
                        super.onSuccess(meeting);
                        MeetingDetailPresenterImpl.this.view.setupView3(meeting);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the view is still switched back through showContent2 after
                        // the base error handling.
                        MeetingDetailPresenterImpl.this.view.showContent2();
                    }
                }));
    }

    @Override
    public void updateNote(long meetingId, String note) {
        // The transaction runs synchronously on this presenter's Realm. When no meeting has the
        // id, only an error snackbar is shown.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                Meeting meeting = realm.where(Meeting.class)
                        .equalTo("id", meetingId)
                        .findFirst();
                if (meeting != null) {
                    meeting.setNote(note);
                } else {
                    view.showSnackbarRes(R.string.error_generic);
                }
            }
        });
    }

    @Override
    public void detachView(boolean isFinishing) {
        // The listeners are removed before the Realm is closed, and the base detach runs last.
        RealmInteractorImpl.removeChangeListeners(meetingResults);
        RealmInteractorImpl.closeRealm(realm);
        super.detachView(isFinishing);
    }

    /**
     * Guava EventBus handler. It drops the meeting listeners without closing the Realm.
     */
    @Subscribe
    protected synchronized void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
        Logger.debug(logTag, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");
        RealmInteractorImpl.removeChangeListeners(meetingResults);
    }

    @Override
    public void cancelMeeting(long meetingId) {
        // Realm-driven reloads stop before the cancel request is sent.
        RealmInteractorImpl.removeChangeListeners(meetingResults);
        addDisposable(
                meetingInteractor.cancelMeeting(meetingId)
                        .andThen(Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()))
                        .subscribeWith(new WorkerDisposableCompletableObserver(view, true) {
                            @Override
                            public void onComplete() {
                                super.onComplete();
                                // The cancelled message is shown through showErrorRes and the
                                // content is shown again.
                                MeetingDetailPresenterImpl.this.view.showErrorRes(R.string.meeting_cancelled);
                                MeetingDetailPresenterImpl.this.view.showContent2();
                            }
                        })
        );
    }

    @Override
    public void shareMeeting(Meeting meeting, String timezone) {
        Logger.debug(logTag, "share() called with: meeting = [" + meeting + "], timezone = [" + timezone + "]");
        User currentUser = SessionManager.getCurrentUser();
        long targetId = meeting.getTargetId();
        long sourceId = meeting.getSourceId();
        // The other participant of the meeting, 0 if there is none
        long connectionId = 0;
        // Example with current user 5: target 5 and source 9 give 9, target 5 and source 5 give 0,
        // and target 9 gives 9 whatever the source is.
        if (currentUser.getId() == targetId) {
            if (currentUser.getId() != sourceId) {
                connectionId = sourceId;
            }
        } else {
            connectionId = targetId;
        }
        if (connectionId > 0) {
            // The other participant must already be stored in the local Realm; no network lookup
            // happens here.
            User alterUser = realm.where(User.class)
                    .equalTo("id", connectionId)
                    .findFirst();
            if (alterUser != null) {
                // Both times are converted to epoch milliseconds through Date.getTime() before
                // they are passed on.
                long startTime = DateHelper.toDate(meeting.getStartTime()).getTime();
                long endTime = DateHelper.toDate(MeetingHelper.getEndTime(meeting)).getTime();
                ShareHelper.shareCalendarEvent(view.getBaseActivity(),
                        meeting.getName(),
                        meeting.getLocation(),
                        view.getTimezone(),
                        startTime,
                        endTime,
                        alterUser.getEmail(),
                        0,
                        false);
                return;
            }
        }
        // Reached when there is no other participant or that user is not stored locally.
        view.showSnackbarRes(R.string.error_generic);
    }

}
