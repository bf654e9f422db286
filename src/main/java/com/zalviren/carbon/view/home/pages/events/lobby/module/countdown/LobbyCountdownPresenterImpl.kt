/*
 * Loads one LobbyModule by id with a single Realm query and maps it to a countdown ViewState. The
 * result is delivered to the view through a worker observer. The success path and the error path
 * both call finishBlock and then updateViewState, so the fragment either shows the countdown or
 * hides itself. The subscription is passed to addDisposable rather than kept in a field.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.countdown

import com.zalviren.carbon.model.entity.LobbyModule
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.BaseLobbyModulePresenterImpl
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver

class LobbyCountdownPresenterImpl :
    BaseLobbyModulePresenterImpl<LobbyCountdownView>(),
    LobbyCountdownPresenter {

    override fun initializeViewState(moduleId: Long) {
        // Read once so the missing-module fallback and the error path share one state: isEnabled
        // false and 0 ms, which makes the fragment call markHidden.
        val defaultState = LobbyCountdownView.ViewState.default
        addDisposable(
            RealmInteractorImpl.getInstance()
                .querySingle { realm ->
                    // Maps the stored module to its countdown state, or falls back to the default one
                    realm.where(LobbyModule::class.java)
                        .equalTo("id", moduleId)
                        .findFirst()
                        ?.let { module ->
                            LobbyCountdownView.ViewState(
                                isEnabled = module.isCountdownEnabled,
                                remainingMillis = module.countdownMillis,
                            )
                        }
                        ?: defaultState
                }
                .subscribeWith(object : WorkerDisposableSingleObserver<LobbyCountdownView.ViewState>(view, true) {
                    override fun onSuccess(viewState: LobbyCountdownView.ViewState) {
                        super.onSuccess(viewState)
                        // finishBlock runs before updateViewState. For example, a module stored
                        // with isCountdownEnabled true and 90000 ms is composed with
                        // remainingMillis 90000.
                        view.finishBlock()
                        view.updateViewState(viewState)
                    }

                    override fun onError(e: Throwable) {
                        // On a failed query the block still finishes and the module hides itself
                        super.onError(e)
                        view.finishBlock()
                        view.updateViewState(defaultState)
                    }
                })
        )
    }
}
