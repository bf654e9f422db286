/*
 * Hosts a lobby screen that fills a vertical list with one child fragment per lobby block, then
 * decides between content and an empty state. The presenter loads the component and its blocks,
 * then calls showBlocks. showBlocks clears the list, adds a fragment for each block type it knows
 * and returns a Completable that finishes once every added fragment signals its completion
 * subject. When that completes, the presenter calls onBlocksLoaded, which marks ViewStateHandler
 * ready. From then on, each view state a child reports through onViewStateUpdateCallback re-runs
 * the empty-or-content check. The event, component id and injection graph come from Builder.
 */
package com.zalviren.carbon.view.home.pages.events.lobby

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.dagger.controller.home.events.lobby.LobbyModule
import com.zalviren.carbon.model.base.BlockViewStateHolder
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.entity.LobbyBlock
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.zalviren.carbon.view.home.pages.events.lobby.module.agenda.LobbyAgendaFragment
import com.zalviren.carbon.view.home.pages.events.lobby.module.countdown.LobbyCountdownFragment
import com.zalviren.carbon.view.home.pages.events.lobby.module.description.LobbyDescriptionFragment
import com.zalviren.carbon.view.home.pages.events.lobby.module.happeningnow.LobbyHappeningNowFragment
import com.zalviren.carbon.view.home.pages.events.lobby.module.image.LobbyImageFragment
import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.carousel.CarouselLobbyItemListFragment
import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.grid.GridLobbyItemListFragment
import com.zalviren.carbon.view.home.pages.events.lobby.module.livestreamlist.LobbyLiveStreamListFragment
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.FrameActivityManager
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.CompletableSubject
import javax.inject.Inject

class LobbyToolbarFragment : BaseToolbarFragment<LobbyToolbarView, LobbyToolbarPresenter>(), LobbyToolbarView {

    /**
     * Lateinit and set only by the injection in initVariables; createPresenter returns it, so
     * reading it before that injection throws.
     */
    @Inject
    lateinit var presenterLobby: LobbyToolbarPresenter

    @BindView(R.id.linear_block_list)
    lateinit var linearBlockList: LinearLayout

    @BindView(R.id.multiStateFrameLayout)
    lateinit var multiStateFrameLayout: MultiStateFrameLayout

    @BindView(R.id.srlList)
    lateinit var srlBlockList: SwipeRefreshLayout

    private var landingComponent: EventLandingSubComponent? = null

    private var event: Event? = null
    private var embedded = false

    /**
     * Id of the component whose blocks are shown. It stays -1 unless Builder.setComponentId was
     * called, and it is passed to every load and to agenda, live stream and list blocks as their
     * parent id.
     */
    private var componentId = -1L

    private val viewStateHandler = ViewStateHandler()

    override fun getLayoutResId() = R.layout.fragment_lobby_toolbar

    override fun createPresenter() = presenterLobby

    override fun getMvpView() = this

    /**
     * Builds the lobby subcomponent from the landing graph and injects this fragment, which fills
     * presenterLobby.
     */
    override fun initVariables() {
        super.initVariables()
        getLandingComponent().lobbySubComponent(LobbyModule())
                .injectLobbyToolbarFragment(this)
    }

    override fun createMultiStateLayout(): MultiStateFrameLayout {
        return multiStateFrameLayout.also {
            it.setNoDataText(R.string.lobby_no_data)
            it.setNoDataIcon(-1)
        }
    }

    override fun createSwipeRefreshLayout() = srlBlockList

    override fun getTitle() = ""

    override fun getNavigationIconRes() = R.drawable.ic_toolbar_navigation

    /**
     * Prefers the graph handed in by Builder, otherwise takes the one shared by
     * EventLandingFragment and caches it; if both are null the non-null assertion throws.
     */
    private fun getLandingComponent(): EventLandingSubComponent {
        if (landingComponent == null) landingComponent = EventLandingFragment.getSharedSubComponent()
        return landingComponent!!
    }

    override fun showTitle(title: String) {
        setToolbarTitle(title)
    }

    override fun onMeetingProposed() {
        super.onMeetingProposed()
        goBack()
    }

    /**
     * Reports the number of child views currently in the block list, so an empty list gives 0.
     */
    override fun getDefaultViewState(): Int {
        return linearBlockList.childCount
    }

