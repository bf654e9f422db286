/*
 * Turns a lobby block into the list of live stream contents shown in the lobby, and opens a tapped
 * live stream. onBlockLoaded gets a Realm, resolves the block's component and event, fetches the
 * block contents through the event interactor and stores them in Realm. It then keys them by item
 * id, keeps only those with a matching LiveStream, and hands the ordered list to the view. An
 * empty result or a missing event raises OnPurposeException, which ends in onBlockError and skips
 * the base observer's error handling.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.livestreamlist

import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.entity.LiveStream
import com.zalviren.carbon.model.entity.LobbyBlock
import com.zalviren.carbon.model.entity.LobbyBlockContent
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListPresenterImpl
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.realm.Realm

class LobbyLiveStreamListPresenterImpl(
    eventInteractor: EventInteractor,
) : BaseLobbyChildListPresenterImpl<LobbyBlockContent, LobbyLiveStreamListView>(eventInteractor),
    LobbyLiveStreamListPresenter {

    override fun onBlockLoaded(block: LobbyBlock) {
        addDisposable(
            RealmInteractorImpl.getRealmInstance()
                .flatMap { realm -> loadBlockContents(realm, block) }
                .flatMap { itemList: ArrayList<LobbyBlockContent> ->
                    if (itemList.isEmpty()) {
                        Single.error<ArrayList<LobbyBlockContent>>(OnPurposeException())
                    } else {
                        Single.just(itemList)
                    }
                }
                .subscribeWith(object : WorkerDisposableSingleObserver<ArrayList<LobbyBlockContent>>(view, true) {
                    override fun onSuccess(itemList: ArrayList<LobbyBlockContent>) {
                        super.onSuccess(itemList)
                        v.setItems(ArrayList())
                        v.setItems(itemList)
                        v.finishBlock()
                    }

                    override fun onError(error: Throwable) {
                        // OnPurposeException marks the expected empty or missing cases, so only
                        // other errors reach the base observer's onError; onBlockError runs in
                        // both cases.
                        if (error !is OnPurposeException) {
                            super.onError(error)
                        }
                        onBlockError()
                    }
                })
        )
    }

    private fun loadBlockContents(realm: Realm, block: LobbyBlock): Single<ArrayList<LobbyBlockContent>> {
        return getEventAndComponent(realm, block.componentId)
            .flatMap { fetchBlockContents(realm, it.first.id, it.second.id, block) }
    }

    /**
     * Resolves the component by id, then the first Event whose id equals the component's eventId;
     * a missing event becomes OnPurposeException, so the whole chain ends quietly.
     */
    private fun getEventAndComponent(realm: Realm, componentId: Long): Single<Pair<Event, Component>> {
        return ComponentHelper.getComponent(realm, componentId)
            .flatMap { component: Component ->
                val event: Event? = realm.where(Event::class.java).equalTo("id", component.eventId).findFirst()
                if (event != null) {
                    Single.just(Pair(event, component))
                } else {
                    Single.error<Pair<Event, Component>>(OnPurposeException())
                }
            }
    }

    private fun fetchBlockContents(
        realm: Realm,
        eventId: Long,
        componentId: Long,
        block: LobbyBlock,
    ): Single<ArrayList<LobbyBlockContent>> {
        return eventInteractor.fetchLobbyBlockContents(eventId, componentId, block.id, block.type)
            .flatMap { contentList: List<LobbyBlockContent> ->
                Single.fromCallable {
                    // copyToRealmOrUpdate inserts new objects and overwrites those with the same
                    // primary key, so refetching a block updates the stored contents rather than
                    // duplicating them.
                    realm.executeTransaction { transactionRealm -> transactionRealm.copyToRealmOrUpdate(contentList) }
                    contentList
                }
            }
            .flatMap { contentList: List<LobbyBlockContent> ->
                // block contents keyed by their item id
                val contentMap = LinkedHashMap<Long, LobbyBlockContent>()
                // Contents without an item id are dropped. With a duplicate item id the later
                // content replaces the earlier one but keeps its first position, so ids [7, 3, 7]
                // give keys [7, 3].
                for (content in contentList) {
                    val itemId = content.itemId
                    if (itemId != null) {
                        contentMap[itemId.toLong()] = content
                    }
                }
                Single.just<Map<Long, LobbyBlockContent>>(contentMap)
            }
            .flatMap { unfilteredBlockContentMap -> filterLiveStreams(realm, eventId, unfilteredBlockContentMap) }
    }

    private fun filterLiveStreams(
        realm: Realm,
        eventId: Long,
        map: Map<Long, LobbyBlockContent>,
    ): Single<ArrayList<LobbyBlockContent>> {
        // The key list is emitted once and used twice: as the ids to load and, as result.first, as
        // the reference order for sorting.
        return Single.create<List<Long>> { emitter -> emitKeySet(map, emitter) }
            .flatMap { idList ->
                eventInteractor.loadRealmModels(realm, LiveStream::class.java, eventId, arrayOf(15), idList)
                    .flatMap { liveStreams: ArrayList<LiveStream> -> Single.just(Pair(idList, liveStreams)) }
            }
            .flatMap { result ->
                val list: ArrayList<LobbyBlockContent> = ArrayList()
                // A content is kept only if a LiveStream with the same id was loaded, so items
                // with no matching stream disappear from the block.
                for (stream in result.second) {
                    val content: LobbyBlockContent? = map[stream.id]
                    if (content != null) {
                        list.add(content)
                    }
                }
                // Example: keys [7, 3, 9] and loaded streams 9 and 3 give [content 3, content 9],
                // whatever order the streams came back in.
                list.sortBy { result.first.indexOf(it.itemId) } // keep the order of the block's ids

                Single.just(list)
            }
    }

    private fun emitKeySet(map: Map<Long, LobbyBlockContent>, emitter: SingleEmitter<List<Long>>) {
        emitter.onSuccess(map.keys.toList())
    }

    override fun openLiveStream(liveStreamId: Long?, content: LobbyBlockContent?) {
        // The stream id is taken from content.itemId; if the content or its item id is null,
        // nothing is loaded.
        content?.itemId?.toLong()?.let { id ->
            addDisposable(
                getLiveStream(id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : WorkerDisposableSingleObserver<LiveStream>(view, true) {
                        override fun onSuccess(liveStream: LiveStream) {
                            super.onSuccess(liveStream)
                            v.showLiveStream(liveStream)
                        }
                    })
            )
        }
    }

    private fun getLiveStream(id: Long): Single<LiveStream> {
        return RealmInteractorImpl.getRealmInstance()
            .flatMap { realm ->
                Single.create { emitter: SingleEmitter<LiveStream> ->
                    val item = realm.where(LiveStream::class.java).equalTo("id", id).findFirst()
                    // A missing stream errors with OnPurposeException, which this observer does
                    // not intercept, so it reaches the base onError.
                    if (item != null) {
                        emitter.onSuccess(item)
                    } else {
                        emitter.onError(OnPurposeException())
                    }
                }
            }
    }
}
