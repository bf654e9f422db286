/*
 * Shows a lobby module's countdown. Once the view exists, a known module id is handed to the
 * presenter. The presenter later calls updateViewState, which either composes an EventCountdown or
 * hides the module. Injection happens in initVariables, because createPresenter reads the lateinit
 * presenter field and would throw before it is filled.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.countdown

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.provider.widget.EventCountdown
import com.zalviren.carbon.view.base.compose.Theme
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.BaseLobbyModuleFragment
import javax.inject.Inject

class LobbyCountdownFragment : BaseLobbyModuleFragment<LobbyCountdownView>(),
    LobbyCountdownView {

    @BindView(R.id.frame_lobby_countdown_outer)
    lateinit var frameLobbyCountdownOuter: FrameLayout

    @BindView(R.id.countdown_container)
    lateinit var countdownContainer: ComposeView

    @Inject
    lateinit var lobbyCountdownPresenter: LobbyCountdownPresenter

    override fun createPresenter(): LobbyCountdownPresenter
        = lobbyCountdownPresenter

    override fun getMvpView(): LobbyCountdownView
        = this

    override fun getContentContainer(): ViewGroup?
        = frameLobbyCountdownOuter

    override fun getLayoutResId() = R.layout.fragment_lobby_countdown

    override fun initVariables() {
        super.initVariables()
        // Fills lobbyCountdownPresenter, so this must run before createPresenter or onViewCreated
        // touch the field.
        moduleComponent.inject(this)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // A moduleId of -1 is skipped, so no query starts and updateViewState is never triggered
        // from here.
        if (moduleId != -1L) {
            lobbyCountdownPresenter.initializeViewState(moduleId)
        }
    }

    override fun updateViewState(viewState: LobbyCountdownView.ViewState) {
        if (viewState.isEnabled) {
            // Each enabled state replaces the whole composition, so the countdown starts from the
            // remainingMillis captured in this call.
            countdownContainer.setContent {
                Theme {
                    EventCountdown(
                        remainingMillis = viewState.remainingMillis
                    )
                }
            }
        } else {
            markHidden()
        }
    }

    class Builder :
        BaseLobbyModuleFragment.Builder<LobbyCountdownView, LobbyCountdownFragment>() {
        override fun getFragmentClass() = LobbyCountdownFragment::class.java
    }
}
