/*
 * Reads and sends one attendee's rating of an item or a session. The choice depends on which id is
 * not -1, and the item is checked first. loadRatingDetail reads synchronously from a Realm it
 * opens and closes itself. submitRating looks up the owning event the same way, builds the request
 * through the item or session interactor, runs it on the io scheduler and shows the outcome as a
 * toast on the main thread. Each helper opens its own Realm and closes it in finally, so no Realm
 * outlives a call.
 */
package com.zalviren.carbon.view.rating

import android.widget.Toast
import com.zalviren.carbon.R
import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.RatingDetailItem
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.event.UpdateListItemEvent
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.network.interactor.item.ItemInteractor
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.OfflineErrorManager
import com.drarerex.frame.view.base.BasePresenterImpl
import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import io.realm.Realm

class RatingDetailFragmentPresenterImpl(
    private val itemInteractor: ItemInteractor,
    private val sessionInteractor: SessionInteractor
) : BaseFragmentPresenterImpl<RatingDetailFragmentView>(), RatingDetailFragmentPresenter {

    /**
     * When both ids are set, the item id wins. Any exception while reading is logged and returns
     * null, the same as a missing item or session.
     */
    override fun loadRatingDetail(itemId: Long, sessionId: Long): RatingDetailItem? {
        val realm = Realm.getDefaultInstance()
        try {
            if (itemId != -1L) {
                val item = RealmInteractorImpl.findById(realm, Item::class.java, itemId) ?: return null
                // The attendee's earlier answer comes from the item's exchange; a first rating
                // starts empty.
                val exchange = item.itemExchange
                return RatingDetailItem(
                    exchange?.userRating ?: 0f,
                    exchange?.userReview,
                    exchange?.isRateAnonymously ?: false,
                    REVIEW_ENABLED,
                    RATE_ANONYMOUSLY_ENABLED
                )
            }
            // Only checks that the session is stored; the record it finds is not read further.
            if (sessionId != -1L) {
                RealmInteractorImpl.findById(realm, Session::class.java, sessionId) ?: return null
                // Sessions keep no earlier answer locally, so the screen starts empty.
                return RatingDetailItem(0f, null, false, REVIEW_ENABLED, RATE_ANONYMOUSLY_ENABLED)
            }
            return null
        } catch (e: Exception) {
            Logger.e(logTag, "loadRatingDetail: ", e)
            return null
        } finally {
            RealmInteractorImpl.closeRealm(realm)
        }
    }

    override fun submitRating(itemId: Long, sessionId: Long, ratingDetailItem: RatingDetailItem) {
        Logger.d(logTag, "submitRating() called with: itemId = [$itemId], sessionId = [$sessionId], rating = [${ratingDetailItem.userRating}]")
        // Without a signed-in profile, the request goes out with -1 as the profile id.
        val profileId = SessionManager.getCurrentProfile()?.id ?: -1L
        val request: Single<Any> = when {
            itemId != -1L -> {
                // An item that is not stored, or has no component, gives -1 as the event id, and
                // the request is still built with it.
                val eventId = findItemEventId(itemId)
                itemInteractor.rateItem(eventId, profileId, itemId, ratingDetailItem)
                    .doOnSuccess { item ->
                        // Lists showing the item pick up the new average and count.
                        BasePresenterImpl.getEventBusManager().post(UpdateListItemEvent(item))
                    }
                    .map<Any> { it }
            }
            sessionId != -1L -> {
                val eventId = findSessionEventId(sessionId)
                sessionInteractor.rateSession(eventId, profileId, sessionId, ratingDetailItem)
                    .map<Any> { it }
            }
            else -> Single.error(IllegalArgumentException("Nothing to rate"))
        }

        // Not tied to the view: the screen closes right after submitting, and the request must
        // still complete.
        request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableSingleObserver<Any>() {
                // The observer disposes itself after either outcome, since no disposable container
                // holds this subscription.
                override fun onSuccess(result: Any) {
                    Logger.d(logTag, "submitRating: sent")
                    showToast(R.string.rating_submitted)
                    dispose()
                }

                override fun onError(e: Throwable) {
                    Logger.e(logTag, "submitRating: ", e)
                    // Offline errors get the no-connection message; every other failure shows the
                    // generic rating failure.
                    showToast(if (OfflineErrorManager.isOfflineError(e)) R.string.no_internet_connection else R.string.rating_failed)
                    dispose()
                }
            })
    }

    /**
     * Reads the event id through the item's component. It returns -1 when the item or its
     * component is missing.
     */
    private fun findItemEventId(itemId: Long): Long {
        val realm = Realm.getDefaultInstance()
        try {
            val item = RealmInteractorImpl.findById(realm, Item::class.java, itemId)
            return item?.component?.eventId ?: -1L
        } finally {
            RealmInteractorImpl.closeRealm(realm)
        }
    }

    private fun findSessionEventId(sessionId: Long): Long {
        val realm = Realm.getDefaultInstance()
        try {
            val session = RealmInteractorImpl.findById(realm, Session::class.java, sessionId)
            return session?.component?.eventId ?: -1L
        } finally {
            RealmInteractorImpl.closeRealm(realm)
        }
    }

    private fun showToast(messageRes: Int) {
        // Uses the application instance as the context, so the toast can still show after the
        // fragment is gone. Nothing is shown when there is no app instance.
        val context = CarbonApp.getInstance() ?: return
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * The component settings carry no switches for reviews, so the written review and the
         * anonymous option are always offered.
         */
        private const val REVIEW_ENABLED = true
        private const val RATE_ANONYMOUSLY_ENABLED = true
    }
}
