/*
 * Lists the polls of one event component and lets the user vote on a poll by tapping it. The
 * Builder copies component, event, session and live-stream ids into the fragment. initVariables
 * injects the presenter from a polling sub-component derived from EventLandingFragment's shared
 * one. onViewCreated then asks that presenter to load polls or, for missing or non-positive ids,
 * shows an error and goes back. The id fields are also registered as variable holders whose
 * setters write results back through the companion.
 */
package com.zalviren.carbon.view.event.polling

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.R2
import com.zalviren.carbon.dagger.controller.home.events.polling.PollingModule
import com.zalviren.carbon.dagger.controller.home.events.polling.PollingSubComponent
import com.zalviren.carbon.model.entity.Poll
import com.zalviren.carbon.view.event.polling.adapter.PollsAdapter
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

class PollingListFragment : BaseListFragment<Poll, RecyclerView, PollsAdapter, PollingListFragmentView, PollingListFragmentPresenter>(),
    PollingListFragmentView {

    private companion object {

        /**
         * Used from the item click listener to reach the presenter when submitting votes.
         */
        fun getPresenter(fragment: PollingListFragment) = fragment.presenter

        fun setEventId(fragment: PollingListFragment, eventId: Long?) {
            fragment.eventId = eventId
        }

        fun setComponentId(fragment: PollingListFragment, componentId: Long?) {
            fragment.componentId = componentId
        }

        fun setLiveStreamId(fragment: PollingListFragment, liveStreamId: Long?) {
            fragment.liveStreamId = liveStreamId
        }

        fun setSessionId(fragment: PollingListFragment, sessionId: Long?) {
            fragment.sessionId = sessionId
        }
    }

    @Inject
    lateinit var presenterPolling: PollingListFragmentPresenter

    @BindView(R2.id.msflPollingList)
    lateinit var msflPollingList: MultiStateFrameLayout

    @BindView(R2.id.recyclerPollingList)
    lateinit var recyclerPollingList: RecyclerView

    private var componentId: Long? = null
    private var sessionId: Long? = null
    private var liveStreamId: Long? = null
    private var eventId: Long? = null
    private var eventsComponent: PollingSubComponent? = null

    /**
     * Synchronized on this fragment, so concurrent first calls create only one sub-component;
     * later calls return the cached one.
     */
    @Synchronized
    private fun getPollingComponent(): PollingSubComponent {
        if (eventsComponent == null) {
            eventsComponent = EventLandingFragment.getSharedSubComponent().pollingSubComponent(PollingModule())
        }
        return eventsComponent!!
    }

    override fun getLayoutResId() = R.layout.fragment_polling_list

    override fun createMultiStateLayout(): MultiStateFrameLayout {
        return msflPollingList
    }

    override fun getMvpView() = this

    override fun createPresenter(): PollingListFragmentPresenter {
        return presenterPolling
    }

    override fun createAdapter(): PollsAdapter {
        // The listener ignores a null item; a non-null poll reaches submitVote only when it is not
        // ongoing and has a selectedOption.
        return PollsAdapter(object : BaseRecyclerAdapter.ItemClickListener<Poll?> {
            override fun onItemClick(item: Poll?) {
                super.onItemClick(item)

                if (item != null) {
                    // no vote is submitted for a poll in the "ongoing" state
                    if (item.pollState == "ongoing") {
                        return
                    }

                    val selectedOption = item.selectedOption
                    if (selectedOption != null) {
                        // submit vote
                        getPresenter(this@PollingListFragment).submitVote(item, selectedOption)
                    }
                }
            }
        })
    }

    override fun onRetry() {
        super<BaseListFragment>.onRetry()
        presenter.refresh()
    }

    override fun createVariables(): MutableList<VariableHolder> {
        val variables = super.createVariables()
        // Each holder pairs a field's current value with a setter that writes a result back
        // through the companion; a result that is not a Long makes the cast throw.
        variables.add(VariableHolder(componentId, object : OnAsyncSetter<Any> {
            override fun onResult(result: Any) {
                setComponentId(this@PollingListFragment, result as Long?)
            }
        }))
        variables.add(VariableHolder(eventId, object : OnAsyncSetter<Any> {
            override fun onResult(result: Any) {
                setEventId(this@PollingListFragment, result as Long?)
            }
        }))
        variables.add(VariableHolder(sessionId, object : OnAsyncSetter<Any> {
            override fun onResult(result: Any) {
                setSessionId(this@PollingListFragment, result as Long?)
            }
        }))
        variables.add(VariableHolder(liveStreamId, object : OnAsyncSetter<Any> {
            override fun onResult(result: Any) {
                setLiveStreamId(this@PollingListFragment, result as Long?)
            }
        }))
        return variables
    }

    override fun getPolls(): ArrayList<Poll> {
        // Returns a new list holding the adapter's items, so changes to that list do not alter the
        // adapter's own list, though the Poll objects themselves are shared.
        return ArrayList(adapter.getItems())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both ids must be positive. componentId 0 or eventId -1 shows the error and leaves, while
        // componentId 12 with eventId 7 loads polls; sessionId and liveStreamId may stay null.
        if (componentId == null || componentId!! <= 0 || eventId == null || eventId!! <= 0) {
            showSnackbarRes(R.string.polling_load_error)
            // Leaves the screen through the activity's back handling rather than loading anything.
            baseActivity.onBackPressed()

        } else {
            presenter.loadPolls(componentId!!, eventId!!, sessionId, liveStreamId)
        }
    }

    /**
     * Null here means no item animator or item decoration is supplied for the list.
     */
    override fun createItemAnimator(): RecyclerView.ItemAnimator? {
        return null
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun createRecyclerView(): RecyclerView {
        return recyclerPollingList
    }

    override fun initVariables() {
        super.initVariables()
        getPollingComponent().inject(this)
    }

    class Builder : BaseFragment.CoreBuilder<Builder, PollingListFragment>() {

        private var eventId: Long? = null
        private var componentId: Long? = null
        private var liveStreamId: Long? = null
        private var sessionId: Long? = null

        override fun getFragmentClass(): Class<PollingListFragment> {
            return PollingListFragment::class.java
        }

        fun setEventId(eventId: Long?): Builder {
            this.eventId = eventId
            return this
        }

        override fun build(): PollingListFragment {
            // useAnimation and the loaded flag are set on this builder before super.build creates
            // the fragment.
            useAnimation = false
            setLoaded(true)

            // The two-argument setters here are the outer companion's, writing into the new
            // fragment; the Builder's one-argument setters only fill the builder's own fields.
            return super.build().also {
                setEventId(it, eventId)
                setLiveStreamId(it, liveStreamId)
                setSessionId(it, sessionId)
                setComponentId(it, componentId)
            }
        }

        fun setComponentId(componentId: Long?): Builder {
            this.componentId = componentId
            return this
        }

        fun setLiveStreamId(liveStreamId: Long?): Builder {
            this.liveStreamId = liveStreamId
            return this
        }

        fun setSessionId(sessionId: Long?): Builder {
            this.sessionId = sessionId
            return this
        }

    }

}
