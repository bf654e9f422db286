/*
 * Shared presenter logic for lobby child lists. It looks up a LobbyBlock by id from a Realm
 * Single, shows the block's name and passes the block to the subclass's onBlockLoaded. A failed
 * lookup, or a null id, goes to onBlockError.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.LobbyBlock
import com.zalviren.carbon.model.entity.LobbyBlockChildItem
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragmentPresenterImpl

abstract class BaseLobbyChildListPresenterImpl<ChildType : LobbyBlockChildItem,
        ViewType : BaseLobbyChildListView<ChildType>>(
        open val eventInteractor: EventInteractor)
    : BasePaginatedListFragmentPresenterImpl<ChildType, ViewType>(),
        BaseLobbyChildListPresenter<ChildType, ViewType> {

    /**
     * The attached block view; only valid between attach and detach.
     */
    protected val v: ViewType
        get() = view!!

    /**
     * A compact block finishes before it is hidden, so the parent gets state 0 and then state 4. A
     * full-height block goes back instead, and shows a snackbar only when error is true, which
     * only the null-id path passes.
     */
    override fun onBlockError(error: Boolean) {
        if (v.isCompactLayout()) {
            v.finishBlock()
            v.markHidden()
        } else {
            if (error)
                v.showSnackbarRes(R.string.error_block_load)

            v.goBack()
        }
    }

    override fun executeBlock(blockId: Long?) {
        if (blockId != null) {
            addDisposable(RealmInteractorImpl.getRealmInstance()
                    .map { realm ->
                        realm.where(LobbyBlock::class.java).equalTo("id", blockId).findFirst()!!
                    }
                    .subscribeWith(object : WorkerDisposableSingleObserver<LobbyBlock>(v, false) {

                        public override fun onSuccess(result: LobbyBlock) {
                            super.onSuccess(result)
                            v.showBlockName(result.name ?: "")
                            onBlockLoaded(result)
                        }

                        public override fun onError(e: Throwable) {
                            super.onError(e)
                            onBlockError(false)
                        }
                    }))
        } else {
            onBlockError(true)
        }
    }
}
