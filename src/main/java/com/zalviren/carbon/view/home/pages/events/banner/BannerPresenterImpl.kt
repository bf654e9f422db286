/*
 * Loads an event's banners from Realm, copies them into a plain list and hands them to the view,
 * then keeps the view current by listening for Realm changes. loadBannersForEvent runs the first
 * query, registers the change listener once and sends the result through handleBannerTask. Each
 * later change goes through scheduleBannerUpdate, which waits 750 ms and queries again. Both paths
 * end in createBannerUpdateObserver, which shows the list and posts a BannerStateEvent with the
 * count. The realm is opened in attachView and closed in onViewDetached, so loads only work in
 * between.
 */
package com.zalviren.carbon.view.home.pages.events.banner

import androidx.compose.runtime.internal.StabilityInferred

import com.zalviren.carbon.model.entity.Banner
import com.zalviren.carbon.model.event.BannerStateEvent
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.FrameSingleObserver
import com.drarerex.frame.view.base.BasePresenterImpl
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.realm.Realm
import io.realm.RealmResults

import java.util.concurrent.TimeUnit

@StabilityInferred(parameters = 0)
class BannerPresenterImpl(
    private val eventInteractor: EventInteractor
) : BaseListFragmentPresenterImpl<Banner, BannerView>(), BannerPresenter {
    /**
     * Opened in attachView; as a lateinit property, a query before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var realm: Realm
    /**
     * Set by loadBannersForEvent and reused by every change-driven reload; stays -1 until the
     * first load.
     */
    private var eventId: Long = -1L
    /**
     * Non-null while a change listener is registered on these results; removeBannerListener resets
     * it to null.
     */
    private var bannerResults: RealmResults<Banner>? = null


    @Synchronized
    private fun observeBanners(inputEventRealmResults: RealmResults<Banner>?) {
        // Registers only while bannerResults is null, so repeated loads do not stack listeners;
        // results passed in later are ignored until the listener is removed.
        if (bannerResults == null) {
            bannerResults = inputEventRealmResults
            bannerResults?.addChangeListener { _ ->
                Logger.d(logTag, "addChangeListener() called with: inputEventRealmResults = [$inputEventRealmResults]")
                scheduleBannerUpdate()
            }
        }
    }

    private fun copyBannersFromRealm(results: RealmResults<Banner>): Single<ArrayList<Banner>> {
        // Single.just takes an already computed value, so the copy runs when this method is called
        // inside the flatMap, not at subscription.
        return Single.just(RealmInteractorImpl.copyFromRealm(realm, results))
    }

    @Synchronized
    private fun scheduleBannerUpdate() {
        // Runs before the new reload is added to the list operations, so pending work from an
        // earlier change is cleared first.
        clearListOperationsDisposable()

        // The timer signals on the Android main thread, so the re-query that andThen subscribes to
        // starts there.
        val updateDelayCompletable = Completable.timer(750L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        val eventBanners = updateDelayCompletable
            .andThen(eventInteractor.getBannersFromRealm(realm, eventId))

        val listOperationsDisposable: Disposable = eventBanners
            .flatMap { realmResultBanners ->
                handleBannerTask(realmResultBanners)
            }
            .subscribeWith(createBannerUpdateObserver())

        addListOperationsDisposable(listOperationsDisposable)
    }


    private fun createBannerUpdateObserver() =
        object : FrameSingleObserver<BannerUpdateHolder>() {
            override fun onSuccess(bannerUpdateHolder: BannerUpdateHolder) {
                super.onSuccess(bannerUpdateHolder)
                // An empty result already posted its BannerStateEvent in handleBannerTask, so this
                // branch only shows the empty list and returns; any other count is shown and then
                // posted, e.g. 3 banners give showItems and then BannerStateEvent(3).
                if (bannerUpdateHolder.bannerCount == 0) {
                    (view as BannerView).showItems(bannerUpdateHolder.banners)
                    return
                } else {
                    (view as BannerView).showItems(bannerUpdateHolder.banners)
                }

                BasePresenterImpl.getEventBusManager().post(BannerStateEvent(bannerUpdateHolder.bannerCount))
            }
        }

    /**
     * Every path yields a BannerUpdateHolder whose bannerCount is the size of the copied list, so
     * the count and the shown list always agree.
     */
    private fun handleBannerTask(inputBannerList: RealmResults<Banner>): Single<BannerUpdateHolder> {
        return Single.fromCallable { inputBannerList }
            .flatMap { banners ->
                copyBannersFromRealm(banners)
            }.flatMap { bannerList ->
                Single.just(BannerUpdateHolder(bannerList.size, bannerList))
            }
            .flatMap { bannerUpdateHolder ->
                // An empty result is posted at once and delivered after a short delay
                if (bannerUpdateHolder.bannerCount != 0) {
                    Single.just(bannerUpdateHolder)
                } else {
                    BasePresenterImpl.getEventBusManager().post(BannerStateEvent(bannerUpdateHolder.bannerCount))
                    // Without a scheduler argument the timer signals on RxJava's computation
                    // scheduler, so observeOn moves the delayed holder back to the main thread
                    // before the observer touches the view.
                    Completable.timer(
                        750L,
                        TimeUnit.MILLISECONDS
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .andThen(Single.just(bannerUpdateHolder))
                }
            }
    }

    @Synchronized
    private fun removeBannerListener() {
        // Also called from onViewDetached and the event handler; resetting bannerResults to null
        // lets a later observeBanners register again.
        RealmInteractorImpl.removeChangeListeners(bannerResults)
        bannerResults = null
    }

    /**
     * The argument is stored as eventId for later reloads; the first results become the observed
     * set through observeBanners and then go through handleBannerTask like any reload.
     */
    override fun loadBannersForEvent(eventId: Long) {
        this.eventId = eventId

        val listOperationsDisposable: Disposable = eventInteractor
            .getBannersFromRealm(realm, eventId)
            .flatMap { realmBannerList ->
                observeBanners(realmBannerList)
                Single.just(realmBannerList)
            }
            .flatMap { banners ->
                handleBannerTask(banners)
            }
            .subscribeWith(createBannerUpdateObserver())

        addListOperationsDisposable(listOperationsDisposable)
    }

    override fun attachView(view: BannerView, compositeDisposable: CompositeDisposable) {
        // Opened before super.attachView so the realm exists before anything attached with the
        // view can trigger a load.
        realm = Realm.getDefaultInstance()
        super.attachView(view, compositeDisposable)
    }

    override fun onViewDetached(retainInstance: Boolean) {
        // The listener is removed while the realm is still open; closeRealm follows, then the base
        // detach.
        removeBannerListener()
        RealmInteractorImpl.closeRealm(realm)
        super.onViewDetached(retainInstance)
    }

    /**
     * Guava EventBus delivers RemoveChangeListenerEvent here; dropping the listener stops Realm
     * changes from triggering reloads while the current list stays shown, and the lock keeps this
     * from interleaving with observeBanners on bannerResults.
     */
    @Subscribe
    @Synchronized
    protected fun handleRemoveChangeListenerEvent(removeChangeListenerEvent: RemoveChangeListenerEvent) {
        Logger.d(
            logTag,
            "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [$removeChangeListenerEvent]"
        )

        removeBannerListener()
    }
}
