/*
 * Fragment that shows sessions in a horizontal RecyclerView with page snapping and shows or hides
 * the nest view as the list fills or empties. Its Builder stores an agenda state string, which
 * also travels through createVariables. When the state is exactly "MY_AGENDA", updated sessions
 * that are no longer in the agenda are removed, and ones still in it that the base class did not
 * handle trigger a reload. The presenter and its dependencies are injected in initVariables,
 * through a cached subcomponent.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.now

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.view.home.pages.events.agenda.adapter.AgendaAdapter
import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListFragment
import com.zalviren.carbon.view.home.pages.events.calendar.now.adapter.HappeningNowAdapter
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.ViewUtils
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

open class HappeningNowFragment : BaseAgendaListFragment<HappeningNowFragmentView, HappeningNowFragmentPresenter>(), HappeningNowFragmentView {

    @BindView(R.id.nest_happening_now)
    lateinit var nestHappeningNow: View

    @Inject
    lateinit var presenterHappeningNow: HappeningNowFragmentPresenter

    /**
     * Set by Builder.build and by the setter in createVariables, and read by updateItem.
     */
    private var currentAgendaState: String? = null

    override val agendaState: String?
        get() = currentAgendaState

    override fun getMvpView(): HappeningNowFragmentView =
        this

    open class Builder : BaseAgendaListFragment.Builder<HappeningNowFragment.Builder, HappeningNowFragment>() {
        private var mAgendaState: String? = null

        override fun getFragmentClass(): Class<HappeningNowFragment> =
            HappeningNowFragment::class.java

        fun withAgendaState(agendaState: String): HappeningNowFragment.Builder {
            mAgendaState = agendaState
            return this
        }

        override fun build(): HappeningNowFragment {
            // Both flags are set on the builder before super.build() returns the fragment.
            setUseAnimation(false)
            setLoaded(true)

            val happeningNowFragment = super.build()
            // The state is assigned after super.build(), once the instance exists.
            happeningNowFragment.currentAgendaState = mAgendaState
            return happeningNowFragment
        }
    }

    override fun getLayoutResId(): Int =
        R.layout.fragment_happening_now

    /**
     * Returns null, so this fragment has no multi-state layout.
     */
    override fun createMultiStateLayout(): MultiStateFrameLayout? =
        null

    /**
     * Coming back to this fragment reloads the sessions, unless refresh was turned off.
     */
    override fun onResumeOnReturn() {
        super.onResumeOnReturn()
        if (isRefreshEnabled) onRetry()
    }

    @Synchronized
    open fun updateNestVisibility(isVisible: Boolean) {
        ViewUtils.setVisible(nestHappeningNow, isVisible)
    }

    /**
     * Runs on every item click from the adapter, before agendaClickListener is told.
     */
    open fun onSessionSelected(session: Session) {
        telemetry.reportHappeningNow(session, componentId)
    }

    override fun showContent() {
        super.showContent()

        updateNestVisibility(true)
    }

    @Synchronized
    override fun updateItem(item: Session, isVisible: Boolean): Boolean {
        var handledItem = super.updateItem(item, isVisible)
        // Exact string match; a null or different state skips the agenda pruning and only updates
        // visibility.
        val isMyAgenda = "MY_AGENDA" == currentAgendaState
        if (isMyAgenda) {
            try {
                val containsAgendaItem = SessionHelper.isInMyAgenda(item)
                if (!containsAgendaItem) {
                    (adapter as AgendaAdapter).removeItem(item)
                    handledItem = true
                } else if (containsAgendaItem && !handledItem) {
                    // Session still in the agenda but not handled: reload the list
                    presenter.loadSessions()
                    handledItem = true
                }
            } catch (e: Exception) {
                Logger.e(logTag, "updateItem: ", e)
            }
        }

        // Visibility follows the adapter size after any removal, whatever the agenda state.
        updateNestVisibility(adapter.getDataSize() > 0)
        return handledItem
    }

    override fun showEmptyState() {
        super.showEmptyState()
        updateNestVisibility(false)
    }

    override fun onRetry() {
        // Calls BaseAgendaListFragment's onRetry explicitly and then reloads through the injected
        // presenter.
        super<BaseAgendaListFragment>.onRetry()
        presenterHappeningNow.loadSessions()
    }

    override fun createVariables(): MutableList<VariableHolder> {
        // Copies the base list so the extra holder can be added.
        val variables = super.createVariables().toMutableList()
        // The setter casts its input to String, so a non-String value throws ClassCastException.
        variables.add(VariableHolder(currentAgendaState, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                this@HappeningNowFragment.currentAgendaState = input as String
            }
        }))
        return variables
    }

    override fun replaceList(baseItemList: ArrayList<Session>, isBlendEnabled: Boolean) {
        super.replaceList(baseItemList, isBlendEnabled)
        updateNestVisibility(ListUtils.isNotEmpty(baseItemList))
    }

    override fun onResume() {
        // Sessions are requested before super.onResume() when the fragment is not marked loaded.
        if (!isLoaded()) {
            onRetry()
        }
        super.onResume()
    }

    override fun createAdapter() =
            HappeningNowAdapter(object : BaseRecyclerAdapter.ItemClickListener<Session> {
                // Order on click: the listener's default handling, then telemetry, then the agenda
                // click listener.
                override fun onItemClick(session: Session) {
                    super.onItemClick(session)
                    onSessionSelected(session)
                    agendaClickListener.onItemClick(session)
                }
            }, sessionClickListener, resolveTimezone(), isRefreshPending, itemClickListener).apply {
                // Lane settings are applied to the adapter before it is returned.
                setLaneAvailable(laneAvailableFlag)
                setNoLaneActive(noLaneActiveFlag)
                setSelectAllActive(selectAllFlag)
                setLaneList(laneTracks)
            }

    override fun getOrientation() = LinearLayoutManager.HORIZONTAL

    override fun createRecyclerView() = super.createRecyclerView().apply {
        // Together with the horizontal orientation, PagerSnapHelper makes the list settle on one
        // item after a fling.
        PagerSnapHelper().attachToRecyclerView(this)
    }

    override fun initVariables() {
        super.initVariables()
        // The first call caches agendaComponent in subComponent, and later calls reuse it.
        var component = subComponent
        if (component == null) {
            component = agendaComponent
            subComponent = component
        }
        // Must run before createPresenter; reading the lateinit presenter before injection throws.
        component.injectHappeningNowFragment(this)
    }

    override fun createPresenter() = presenterHappeningNow
}
