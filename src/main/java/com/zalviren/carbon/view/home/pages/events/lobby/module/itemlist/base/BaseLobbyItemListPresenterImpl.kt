/*
 * Loads the items for one lobby block and passes them to the view. onBlockLoaded opens a Realm
 * instance and resolves the block's component to its event-and-component pair. It then fetches the
 * block contents from the event interactor and keeps their item ids. Matching Item models are
 * loaded through the interactor and reordered to follow the id list. A non-empty result is shown
 * and the block is finished. An empty result or any failure along the chain ends in onBlockError.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.base

import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.LobbyBlock
import com.zalviren.carbon.model.entity.LobbyBlockContent
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListPresenterImpl
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import io.reactivex.rxjava3.core.Single
import io.realm.Realm

abstract class BaseLobbyItemListPresenterImpl(
    override val eventInteractor: EventInteractor
) : BaseLobbyChildListPresenterImpl<Item, BaseLobbyItemListView>(eventInteractor) {

    override fun onBlockLoaded(block: LobbyBlock) {
        addDisposable(
            RealmInteractorImpl.getRealmInstance()
                .flatMap { realm: Realm -> getItemListForBlock(realm, block) }
                .flatMap { itemList: ArrayList<Item> ->
                    // an empty block ends the chain without reporting an error
                    if (itemList.isEmpty()) Single.error<ArrayList<Item>>(OnPurposeException())
                    else Single.just(itemList)
                }
                .subscribeWith(
                    object : WorkerDisposableSingleObserver<ArrayList<Item>>(view, true) {
                        // The base onSuccess runs first. The content state is shown before the
                        // items are set, and finishBlock comes last.
                        override fun onSuccess(itemList: ArrayList<Item>) {
                            super.onSuccess(itemList)

                            v.showContent()
                            v.setItems(itemList)
                            v.finishBlock()
                        }

                        override fun onError(error: Throwable) {
                            // OnPurposeException marks an empty block, so it skips the observer's
                            // default error handling. Every error, including that one, still
                            // reaches onBlockError.
                            if (error !is OnPurposeException) super.onError(error)

                            onBlockError()
                        }
                    })
        )
    }

    private fun getItemListForBlock(realm: Realm, block: LobbyBlock): Single<ArrayList<Item>> {
        // The component lookup, the event pairing and the item fetch run one after another, and an
        // error at any step goes straight to onError.
        return ComponentHelper.getComponentSingle(block.componentId)
            .flatMap { component: Component -> ComponentHelper.getEventComponentPair(realm, component) }
            .flatMap { (event, component): Pair<Event, Component> ->
                fetchLobbyItemList(
                    realm,
                    event.id,
                    component.id,
                    block
                )
            }
    }

    private fun fetchLobbyItemList(
        realm: Realm,
        eventId: Long,
        componentId: Long,
        block: LobbyBlock
    ): Single<ArrayList<Item>> {
        // The block contents name the items by id; contents without an item are skipped.
        return eventInteractor.fetchLobbyBlockContents(eventId, componentId, block.id, block.type)
            .map { contents: List<LobbyBlockContent> -> contents.mapNotNullTo(ArrayList<Long>()) { it.itemId } }
            .flatMap { itemIdList: ArrayList<Long> ->
                prepareItemsFromIdList(
                    realm,
                    eventId,
                    itemIdList
                )
            }
    }

    private fun prepareItemsFromIdList(realm: Realm, eventId: Long, itemIdList: List<Long>): Single<ArrayList<Item>> {
        // Items are sorted by the position of their id in itemIdList. For example, ids [5, 2, 9]
        // with loaded items 2, 9, 5 give 5, 2, 9. An item whose id is missing from the list gets
        // index -1 and sorts first. For a repeated id, indexOf finds its first position.
        return eventInteractor.loadRealmModels(
            realm,
            Item::class.java,
            eventId,
            arrayOf(14, 6, 8),
            itemIdList
        )
            // keep the order given by the id list
            .flatMap { items: List<Item> ->
                Single.just(ArrayList(items.sortedBy { itemIdList.indexOf(it.id) }))
            }
    }
}