    /**
     * Called from the presenter's chain, so the list is cleared and rebuilt on each load or
     * refresh. A completion subject is kept only for blocks that actually got a fragment; blocks
     * skipped for an unknown type or a missing event add nothing to wait for.
     */
    override fun showBlocks(blockList: List<LobbyBlock>) = Single.fromCallable { ArrayList<Completable>() }
            .flatMapCompletable { completableList ->
                linearBlockList.removeAllViews()
                blockList.forEach {
                    val completionSubject = CompletableSubject.create()
                    addLobbyBlock(it, completionSubject)?.let { _ ->  completableList.add(completionSubject) }
                }
                // Completes once every kept subject has completed: with three blocks of which one
                // has an unknown type, it waits for two, and with none kept it completes at once.
                Completable.merge(completableList)
            }

    /**
     * Attaches the fragment to the block list container, or logs the block id and returns null
     * when no fragment fits the block.
     */
    private fun addLobbyBlock(block: LobbyBlock, completionSubject: CompletableSubject): BaseFragment<*, *>? {
        val fragment = getBlockFragment(block, completionSubject)
        return fragment?.also {
            addFragmentWithStack(linearBlockList.id, it, false)
        } ?: let {
            Logger.d(logTag, "addBlock(): Couldn't create Lobby block fragment for block id: ${block.id}")
            null
        }
    }

    /**
     * Called by the presenter after every block fragment has signalled; only from now on can the
     * handler choose between content and empty state.
     */
    override fun onBlocksLoaded() {
        viewStateHandler.markReady()
    }

