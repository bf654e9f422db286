/*
 * Shows the happening-now session list as one block of an event lobby, reusing the base
 * happening-now list and presenter. The Builder stores the lobby block id, a completion subject
 * and a block-state setter, then copies them onto the fragment once the base builder has created
 * it. onViewCreated passes the block id to the presenter before the base view setup runs, so the
 * first load is scoped to that block. Each replaced list completes the subject, and each
 * visibility change is reported through the setter, tagged with the fragment's tag.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.happeningnow

import android.os.Bundle
import android.view.View
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.lobby.LobbyModule
import com.zalviren.carbon.dagger.controller.home.events.lobby.LobbySubComponent
import com.zalviren.carbon.model.base.BlockViewStateHolder
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.provider.manager.telemetry.TelemetryEventReferrer
import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListFragment
import com.zalviren.carbon.view.home.pages.events.calendar.now.HappeningNowFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.widget.OnAsyncSetter
import io.reactivex.rxjava3.subjects.CompletableSubject
import javax.inject.Inject

class LobbyHappeningNowFragment : HappeningNowFragment() {

    @Inject
    lateinit var lobbyHappeningNowPresenter: LobbyHappeningNowPresenter

    /**
     * Lobby block id; -1 means unset, and the presenter then returns an empty list instead of
     * loading.
     */
    private var lobbyId = -1L

    private var component: LobbySubComponent? = null
    /**
     * Returns the cached subcomponent. On first use it builds one from the event landing's shared
     * subcomponent with a new LobbyModule and keeps it, so later calls reuse the same instance.
     */
    private fun resolveComponent() = component ?: EventLandingFragment.getSharedSubComponent()
        .lobbySubComponent(LobbyModule())
        .also {
            component = it
        }

    override fun getMvpView() = this

    override fun createPresenter() = lobbyHappeningNowPresenter

    override fun getLayoutResId() = R.layout.fragment_lobby_happening_now

    override fun initVariables() {
        // Fills the lateinit presenter field, which createPresenter and onViewCreated read;
        // reading it before injection would throw.
        resolveComponent().inject(this)
    }

    override fun createVariables(): MutableList<VariableHolder> {
        val variables = super.createVariables()
        // Registers lobbyId with a setter that writes any value handed back into the field. The
        // value is cast to Long, so any other type throws ClassCastException.
        variables.add(VariableHolder(lobbyId, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                lobbyId = input as Long
            }
        }))
        return variables
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must come before super.onViewCreated so that any load the base setup starts already uses
        // this block's id rather than -1.
        lobbyHappeningNowPresenter.setLobbyId(lobbyId)
        super.onViewCreated(view, savedInstanceState)
    }

    @Synchronized
    override fun updateNestVisibility(load: Boolean) {
        super.updateNestVisibility(load)

        // Nothing is reported when the fragment has no tag or no setter was given. For example,
        // load = true reports VISIBLE and load = false reports INVISIBLE, which keeps the block's
        // space in the layout.
        tag?.let { tag ->
            blockStateSetter?.onResult(BlockViewStateHolder(tag,
                if (load) View.VISIBLE else View.INVISIBLE))
        }
    }

    private var blockStateSetter: OnAsyncSetter<BlockViewStateHolder>? = null
    private var completionSubject: CompletableSubject? = null
    override fun replaceList(baseItemList: ArrayList<Session>, isRefresh: Boolean) {
        super.replaceList(baseItemList, isRefresh)
        // Runs after each list replacement, including empty ones. A CompletableSubject ignores a
        // second onComplete, so only the first one reaches its observers.
        completionSubject?.onComplete()
    }

    /**
     * Reported like the other lobby modules: the session opened from this block.
     */
    override fun onSessionSelected(item: Session) {
        // The referrer pairs this list's componentId with the "LOBBY" label.
        telemetry.reportSessionFrom(item, TelemetryEventReferrer(componentId, "LOBBY"))
    }

    override fun onRetry() {
        // Retry reloads through the presenter rather than through the base fragment's retry path.
        lobbyHappeningNowPresenter.refresh()
    }

    /**
     * Collects the lobby values before the fragment exists. Unset values stay at -1 or null and
     * are copied as they are.
     */
    class Builder : BaseAgendaListFragment.Builder<Builder, LobbyHappeningNowFragment>() {

        fun setId(id: Long): Builder {
            lobbyId = id

            return this
        }

        fun setCompletionSubject(u: CompletableSubject): Builder {
            completionSubject = u

            return this
        }

        fun setBlockStateSetter(v: OnAsyncSetter<BlockViewStateHolder>): Builder {
            blockStateSetter = v

            return this
        }

        private var lobbyId = -1L

        private var completionSubject: CompletableSubject? = null

        private var blockStateSetter: OnAsyncSetter<BlockViewStateHolder>? = null

        private var component: LobbySubComponent? = null

        override fun getFragmentClass() = LobbyHappeningNowFragment::class.java

        override fun build(): LobbyHappeningNowFragment {
            // These lists are always nested, never pull-to-refresh and never filtered by lane. The
            // flags are set before super.build() so the base builder applies them.
            setNested(true)
            setRefreshEnabled(false)
            withSelectAll(true)
            // super.build() creates the fragment instance, so the stored values can only be copied
            // onto it after this call.
            val fragment = super.build()
            fragment.lobbyId = lobbyId
            fragment.component = component
            fragment.completionSubject = completionSubject
            fragment.blockStateSetter = blockStateSetter
            return fragment
        }
    }
}
