package com.zalviren.carbon.view.home.pages.events.map.regiondetail

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Region
import com.zalviren.carbon.provider.helper.ListItemHelper
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * This class implements a region detail toolbar presenter interface
 * and provides method according to region detail business logic
 */
class RegionDetailToolbarPresenterImpl(
        private val eventInteractor: EventInteractor
) : BaseToolbarFragmentPresenterImpl<RegionDetailToolbarView>(), RegionDetailToolbarPresenter {

    /**
     * Reads the region from the local database, then loads it through the event interactor
     *
     * @param componentId id of the component
     * @param regionId id of the region
     * @return the region
     */
    private fun fetchRegionTask(componentId: Long, regionId: Long): Single<Region> {
        // Single.fromCallable errors when findFirst returns null. A region missing from the local
        // database therefore fails before getRegion is called and ends in loadRegion's onError.
        return RealmInteractorImpl.getRealmInstance()
                .flatMap { realm ->
                    Single.fromCallable {
                        realm.where(Region::class.java).equalTo("id", regionId).findFirst()
                    }
                }
                .flatMap { eventInteractor.getRegion(componentId, regionId) }
    }

    /**
     * Any failure while fetching or preparing runs the base observer's error handling. It then
     * shows the not-found toast and leaves the screen.
     */
    override fun loadRegion(componentId: Long, regionId: Long) {
        addDisposable(fetchRegionTask(componentId, regionId)
                .flatMapCompletable { region -> prepareRegion(componentId, region) }
                .subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.showToastRes(R.string.content_not_found)
                        view.onBackPressed()
                    }
                }))
    }

    /**
     * Prepares the session list of the region, then its item list.
     *
     * @param componentId id of the component
     * @param region    the region object
     */
    private fun prepareRegion(componentId: Long, region: Region): Completable {
        // Sessions are shown before items. If the session task fails, the item task never runs.
        return prepareSessionListTask(componentId, region)
                .andThen(prepareItemListTask(componentId, region))
    }

    /**
     * Only sessions whose id is in region.sessionIds reach showSessions, even if the helper
     * returns more.
     */
    private fun prepareSessionListTask(componentId: Long, region: Region): Completable {
        // componentId holds the event id here (see fetchRegionTask); the lists go by the region's map component.
        return SessionHelper.getSessionList(eventInteractor, region.componentId, region.sessionIds)
                .subscribeOn(Schedulers.io())
                .flatMap { sessionList ->
                    Single.just(ArrayList(sessionList.filter { region.sessionIds.contains(it.id) }))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapCompletable { sessionList -> Completable.fromAction { view.showSessions(sessionList) } }
    }

    /**
     * Loads the items of the region and shows them.
     *
     * @param componentId id of the component
     * @param region    the region object
     */
    private fun prepareItemListTask(componentId: Long, region: Region): Completable {
        // Same shape as the session task: only items whose id is in region.itemIds reach
        // showItems.
        return ListItemHelper.getItemList(eventInteractor, region.componentId, region.itemIds)
                .subscribeOn(Schedulers.io())
                .flatMap { itemList ->
                    Single.just(ArrayList(itemList.filter { region.itemIds.contains(it.id) }))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapCompletable { itemList -> Completable.fromAction { view.showItems(itemList) } }
    }
}
