/*
 * Hosts the events home page: a toolbar fragment with a search card, a scroll area where past,
 * upcoming and community list fragments are placed, and a multi-state layout with pull-to-refresh.
 * At initialisation it injects itself through a lazily built events subcomponent, and that same
 * instance is handed to each child list fragment. The presenter loads the event status and calls
 * the show methods for each kind of event present, or showEmptyState when there are none. It
 * reports community changes through onCommunityExistenceChanged, which updates the search text,
 * the search header and the toolbar title together. Search opens from the card or from the
 * header's button, and the search container's elevation follows whether the scroll view is
 * scrolled away from its top.
 */
package com.zalviren.carbon.view.home.pages.events

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.HomeControllerComponent
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.view.event.overview.EventOverviewActivity
import com.zalviren.carbon.view.event.search.EventSearchActivity
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.events.list.community.CommunityListFragment
import com.zalviren.carbon.view.home.pages.events.list.past.PastEventListFragment
import com.zalviren.carbon.view.home.pages.events.list.upcoming.UpcomingEventListFragment
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

class EventsHomeToolbarFragment : BaseToolbarFragment<EventsHomeToolbarView, EventsHomeToolbarPresenter>(), EventsHomeToolbarView {

    @BindView(R.id.ll)
    lateinit var linearSearchContainer: LinearLayout

    @BindView(R.id.cT)
    lateinit var scrollView: NestedScrollView

    @BindView(R.id.tE)
    lateinit var textSearch: TextView

    @BindView(R.id.ff)
    lateinit var cardSearch: CardView

    @BindView(R.id.kJ)
    lateinit var multiStateFrameLayoutEvents: MultiStateFrameLayout

    @BindView(R.id.EJ)
    lateinit var swipeRefreshEvents: SwipeRefreshLayout

    @Inject
    lateinit var presenterEventsToolbar: EventsHomeToolbarPresenter

    @Inject
    lateinit var openUriProvider: OpenUriProvider

    /**
     * Filled by the eventsSubComponent getter. The show methods read this field directly, so it is
     * non-null only after initVariables has run that getter.
     */
    private var subComponent: EventsSubComponent? = null

    /**
     * Clears the text and rebuilds it as the title, a newline and the subtitle. Both parts use the
     * same colour; the title gets third argument 1 and the subtitle null. Repeated calls therefore
     * replace the text instead of adding to it.
     */
    private fun setSearchTitle(view: TextView, @StringRes titleTextResId: Int, @StringRes subtitleTextRes: Int) {
        view.text = ""
        val spannable1 = TextUtilsFrame.getStyledText(ResourceHelper.getStringById(titleTextResId), ResourceHelper.getColor(R.color.l), 1)
        view.append(spannable1)
        view.append("\n")
        val spannable2 = TextUtilsFrame.getStyledText(ResourceHelper.getStringById(subtitleTextRes), ResourceHelper.getColor(R.color.l), null)
        view.append(spannable2)
    }

    private val eventsSubComponent: EventsSubComponent
        get() {
            if (subComponent == null) {
                subComponent = component.plus(EventsModule())
            }
            return subComponent!!
        }

    private val component: HomeControllerComponent
        get() {
            return HomeActivity.getHomeControllerComponent()
        }

    @StringRes
    private fun getSearchTitleRes(hasCommunity: Boolean): Int {
        return if (hasCommunity) R.string.H0 else R.string.c2
    }

    /**
     * Picks the title and subtitle pair by the community flag. updateSearchHeader repeats the same
     * pairs, so both places must change together.
     */
    private fun inflateSearchHeader(@LayoutRes layoutId: Int, hasCommunity: Boolean): View {
        val titleRes: Int
        val subtitleRes: Int
        if (hasCommunity) {
            titleRes = R.string.V1
            subtitleRes = R.string.X1
        } else {
            titleRes = R.string.U1
            subtitleRes = R.string.W1
        }

        // Inflated against the multi-state layout for its layout params but not attached here. The
        // view is handed to setStateView instead.
        val view = LayoutInflater.from(context).inflate(layoutId, multiStateFrameLayoutEvents, false)
        val textUserEventsLabel = view.findViewById<TextView>(R.id.La)
        // The label must exist in this layout, otherwise this throws. The button lookup below is
        // null-safe, so a missing button just gets no listener.
        setSearchTitle(textUserEventsLabel!!, titleRes, subtitleRes)
        val buttonId = R.id.H
        view.findViewById<Button>(buttonId)?.setOnClickListener(View.OnClickListener { view: View -> onSearchClick(view) })
        return view
    }

    private fun onSearchClick(view: View) {
        openSearchScreen()
    }

    private fun updateSearchText(hasEvents: Boolean) {
        // Chooses between two strings by the flag passed in. Every caller in this class passes the
        // community flag.
        textSearch!!.text = if (hasEvents) ResourceHelper.getStringById(R.string.v4) else ResourceHelper.getStringById(R.string.w4)
    }

    private fun onSearchCardClick(view: View) {
        openSearchScreen()
    }