    override fun onResume() {
        super.onResume()

        // Runs the base-class return hook only when the activity manager reports that the app came
        // back from the background, not on every resume.
        if (FrameActivityManager.isReturningFromBackground()) {
            onResumeOnReturn()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts the first load as soon as the view exists, using the id from Builder.
        presenter.loadComponent(componentId)
    }

    override fun onRefresh() {
        super.onRefresh()
        // Clears the collected states and the ready flag first, so states from the previous set of
        // blocks cannot decide the screen before the new load finishes.
        viewStateHandler.reset()
        presenter.loadComponent(componentId)
    }

    /**
     * Maps the block type string to a fragment builder; every builder gets the block's completion
     * subject and the shared state callback. Several type strings share one branch, for example
     * "speaker" and "sponsor" both go to createListFragment. Unknown types are logged and give
     * null.
     */
    private fun getBlockFragment(block: LobbyBlock, completionSubject: CompletableSubject): BaseFragment<*, *>? {
        val result: BaseFragment<*, *>? = when (block.type) {
            "description" -> {
                LobbyDescriptionFragment.Builder()
                        .withModuleId(block.id)
                        .setViewType(R.id.view_type_lobby_block)
                        .withCompletionSubject(completionSubject)
                        .withExpanded(true)
                        .withParentStateSetter(onViewStateUpdateCallback)
                        .build()
            }
            "item_list",
            "exhibitor",
            "speaker",
            "sponsor",
            "custom_list" -> createListFragment(block, completionSubject)
            "agenda" -> {
                // The agenda needs the event id and timezone, so without an event no fragment is
                // made and the block is skipped.
                event?.let {
                    LobbyAgendaFragment.Builder().setEventId(it.id)
                            .setTimezone(it.eventLocation?.timezone ?: "")
                            .setViewType(R.id.view_type_lobby_block)
                            .withCompact(true)
                            .withParentStateSetter(onViewStateUpdateCallback)
                            .withBlockId(block.id)
                            .withParentId(componentId)
                            .withCompletionSubject(completionSubject)
                            .build()
                }
            }
            "live_stream" -> {
                LobbyLiveStreamListFragment.Builder().withCompletionSubject(completionSubject)
                        .setViewType(R.id.view_type_lobby_block)
                        .withCompact(true)
                        .withParentStateSetter(onViewStateUpdateCallback)
                        .withBlockId(block.id)
                        .withParentId(componentId)
                        .build()
            }
            "image",
            "cover_image" -> {
                LobbyImageFragment.Builder()
                        .withModuleId(block.id)
                        .withCompletionSubject(completionSubject)
                        .withExpanded(true)
                        .withParentStateSetter(onViewStateUpdateCallback)
                        .build()
            }
            "countdown" -> {
                LobbyCountdownFragment.Builder()
                        .withModuleId(block.id)
                        .withCompletionSubject(completionSubject)
                        .withExpanded(true)
                        .withParentStateSetter(onViewStateUpdateCallback)
                        .build()
            }
            "happening_now" -> {
                // Like agenda, this block is skipped when no event was passed; it takes the
                // component id from the block itself rather than from componentId.
                event?.let {
                    LobbyHappeningNowFragment.Builder()
                            .setId(block.id)
                            .setViewType(R.id.view_type_lobby_block)
                            .setCompletionSubject(completionSubject)
                            .setBlockStateSetter(onViewStateUpdateCallback)
                            .withComponentId(block.componentId)
                            .withEventId(it.id)
                            .build()
                }
            }
            else -> {
                Logger.d(logTag, "getBlockFragment: can not find with block type: ${block.type}")
                null
            }
        }
        return result
    }

    /**
     * Logs and returns null when there is no event; otherwise picks the layout from the block
     * settings.
     */
    private fun createListFragment(block: LobbyBlock, completionSubject: CompletableSubject): BaseFragment<*, *>? {
        event?.let {
            // Only a settings view type of "carousel" gives the carousel; any other value, or
            // missing settings, gives the grid, and both get the same arguments.
            return when (block.settings?.viewType) {
                "carousel" -> {
                    CarouselLobbyItemListFragment.Builder()
                            .setEventId(it.id)
                            .setTimezone(it.eventLocation?.timezone ?: "")
                            .setViewType(R.id.view_type_lobby_block)
                            .withCompletionSubject(completionSubject)
                            .withCompact(true)
                            .withParentStateSetter(onViewStateUpdateCallback)
                            .withParentId(componentId)
                            .withBlockId(block.id)
                            .build()
                }
                else -> {
                    GridLobbyItemListFragment.Builder()
                            .setEventId(it.id)
                            .setTimezone(it.eventLocation?.timezone ?: "")
                            .setViewType(R.id.view_type_lobby_block)
                            .withCompletionSubject(completionSubject)
                            .withCompact(true)
                            .withParentStateSetter(onViewStateUpdateCallback)
                            .withParentId(componentId)
                            .withBlockId(block.id)
                            .build()
                }
            }
        } ?: let {
            Logger.d(logTag, "getBlockFragment() can't return list module fragment because event is null")
            return null
        }
    }

    /**
     * Shared by all block fragments to report their view state; each report is stored and may
     * change the screen state right away.
     */
    private val onViewStateUpdateCallback: OnAsyncSetter<BlockViewStateHolder> = object :
        OnAsyncSetter<BlockViewStateHolder> {
        @Synchronized
        override fun onResult(blockViewState: BlockViewStateHolder) {
            super.onResult(blockViewState)
            viewStateHandler.putViewState(blockViewState)
        }
    }

    /**
     * Collects the latest view state per block fragment tag and decides between content and empty
     * state. Its methods are synchronized on the handler, since reports and the ready mark arrive
     * through separate callbacks.
     */
    inner class ViewStateHandler {

        private val viewStates = HashMap<String, Int>()
        private var ready = false

        @Synchronized
        fun reset() {
            viewStates.clear()
            ready = false
        }

        @Synchronized
        fun notifyIfAllReady() {
            // Nothing is decided before markReady. After that, every new report re-checks: with
            // states {a: 4, b: 4} the empty state shows, and a later report of another value for b
            // switches to content. An empty map passes all, so when no block reported, the empty
            // state shows.
            if (ready) {
                // Show the empty state only if every block reported an empty view state
                if (viewStates.all { it.value == 4 })
                    showEmptyState()
                else
                    showContent()
            }
        }

        @Synchronized
        fun markReady() {
            ready = true
            notifyIfAllReady()
        }

        @Synchronized
        fun putViewState(blockViewState: BlockViewStateHolder) {
            // Keyed by fragment tag, so a repeated report from one block replaces its earlier
            // state instead of adding another entry.
            viewStates[blockViewState.fragmentTag] = blockViewState.viewState
            notifyIfAllReady()
        }
    }

    /**
     * Holds the values in plain fields and copies them onto the fragment the base builder creates;
     * unset values stay at null, false and -1.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, LobbyToolbarFragment>() {
        private var event: Event? = null
        private var landingComponent: EventLandingSubComponent? = null
        private var embedded = false
        private var componentId = -1L

        override fun build(): LobbyToolbarFragment {
            return super.build().apply {
                this.event = this@Builder.event
                this.landingComponent = this@Builder.landingComponent
                this.embedded = this@Builder.embedded
                this.componentId = this@Builder.componentId
            }
        }

        override fun getFragmentClass(): Class<LobbyToolbarFragment> {
            return LobbyToolbarFragment::class.java
        }

        fun setComponentId(componentId: Long): Builder = apply { this.componentId = componentId }
        fun setEvent(event: Event?): Builder = apply { this.event = event }
        fun setLandingComponent(landingComponent: EventLandingSubComponent?): Builder = apply { this.landingComponent = landingComponent }
        fun setEmbedded(embedded: Boolean): Builder = apply { this.embedded = embedded }
    }
}
