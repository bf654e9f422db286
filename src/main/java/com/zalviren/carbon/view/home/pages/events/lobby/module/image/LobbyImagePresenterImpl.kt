/*
 * Builds the image block's view state from Realm. It opens a Realm instance and looks up the
 * block. For "cover_image" blocks it skips any fetch and takes the event app's cover URL. For
 * other blocks it fetches and stores the contents, then takes the first stored item's image URL. A
 * missing block or any error is logged and turned into the empty view state, and the result is
 * delivered to the view through a tracked subscription.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.image

import com.zalviren.carbon.model.entity.LobbyBlockContent
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.zalviren.carbon.provider.helper.LobbyHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.BaseLobbyModulePresenterImpl
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import io.reactivex.rxjava3.core.Single

class LobbyImagePresenterImpl(private val eventInteractor: EventInteractor) : BaseLobbyModulePresenterImpl<LobbyImageView>(), LobbyImagePresenter {

    override fun executeBlock(lobbyId: Long) {
        val single = RealmInteractorImpl.getRealmInstance()
            .flatMap<LobbyImageView.ViewState> { realm ->
                LobbyHelper.getLobbyBlock(realm, lobbyId)
                    ?.let { block ->
                        val isCoverImage = block.type == "cover_image"
                        // Other blocks' contents are fetched and stored first, then read from the store.
                        val contents: Single<List<LobbyBlockContent>> = if (isCoverImage) Single.just(emptyList()) else
                            eventInteractor.fetchLobbyBlockContents(block.eventId, block.componentId, lobbyId, block.type)
                        // The emitted list is not used; the URL is always read from the component
                        // or from the Realm store.
                        contents.map {
                            // Cover images come from the event app, other blocks from their first content item
                            val imageUrl = if (isCoverImage) {
                                ComponentHelper.getComponent(block.componentId)
                                    ?.event
                                    ?.eventApp
                                    ?.coverUrl
                            } else {
                                LobbyHelper.getLobbyBlockContents(realm, lobbyId)
                                    ?.firstOrNull()
                                    ?.data
                                    ?.imageUrl
                            }

                            // A missing URL at any step becomes an empty string, which the view
                            // shows as the placeholder.
                            LobbyImageView.ViewState(imageUrl.orEmpty(), isCoverImage)
                        }
                    }
                    ?: Single.error(RuntimeException("Couldn't find lobby block with id $lobbyId"))
            }
            .onErrorReturn { throwable ->
                Logger.d(logTag, throwable.message)

                // Errors still produce a view state, so the view's updateViewState and finishBlock
                // run.
                LobbyImageView.ViewState.empty
            }
        // addDisposable keeps the subscription so it can be disposed together with the presenter's
        // other work.
        addDisposable(single.subscribeWith(object :
            WorkerDisposableSingleObserver<LobbyImageView.ViewState>(baseView, true) {
            override fun onSuccess(viewState: LobbyImageView.ViewState) {
                // The base observer's onSuccess runs first, then the view receives the state.
                super.onSuccess(viewState)
                baseView.updateViewState(viewState)
            }
        }))
    }
}
