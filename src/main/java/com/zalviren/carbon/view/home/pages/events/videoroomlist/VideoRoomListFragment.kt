/*
 * Fragment that lists the video rooms of one event component in a RecyclerView, with a search box
 * that filters the adapter and two nested multi-state layouts. Component and event ids come from
 * the Builder or are restored through createVariables, and initVariables injects the presenter
 * from the event landing subcomponent. On each onResume the fragment first hands any recorded
 * refresh timestamp to the presenter, then asks it to join the video room for the current ids. The
 * presenter drives the view through showLoading, showEmptyState, setItems and updateItem, and each
 * filter result picks the empty or normal inner state.
 */
package com.zalviren.carbon.view.home.pages.events.videoroomlist

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.dagger.controller.home.events.videoroomlist.VideoRoomModule
import com.zalviren.carbon.model.entity.VideoRoom
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.zalviren.carbon.view.home.pages.events.videoroomlist.adapter.VideoRoomListAdapter
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.BreadcrumbHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@StabilityInferred(parameters = 0)
class VideoRoomListFragment : BaseListFragment<
        VideoRoom,
        RecyclerView,
        VideoRoomListAdapter,
        VideoRoomListView,
        VideoRoomListPresenter>(), VideoRoomListView {

    @BindView(R.id.multi_state_frame_layout)
    lateinit var multiStateFrameLayout: MultiStateFrameLayout

    @BindView(R.id.multi_state_frame_layout_inner)
    lateinit var multiStateFrameLayoutInner: MultiStateFrameLayout

    @BindView(R.id.image_back)
    lateinit var imageBack: View

    @BindView(R.id.text_title)
    lateinit var textTitle: TextView

    @BindView(R.id.search_view)
    lateinit var searchView: SearchView

    @BindView(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView

    @Inject
    lateinit var presenterVideoRoomList: VideoRoomListPresenter

    @Inject
    protected lateinit var telemetryListener: CarbonTelemetryListener

    /**
     * Both ids stay -1 until set by the Builder or restored from saved variables.
     */
    private var componentId: Long = -1L
    private var eventId: Long = -1L

    private var eventLandingComponent: EventLandingSubComponent? = null

    /**
     * Set to the current time by hideEmptyState and handed to presenter.removeVideoRoom on the
     * next onResume. It is 0 when nothing is pending and is kept across restores through
     * createVariables.
     */
    private var refreshTimestamp: Long = 0

    private fun consumePendingRefresh() {
        // Passes 0 when no timestamp was recorded. Clearing the field afterwards makes each
        // recorded value go to the presenter once.
        presenter.removeVideoRoom(refreshTimestamp)
        refreshTimestamp = 0
    }

    @Synchronized
    private fun resetSearchFilter() {
        // Called after setItems so a fresh list is filtered with an empty query. The text in the
        // search view is not changed.
        filterItems("")
    }

    @Synchronized
    private fun filterItems(query: String) {
        filterAdapter(query, adapter)
    }

    @Synchronized
    private fun filterAdapter(
        query: String,
        adapter: VideoRoomListAdapter
    ) {
        val filterPart = if (TextUtilsFrame.isNotEmpty(query)) query else ""

        // The lambda runs once filtering has finished. It decides the view state from
        // adapter.itemCount, and the count argument is only logged. For example, 0 visible rooms
        // shows the empty state, and 3 calls refreshRooms.
        adapter.filter
            .filter(filterPart) { count: Int ->
                try {
                    val itemCount = adapter.itemCount
                    Logger.d(logTag, "onFilterComplete() called with: size = [$itemCount] count = [$count]")
                    // Only react when the filtered adapter is still the one shown
                    if (adapter == adapter) {
                        if (itemCount <= 0) showEmptyState()
                        else refreshRooms()
                    }
                } catch (e: Exception) {
                    // Exceptions in the completion callback are logged as breadcrumbs so a failed
                    // state change does not crash the filter.
                    BreadcrumbHelper.logException(logTag, "onFilterComplete: ", e)
                }

            }
    }

    private fun setInnerViewState(viewState: Int) {
        // Only the inner layout's state changes here: refreshRooms uses 0, showLoadingState uses 1
        // and showEmptyState uses 4.
        multiStateFrameLayoutInner.setViewState(viewState)
    }

    //region Data

    private var componentName: String? = null

    fun setComponentId(componentId: Long) {
        this.componentId = componentId
    }

    fun setEventId(eventId: Long) {
        this.eventId = eventId
    }

    private fun getComponentName(): String? {
        // Caches the component's name on first use. If no component or name is found, the field
        // stays null and the lookup repeats on every call.
        if (componentName == null) {
            val component = ComponentHelper.getComponent(getComponentId())
            componentName = component?.name
        }
        return componentName
    }

    private fun getEventLandingComponent(): EventLandingSubComponent {
        // Uses the subcomponent passed through the Builder when there is one. Otherwise it takes
        // the shared one from EventLandingFragment, and the !! throws if that is null as well.
        if (eventLandingComponent == null) {
            eventLandingComponent = EventLandingFragment.getSharedSubComponent()
        }
        return eventLandingComponent!!
    }

    //endregion

    override fun createMultiStateLayout(): MultiStateFrameLayout {
        // The retry listener and no-data text go on the inner layout, while the outer layout is
        // what the base class gets back.
        multiStateFrameLayoutInner.setRetryListener(this)
        multiStateFrameLayoutInner.setNoDataText(
            ResourceHelper.getString(
                R.string.no_data_component,
                getComponentName()
            )
        )
        return multiStateFrameLayout
    }

    override fun reapplyFilter() {
        // Runs the filter again with the text currently typed in the search view.
        filterItems(searchView.query.toString())
    }

    override fun refreshRooms() {
        setInnerViewState(0)
    }

    override fun showErrorDefault() {
        // Errors are shown as the empty state, with no separate error screen.
        showEmptyState()
    }

    override fun showLoading() {
        showLoadingState()
    }

    fun showLoadingState() {
        setInnerViewState(1)
    }

    override fun showEmptyState() {
        setInnerViewState(4)
    }

    override fun hideEmptyState() {
        // Records the time instead of changing any layout state. consumePendingRefresh passes it
        // to the presenter on the next onResume.
        refreshTimestamp = DateHelper.currentTimeMillis()
    }

    override fun getComponentId(): Long {
        return componentId
    }

    override fun getEventId(): Long {
        return eventId
    }

    override fun onRetry() {
        // After the base retry, the fragment joins the video room again with the current ids.
        super<BaseListFragment>.onRetry()
        presenter.joinVideoRoom(getEventId(), getComponentId())
    }

    override fun updateItem(videoRoom: VideoRoom, refresh: Boolean): Boolean {
        // Example: with 3 items shown and orderValue 7, the room goes to index min(3, 7) = 3, the
        // end. If the base update did not find the room and this is not a refresh, a room of this
        // component is inserted there. If the base did update it, the room is moved inside
        // sourceItems while that list is locked. Either path calls retryLoad and returns true.
        // Calls with refresh set return the base result unchanged.
        synchronized(this) {
            val updated = super.updateItem(videoRoom, refresh)
            if (!updated && !refresh) {
                try {
                    if (videoRoom.componentId == getComponentId() && adapter != null) {
                        adapter.insertItem(
                            videoRoom, Math.min(
                                adapter.itemCount,
                                videoRoom.orderValue
                            )
                        )
                        presenter.retryLoad()
                        return true
                    }
                } catch (e: Exception) {
                    Logger.e(logTag, "updateItem: ", e)
                }
            }

            if (updated && !refresh) {
                try {
                    // moveItem's result decides whether retryLoad runs. When it is false, the base
                    // result is returned.
                    if (adapter != null) if (synchronized(adapter.sourceItems) { ListUtils.moveItem(
                            adapter.sourceItems,
                            videoRoom,
                            Math.min(
                                adapter.itemCount,
                                videoRoom.orderValue
                            )
                        ) }
                    ) {
                        presenter.retryLoad()
                        return true
                    }
                } catch (e: Exception) {
                    Logger.e(logTag, "updateItem: ", e)
                }
            }

            return updated
        }
    }

    /**
     * Returns a new list, so callers can change it without touching the adapter's items.
     */
    override val roomList: ArrayList<VideoRoom>
        get() = ArrayList(adapter.items)

    override fun getLayoutResId(): Int = R.layout.fragment_video_room_list

    override fun createPresenter(): VideoRoomListPresenter = presenterVideoRoomList

    override fun getMvpView(): VideoRoomListView = this

    override fun createVariables(): MutableList<VariableHolder> {
        // Each holder pairs a current value with a setter that restores it. The order here is
        // componentId, eventId, refreshTimestamp and componentName, and each restored value is
        // cast to Long or String.
        val variables = super.createVariables()
        variables.add(
            VariableHolder(getComponentId(), object : OnAsyncSetter<Any> {
                override fun onResult(value: Any) {
                    setComponentId(value as Long)
                }
            }
            ))
        variables.add(
            VariableHolder(getEventId(), object : OnAsyncSetter<Any> {
                override fun onResult(value: Any) {
                    setEventId(value as Long)
                }
            }
            ))
        variables.add(
            VariableHolder(refreshTimestamp, object : OnAsyncSetter<Any> {
                override fun onResult(value: Any) {
                    refreshTimestamp = value as Long
                }
            }
            ))
        variables.add(
            VariableHolder(getComponentName(), object : OnAsyncSetter<Any> {
                override fun onResult(value: Any) {
                    componentName = value as String
                }
            }
            ))

        return variables
    }

    override fun initVariables() {
        // The injection must run before createPresenter reads presenterVideoRoomList, because
        // reading an unset lateinit property throws.
        super.initVariables()
        getEventLandingComponent().videoRoomSubComponent(VideoRoomModule()).inject(this)
    }

    override fun onResume() {
        super.onResume()
        // The pending timestamp is handed over before the presenter is asked to join the room
        // again.
        consumePendingRefresh()
        presenter.joinVideoRoom(getEventId(), getComponentId())
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The back button goes back, and the title shows the cached component name, which may be
        // null.
        imageBack.setOnClickListener { goBack() }
        textTitle.text = getComponentName()


        setupSearchView()
    }

    private fun setupSearchView() {
        // The hint includes the component name, and the text listener is installed when the
        // observable is subscribed.
        searchView.queryHint =
            ResourceHelper.getString(R.string.search_hint_component, getComponentName())

        addDisposable(
            Observable.create<String> { emitter ->
                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    // Every keystroke is emitted, but debounce lets through only the last text
                    // after 250 ms of quiet. For example, typing "abc" quickly filters once, with
                    // "abc".
                    override fun onQueryTextChange(newText: String): Boolean {
                        emitter.onNext(newText)
                        return true
                    }

                    override fun onQueryTextSubmit(query: String): Boolean {
                        // Submitting hides the keyboard and emits the query through the same
                        // debounce.
                        KeyboardUtils.hideKeyboard(baseActivity)
                        emitter.onNext(query)
                        return true
                    }
                })
            }
                .debounce(250, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                    DisposableObserver<String>() {

                    override fun onNext(query: String) {
                        // Runs on the main thread because of observeOn.
                        filterItems(query)
                    }

                    override fun onError(e: Throwable) {
                        Logger.e(logTag, "onError: ", e)
                    }

                    override fun onComplete() {
                        Logger.d(logTag, "onComplete() called")
                    }
                })
        )
    }

    override fun setItems(videoRoomList: ArrayList<VideoRoom>) {
        // After the base stores the new list, the filter is reset to an empty query.
        super.setItems(videoRoomList)

        resetSearchFilter()
    }

    override fun onDestroyView() {
        // The keyboard is hidden while the base activity is still reachable, before the base
        // teardown.
        KeyboardUtils.hideKeyboard(baseActivity)
        super.onDestroyView()
    }

    override fun createRecyclerView(): RecyclerView =
        recyclerView

    override fun createItemDecoration(): RecyclerView.ItemDecoration? = null

    /**
     * Clicking a row passes that room to presenter.openVideoRoom.
     */
    override fun createAdapter(): VideoRoomListAdapter =
        VideoRoomListAdapter(object :
            BaseRecyclerAdapter.ItemClickListener<VideoRoom> {
            override fun onItemClick(item: VideoRoom) {
                presenter.openVideoRoom(item)
            }
        })

    /**
     * A class for creating/building [VideoRoomListFragment]
     *
     */
    class Builder : BaseFragment.CoreBuilder<Builder, VideoRoomListFragment>() {

        // The Builder's ids default to 0, unlike the fragment's -1, so build always overwrites the
        // fragment's values.
        private var componentId: Long = 0

        private var eventId: Long = 0

        // May stay null, in which case the fragment fetches the shared subcomponent lazily.
        private var eventLandingComponent: EventLandingSubComponent? =
            null

        override fun getFragmentClass(): Class<VideoRoomListFragment> {
            return VideoRoomListFragment::class.java
        }

        override fun build(): VideoRoomListFragment {
            // The fields are set on the instance returned by the base build, after the base has
            // created it.
            val fragment = super.build()
            fragment.eventLandingComponent = eventLandingComponent
            fragment.setComponentId(componentId)
            fragment.setEventId(eventId)
            return fragment
        }

        fun withComponentId(componentId: Long): Builder {
            this.componentId = componentId
            return this
        }

        fun withEventId(eventId: Long): Builder {
            this.eventId = eventId
            return this
        }

        fun withEventLandingComponent(eventLandingComponent: EventLandingSubComponent?): Builder {
            this.eventLandingComponent = eventLandingComponent
            return this
        }
    }

}
