/*
 * Loads meetings for a time range through MeetingHelper inside an RxJava Single and passes the
 * list to the view's setItems when it succeeds.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.list;

import com.zalviren.carbon.model.entity.Meeting;
import com.zalviren.carbon.provider.helper.MeetingHelper;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;

public class MeetingListPresenterImpl extends BaseListFragmentPresenterImpl<Meeting, MeetingListView> implements MeetingListPresenter {

    private static ArrayList fetchMeetings(long startTime, long endTime) throws Exception {
        return MeetingHelper.getMeetingList(startTime, endTime);
    }

    @Override
    public void loadMeetings(long startTime, long endTime) {
        // fromCallable defers the fetch until subscription, and an exception thrown by it is
        // delivered as the Single's error instead of reaching the caller.
        Single<ArrayList<Meeting>> single = Single.fromCallable(() -> fetchMeetings(startTime, endTime));

        WorkerDisposableSingleObserver<ArrayList<Meeting>> observer = new WorkerDisposableSingleObserver<ArrayList<Meeting>>(view, true) {
            @Override
            public void onSuccess(ArrayList<Meeting> meetings) {
                // The base observer's success handling runs before the list reaches the view.
                super.onSuccess(meetings);

                ((MeetingListView) MeetingListPresenterImpl.this.view).setItems(meetings);
            }
        };

        // Subscribing here starts the fetch, and the returned observer is registered through
        // addDisposable.
        addDisposable(single.subscribeWith(observer));
    }
}
