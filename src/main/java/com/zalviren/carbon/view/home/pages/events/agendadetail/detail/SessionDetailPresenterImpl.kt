/*
 * Presenter for the session detail screen, opening a default Realm in attachView and closing it in
 * onViewDetached, so openRegionMap only works between those two calls. loadSession loads the
 * session's items on the IO scheduler, hands them to the view on the main thread, and shows the
 * session detail only after that completes. setReminder sends the chosen reminder and posts the
 * returned session as an UpdateSessionEvent, or shows a snackbar on failure. setVideoRooms keeps
 * only rooms whose component resolves, groups them by component and shows each group separately.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail.detail

import androidx.compose.runtime.internal.StabilityInferred
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.entity.Map
import com.zalviren.carbon.model.entity.Region
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.entity.VideoRoom
import com.zalviren.carbon.model.event.UpdateSessionEvent
import com.zalviren.carbon.provider.enums.ReminderOption
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.zalviren.carbon.provider.helper.LinkedVideoRoomListHelper
import com.zalviren.carbon.provider.helper.ListItemHelper
import com.zalviren.carbon.provider.helper.MapHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.network.error.exception.NoConnectionException
import com.drarerex.frame.provider.utils.NetworkUtil
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.realm.Realm
import java.util.HashMap

@StabilityInferred(parameters = 0)
class SessionDetailPresenterImpl(
    private val eventInteractor: EventInteractor,
    private val sessionInteractor: SessionInteractor
) : BaseFragmentPresenterImpl<SessionDetailView>(), SessionDetailPresenter {

    /**
     * lateinit, so openRegionMap throws UninitializedPropertyAccessException if called before
     * attachView has assigned it.
     */
    private lateinit var realm: Realm

    override fun attachView(view: SessionDetailView, compositeDisposable: CompositeDisposable) {
        // Each attach obtains a new default instance; the matching close happens in
        // onViewDetached.
        realm = Realm.getDefaultInstance()
        super.attachView(view, compositeDisposable)
    }

    private fun loadSessionItems(eventId: Long, session: Session): Completable {
        // Item ids come from the session; subscribeOn/observeOn make the load run on IO and
        // showItems run on the main thread.
        return ListItemHelper.loadItems(eventInteractor, eventId, session.itemIds)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapCompletable {
                view.showItems(it)
                return@flatMapCompletable Completable.complete()
            }
    }

    override fun loadSession(
        eventId: Long,
        session: Session
    ) {
        // showSessionDetail runs only from onComplete, so if loading the items fails the session
        // detail is never shown.
        loadSessionItems(eventId, session)
            .subscribeWith(object : WorkerDisposableCompletableObserver(
                view,
                true
            ) {
                override fun onComplete() {
                    super.onComplete()
                    view.showSessionDetail(session)
                }
            })
            .let { addDisposable(it) }
    }

    override fun setReminder(eventId: Long, session: Session, reminderOption: ReminderOption) {
        // Sends the option's numeric value, not the enum, together with the session's component id
        // and id.
        sessionInteractor.updateReminder(eventId, session.componentId, session.id, reminderOption.value)
            .subscribeWith(object : WorkerDisposableSingleObserver<Session>(
                view,
                true,
                false
            ) {
                override fun onSuccess(response: Session) {
                    super.onSuccess(response)
                    // The server's updated session is broadcast on the event bus rather than
                    // pushed to this view directly.
                    eventBus.post(UpdateSessionEvent(response))
                }

                override fun onError(error: Throwable) {
                    super.onError(error)
                    // A NoConnectionException keeps its own message; every other error becomes the
                    // generic reminder-failed string.
                    val errorMsg = when (error) {
                        is NoConnectionException -> error.message
                        else -> ResourceHelper.getString(R.string.reminder_update_failed)
                    }
                    view.showSnackbar(errorMsg)
                }
            })
            .let { addDisposable(it) }
    }

    override fun setVideoRooms(videoRooms: List<VideoRoom>) {
        // Without connectivity nothing is shown at all, not even the rooms that were passed in.
        if (!NetworkUtil.isConnected()) return
        if (videoRooms.isNotEmpty()) {
            val tempVideoRooms = ArrayList<VideoRoom>()
            val componentLinkedHashMap = HashMap<Long, Component>()
            videoRooms.forEach {
                // Rooms whose component cannot be resolved are dropped; the map is keyed by
                // component id, so rooms sharing a component add only one entry.
                ComponentHelper.getComponent(it.componentId)?.let { component ->
                    componentLinkedHashMap[component.id] = component
                    tempVideoRooms.add(it)
                }
            }

            val groupedMap =
                LinkedVideoRoomListHelper.groupByComponent(componentLinkedHashMap, tempVideoRooms)
            // One showVideoRooms call per component key, in the order the grouped map yields its
            // keys.
            for (componentId in groupedMap.keys) {
                val currentRooms = groupedMap[componentId]
                if (currentRooms != null && tempVideoRooms.isNotEmpty()) {
                    val currentComponent = componentLinkedHashMap[componentId]
                    currentComponent?.let {
                        // A new ArrayList is built because the view method takes an ArrayList
                        // rather than a List.
                        view.showVideoRooms(currentComponent, ArrayList(currentRooms))
                    }
                }
            }
        }
    }

    override fun onViewDetached(isFinishing: Boolean) {
        // The Realm is closed before the base detach runs; openRegionMap must not be called after
        // this.
        RealmInteractorImpl.closeRealm(realm)
        super.onViewDetached(isFinishing)
    }

    /**
     * Loads with the presenter's Realm; onMap forwards every value unchanged to showMap, and
     * onError shows the generic error snackbar.
     */
    override fun openRegionMap(eventId: Long, region: Region) {
        MapHelper.loadMap(
            realm,
            eventId,
            region,
            object : MapHelper.MapHelperCallback {
                override fun onMap(
                    eventId: Long,
                    region: Region,
                    map: Map,
                    mapId: Long,
                    timezone: String
                ) {
                    view.showMap(eventId, region, map, mapId, timezone)
                }

                override fun onError() {
                    view.showSnackbarRes(R.string.error_generic)
                }
            }
        )
    }
}
