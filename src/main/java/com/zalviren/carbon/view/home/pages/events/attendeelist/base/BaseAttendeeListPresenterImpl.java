/*
 * Presents an event component's attendee list and turns row taps and profile actions into view
 * calls or network requests through the connection and attendee interactors. It opens a Realm in
 * attachView and closes it in detachView. Requests run through trackSubscription with worker
 * observers bound to the view. Event-bus subscribers react to attendee and connection updates by
 * refreshing or reloading the list and, 500 ms later, redrawing the affected row. attachView must
 * run before loadAttendees, updateFriendStatus or the connection handler, because only attachView
 * assigns realm and those methods read it.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.MiniAttendee;
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent;
import com.zalviren.carbon.model.event.UpdateAttendeeEvent;
import com.zalviren.carbon.model.event.UpdateConnectionEvent;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.base.paginated.BaseCarbonPaginatedListFragmentPresenterImpl;
import com.zalviren.carbon.view.home.HomeActivity;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.FrameCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.realm.Realm;

import java.util.concurrent.TimeUnit;

public class BaseAttendeeListPresenterImpl<AttendeeType extends AttendeeItem, AttendeeListViewType extends BaseAttendeeListView<AttendeeType>>
        extends BaseCarbonPaginatedListFragmentPresenterImpl<AttendeeType, AttendeeListViewType>
        implements BaseAttendeeListPresenter<AttendeeType, AttendeeListViewType>
{
    protected final EventInteractor eventInteractor;
    protected final AttendeeInteractor attendeeInteractor;
    protected final ConnectionInteractor connectionInteractor;
    /**
     * Owned by this presenter from attachView until detachView; it is null before the first
     * attach.
     */
    protected Realm realm;
    /**
     * Kept so refresh can reload the same component; it stays 0 until loadAttendees runs.
     */
    protected long componentId;
    protected Component component;

    public BaseAttendeeListPresenterImpl(EventInteractor eventInteractor, AttendeeInteractor attendeeInteractor, ConnectionInteractor connectionInteractor)
    {
        this.eventInteractor = eventInteractor;
        this.attendeeInteractor = attendeeInteractor;
        this.connectionInteractor = connectionInteractor;
    }

    /**
     * Shows the loading state, then records componentId and reads its Component from realm, so
     * realm must already be open from attachView.
     */
    @Override
    public void loadAttendees(long componentId)
    {
        Logger.debug(tag, "executeAttendeeList() called with: componentId = [" + componentId + "]");
        view.showLoading();
        this.componentId = componentId;
        component = ComponentHelper.findComponent(realm, componentId);
    }

    /**
     * Navigates by connection id, not user id. An attendee whose profile has no connection, or
     * whose connection has a null id, gets the K3 message instead.
     */
    @Override
    public void openFriendProfile(AttendeeType item)
    {
        Logger.debug(tag, "findConnectionForDetail() called with: item = [" + item + "]");

        Connection connection = item.getProfile().getConnection();
        Long connectionId = connection != null ? connection.getId() : null;
        if (connectionId == null)
        {
            view.showMessageRes(R.string.K3);
            return;
        }
        view.showConnectionDetail(connectionId);
    }

    /**
     * isTap picks the user dialog, which also receives attendeeId (-1 when toggleAttendee matched
     * no Attendee), over the plain detail screen.
     */
    private synchronized void dispatchAttendeeAction(AttendeeItem item, long attendeeId, boolean isTap)
    {
        if (isTap)
        {
            view.showAttendeeUserDialog(item, attendeeId);
        }
        else
        {
            view.showAttendeeDetail(item);
        }
    }

    /**
     * If realm holds a connection for userId, the removal request goes to the server and counts as
     * success at once. Otherwise AttendeeHelper updates the local attendee record, and its boolean
     * result decides whether the K3 message appears.
     */
    @Override
    public void updateFriendStatus(long userId)
    {
        Logger.debug(tag, "removeConnection() called with: userId = [" + userId + "]");

        boolean success = false;
        final Connection connection = ConnectionHelper.getConnection(realm, userId);
        if (connection != null)
        {
            success = true;
            Completable request = connectionInteractor.removeConnection(userId);
            trackSubscription(request
                    .subscribeWith(new WorkerDisposableCompletableObserver(view, true)));
        }
        else
        {
            success = AttendeeHelper.updateAttendeeConnection(realm, eventBus, userId);
        }

        if (!success)
        {
            view.showMessageRes(R.string.K3);
        }
    }

    /**
     * The addConnection result is handled only by the worker observer, which is given the view.
     */
    @Override
    public void sendFriendRequest(long userId)
    {
        Logger.debug(tag, "addConnection() called with: userId = [" + userId + "]");
        trackSubscription(connectionInteractor.addConnection(userId)
                .subscribeWith(new WorkerDisposableSingleObserver<>(view, true)));
    }

    @Override
    public void openMyProfile()
    {
        // Inside HomeActivity the event goes straight to the bus. Elsewhere home is started again
        // first, and the post is built together with a 750 ms main-thread timer.
        if (view.getBaseActivity() instanceof HomeActivity)
        {
            eventBus.post(new OpenMePageWithEditEvent());
            return;
        }
        Completable.create(emitter -> {
                    view.restartHome();
                    emitter.onComplete();
                })
                .andThen(Completable
                        .timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                )
                .andThen(Completable.create(emitter -> {
                            eventBus.post(new OpenMePageWithEditEvent());
                            emitter.onComplete();

                        }
                ))
                .subscribeWith(new WorkerDisposableCompletableObserver(view, true));
    }

    /**
     * Realm is closed before the superclass detaches, the reverse of attachView, which opens it
     * before the superclass attaches.
     */
    @Override
    public void detachView(boolean reverseScroll)
    {
        RealmInteractorImpl.closeRealm(realm);
        super.detachView(reverseScroll);
    }

    /**
     * Reuses the componentId stored by the last loadAttendees call, so before any such call this
     * reloads component 0.
     */
    @Override
    public void refresh()
    {
        super.refresh();
        loadAttendees(componentId);
    }

    @Override
    public void sendMessage(long eventId, long userId, String message)
    {
        // The f1 message appears only after the superclass observer has handled completion; on
        // error onComplete is not called, so no message is shown.
        trackSubscription(attendeeInteractor.sendMessage(eventId, userId, message)
                .subscribeWith(new WorkerDisposableCompletableObserver(view, true)
                {
                    @Override
                    public void onComplete()
                    {
                        super.onComplete();
                        BaseAttendeeListPresenterImpl.this.view.showMessageRes(R.string.f1);
                    }
                }));
    }

    @Override
    public void attachView(AttendeeListViewType view, CompositeDisposable disposableContainer)
    {
        // Opened before the superclass attach so realm is set for anything run during attach; each
        // attach needs a matching detachView to close it.
        realm = Realm.getDefaultInstance();
        super.attachView(view, disposableContainer);
    }

    /**
     * Attendee and MiniAttendee items carry their own id. Any other item is matched to an Attendee
     * by eventId and profile id, for example profile 42 in event 7 resolving to attendee 310. If
     * nothing matches, the original item is dispatched with attendeeId -1.
     */
    @Override
    public void toggleAttendee(AttendeeItem item, long eventId, boolean isTap)
    {
        Logger.debug(tag, "findItemForAction() called with: item = [" + item + "], eventId = [" + eventId + "], userDialog = [" + isTap + "]");
        if ((item instanceof Attendee) || (item instanceof MiniAttendee))
        {
            dispatchAttendeeAction(item, item.getId(), isTap);
            return;
        }

        final Attendee attendee = AttendeeHelper.getAttendeeItem(eventId, item.getProfile().getId());

        if (attendee != null)
        {
            dispatchAttendeeAction(attendee, attendee.getId(), isTap);
            return;
        }
        dispatchAttendeeAction(item, -1, isTap);
    }

    /**
     * Events with a null object are ignored. A new id, say 12 after 9, is stored and triggers
     * refreshItems; a repeat event for 12 triggers reloadItems instead. Either way the row is
     * redrawn 500 ms later on the main thread with the event's removal flag, through a
     * subscription held by trackEventSubscription.
     */
    @Subscribe
    synchronized protected void handleUpdateAttendeeEvent(final UpdateAttendeeEvent event)
    {
        Logger.debug(tag, "handleUpdateAttendeeEvent() called with: updateAttendeeEvent = [" + event + "]");

        final AttendeeItem attendee = event.getObject();
        if (attendee != null)
        {
            long attendeeId = attendee.getId();
            if (attendeeId != lastAttendeeId)
            {
                lastAttendeeId = attendeeId;
                refreshItems();
            }
            else
            {
                reloadItems();
            }

            trackEventSubscription(Completable
                    .timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribeWith(new FrameCompletableObserver()
                    {
                        @Override
                        public void onComplete()
                        {
                            super.onComplete();
                            updateAttendee(attendee, event.isRemoved());
                        }
                    }));
        }
    }

    /**
     * Only the id of the connection's user is used; AttendeeHelper applies the local attendee
     * update and also receives eventBus.
     */
    @Subscribe
    synchronized protected void handleUpdateConnectionEvent(final UpdateConnectionEvent updateConnectionEvent)
    {
        Logger.debug(tag, "handleUpdateConnectionEvent() called with: updateConnectionEvent = [" + updateConnectionEvent + "]");

        final Connection connection = updateConnectionEvent.getObject();
        if (connection != null)
        {
            long userId = connection.getUser().getId();
            AttendeeHelper.updateAttendeeConnection(realm, eventBus, userId);
        }
    }

    /**
     * Removed and banned reach the view as one flag. Any exception from the view is logged and not
     * rethrown, so the delayed timer callback does not fail.
     */
    synchronized protected void updateAttendee(AttendeeItem attendee, boolean isRemoved)
    {
        if (attendee == null) return;

        try
        {
            view.refreshAttendee(attendee, isRemoved || attendee.isBanned());
        }
        catch (Exception e)
        {
            Logger.e(tag, "updateAttendee: ", e);
        }
    }
}
