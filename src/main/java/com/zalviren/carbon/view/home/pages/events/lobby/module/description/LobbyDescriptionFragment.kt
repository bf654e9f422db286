/*
 * Shows a lobby module's description in Compose, either as a compact block or, when expanded is
 * set, as a full page. The presenter is injected in initVariables, and a known moduleId starts it
 * in onViewCreated. It then reports back through showViewState, which either composes
 * EventDescription or hides the module. Tapping show more builds a new expanded instance of this
 * fragment for the same module id, wraps it in a NestFragment titled with the description string,
 * and adds that wrapper to the parent.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.description

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.provider.widget.EventDescription
import com.zalviren.carbon.view.base.compose.Theme
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.BaseLobbyModuleFragment
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.nest.NestFragment
import javax.inject.Inject

class LobbyDescriptionFragment : BaseLobbyModuleFragment<LobbyDescriptionView>(),
    LobbyDescriptionView {

    @BindView(R.id.frame_description_outer)
    lateinit var frameDescriptionOuter: ConstraintLayout

    @BindView(R.id.description_container)
    lateinit var descriptionContainer: ComposeView

    @Inject
    lateinit var descriptionPresenter: LobbyDescriptionPresenter

    override fun createPresenter(): LobbyDescriptionPresenter
        = descriptionPresenter

    override fun getMvpView(): LobbyDescriptionView
        = this

    override fun getContentContainer(): ViewGroup
        = frameDescriptionOuter

    override fun getLayoutResId(): Int {
        return R.layout.fragment_lobby_description
    }

    override fun initVariables() {
        super.initVariables()
        // Must run before createPresenter or onViewCreated read the lateinit descriptionPresenter.
        moduleComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // frameDescriptionOuter is read only after super.onCreateView returns. The compact mode
        // zeroes just the bottom padding and keeps the left, top and right values. The expanded
        // copy keeps the layout's own bottom padding.
        if (!expanded) {
            frameDescriptionOuter.setPadding(
                frameDescriptionOuter.paddingLeft,
                frameDescriptionOuter.paddingTop,
                frameDescriptionOuter.paddingRight,
                0,
            )
        }
        return view
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // A moduleId of -1 is skipped, so no query starts and showViewState is never triggered
        // from here.
        if (moduleId != -1L) {
            descriptionPresenter.initializeViewState(moduleId)
        }
    }

    override fun showViewState(viewState: LobbyDescriptionView.ViewState) {
        // Disabled modules are hidden rather than composed. expanded is passed through so the
        // composable renders the same mode this fragment was built with.
        if (viewState.isEnabled) {
            descriptionContainer.setContent {
                Theme {
                    EventDescription(
                        viewState,
                        getShowMoreClickListener(),
                        expanded
                    )
                }
            }
        } else {
            markHidden()
        }
    }

    /**
     * Builds the listener handed to EventDescription. Only onComplete is overridden, so the show
     * more action is all this fragment reacts to.
     */
    private fun getShowMoreClickListener(): OnAsyncSetter<Void> {
        return object : OnAsyncSetter<Void> {
            override fun onComplete() {
                // A fresh expanded fragment and wrapper are built on each call, using this
                // fragment's moduleId, so the nested page loads the same module. The expanded copy
                // keeps its bottom padding and passes expanded true to the composable.
                val fragment = NestFragment.Builder()
                    .withFragment(
                        Builder()
                            .withModuleId(moduleId)
                            .withExpanded(true)
                            .build()
                    )
                    .withTitle(ResourceHelper.getStringById(R.string.description))
                    .build()
                // The parent receives the NestFragment wrapper, not the inner description
                // fragment, together with this fragment's viewType.
                addFragmentToParent(viewType, fragment)
            }
        }
    }

    class Builder :
        BaseLobbyModuleFragment.Builder<LobbyDescriptionView, LobbyDescriptionFragment>() {

        override fun getFragmentClass(): Class<LobbyDescriptionFragment> {
            return LobbyDescriptionFragment::class.java
        }
    }
}