    private fun onSearchScroll(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // canScrollVertically(-1) is true once content is scrolled down from the top. For example,
        // at scrollY 40 the container gets the dimension elevation, and back at scrollY 0 it drops
        // to 0.
        if (view.canScrollVertically(-1)) {
            linearSearchContainer!!.elevation = ResourceHelper.getDimensionById(R.dimen.m)
        } else {
            linearSearchContainer!!.elevation = 0f
        }
    }

    private fun openSearchScreen() {
        Logger.debug(logTag, "openSearchScreen() called")
        // Reads the community flag at click time, not a cached value.
        EventSearchActivity.Builder()
                .withHasCommunity(EventHelper.hasCommunity())
                .start(baseActivity)
    }

    override fun getLayoutResId(): Int {
        return R.layout.b0
    }

    override fun createMultiStateLayout(): MultiStateFrameLayout {
        val layout = multiStateFrameLayoutEvents
        val hasCommunity = EventHelper.hasCommunity()
        // Registers the header as the view for state 4. updateSearchHeader looks it up by the same
        // number, so the two must match.
        layout.setStateView(inflateSearchHeader(R.layout.J2, hasCommunity), 4)
        return layout
    }

    /**
     * Updates the labels of the header view shown by the multi-state layout for the given
     * community state.
     */
    private fun updateSearchHeader(hasCommunity: Boolean) {
        val titleRes: Int
        val subtitleRes: Int
        if (hasCommunity) {
            titleRes = R.string.V1
            subtitleRes = R.string.X1
        } else {
            titleRes = R.string.U1
            subtitleRes = R.string.W1
        }

        // The null checks let this run when no header is registered for state 4 or the label is
        // missing, in which case nothing changes.
        val headerView = multiStateFrameLayoutEvents.getViewForState(4)
        if (headerView != null) {
            val textUserEventsLabel = headerView.findViewById<TextView>(R.id.La)
            if (textUserEventsLabel != null) {
                setSearchTitle(textUserEventsLabel, titleRes, subtitleRes)
            }
        }
    }

    override fun createSwipeRefreshLayout(): SwipeRefreshLayout {
        return swipeRefreshEvents
    }

    override fun getMvpView(): EventsHomeToolbarView {
        return this
    }

    override fun createPresenter(): EventsHomeToolbarPresenter {
        return presenterEventsToolbar
    }

    /**
     * Keeps the search text, header labels and toolbar title in step with the new flag.
     */
    override fun onCommunityExistenceChanged(hasCommunity: Boolean) {
        updateSearchText(hasCommunity)
        updateSearchHeader(hasCommunity)
        setTitleRes(getSearchTitleRes(hasCommunity))
    }

    override fun showUpcomingEvents() {
        // The upcoming, community and past lists each target a different container id, so the
        // presenter can call several of these show methods in one pass.
        showFragment(R.id.J0, UpcomingEventListFragment.Builder()
                .setLoaded(true)
                .setUseAnimation(false)
                .setEventsSubComponent(subComponent)
                .build())
    }

    override fun showEmptyState() {
        super.showEmptyState()
        // Resets the elevation, which onSearchScroll would otherwise leave at its last scrolled
        // value.
        linearSearchContainer.setElevation(0f)
    }

    override fun showCommunityEvents() {
        showFragment(R.id.H0, CommunityListFragment.Builder()
                .setLoaded(true)
                .setUseAnimation(false)
                .setEventsSubComponent(subComponent)
                .build())
    }

    override fun openEventOverview2(event: Event) {
        Logger.debug(logTag, "openEventOverview() called")
        // Community status comes from the event itself, not from the global flag used by search.
        val hasCommunity = EventHelper.isCommunity(event)
        EventOverviewActivity.Builder()
                .setEventId(event.id)
                .setCommunity(hasCommunity)
                .start(baseActivity)
    }

    override fun showPastEvents() {
        showFragment(R.id.O0, PastEventListFragment.Builder()
                .setLoaded(true)
                .setUseAnimation(false)
                .setEventsSubComponent(subComponent)
                .build())
    }

    override fun showErrorDefault() {
        super.showErrorDefault()
        // Same elevation reset as in showEmptyState.
        linearSearchContainer.setElevation(0f)
    }

    override fun getDefaultViewState(): Int {
        // The base class interprets this number; it is separate from the header's state 4.
        return 2
    }

    override fun onRefresh() {
        // Base refresh handling runs first, then the presenter fetches events again and reapplies
        // which lists to show.
        super.onRefresh()
        presenter.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cardSearch.setOnClickListener(View.OnClickListener { v: View -> onSearchCardClick(v) })
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int -> onSearchScroll(v, scrollX, scrollY, oldScrollX, oldScrollY) })

        // Sets the initial search text; later changes arrive through onCommunityExistenceChanged.
        updateSearchText(EventHelper.hasCommunity())
    }

    override fun getTitle(): String {
        return ResourceHelper.getStringById(getSearchTitleRes(EventHelper.hasCommunity()))
    }

    override fun initVariables() {
        super.initVariables()
        // Runs after base initialisation. It injects the presenter returned by createPresenter and
        // creates subComponent for the child fragments.
        this.eventsSubComponent.inject(this)
    }

    /**
     * Supplies this fragment's class to the shared core builder.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, EventsHomeToolbarFragment>() {
        override fun getFragmentClass(): Class<EventsHomeToolbarFragment> {
            return EventsHomeToolbarFragment::class.java
        }
    }
}
