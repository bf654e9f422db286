/*
 * Shows an event's banners as a horizontal strip that snaps to one banner at a time, advances on
 * its own and reports views and clicks to telemetry. Builder stores the id in the arguments;
 * onViewCreated reads it and asks the presenter to load, which answers through showItems. A 4.5 s
 * interval scrolls to the next banner while the strip is idle, visible and not covered by the
 * loading popup. Any scroll clears that interval; the return to idle restarts it, reports the
 * visible banner and moves the position back into the looping range.
 */
package com.zalviren.carbon.view.home.pages.events.banner

import android.os.Bundle
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Banner
import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.event.OpenComponentDetailEvent
import com.zalviren.carbon.provider.helper.ActivityNavigationHelper
import com.zalviren.carbon.provider.helper.OpenUrlItemHelper
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.provider.widget.EventLoadingPopupWindow
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.banner.adapter.BannerAdapter
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.widget.OnAsyncGetter
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.provider.widget.SpeedyLinearLayoutManager
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.view.base.BasePresenterImpl
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.observers.DisposableObserver

import java.util.concurrent.TimeUnit

import javax.inject.Inject

@StabilityInferred(parameters = 0)
class BannersFragment : BaseListFragment<Banner, RecyclerView, BannerAdapter, BannerView, BannerPresenter>(), BannerView {
    @BindView(R.id.multi_state_frame_layout_banner)
    lateinit var multiStateFrameLayoutBanner: MultiStateFrameLayout

    /**
     * Filled by injectBannersFragment in initVariables and returned by createPresenter.
     */
    @Inject lateinit var bannerPresenter: BannerPresenter

    @BindView(R.id.recycler_banner_list)
    lateinit var recyclerBannerList: RecyclerView

    /**
     * Set only by Builder.build and never saved to the arguments; while it is null isPopupShowing
     * reports false and auto-scroll may run.
     */
    private var popupWindowGetter: OnAsyncGetter<EventLoadingPopupWindow, Void>? = null
    /**
     * This is set by Builder.build and kept in the arguments; it stays -1 until then.
     */
    private var bannerId: Long = -1L

    companion object {
        private const val ARG_BANNER_ID = "banner_id"
    }

    @Inject lateinit var openUriProvider: OpenUriProvider
    @Inject lateinit var telemetry: CarbonTelemetryListener

    /**
     * Holds the pager interval subscriptions; it is cleared whenever scrolling leaves the idle
     * state, apart from the fragment's other disposables.
     */
    private val animationDisposables = CompositeDisposable()

    @Synchronized
    private fun openBannerDetail(banner: Banner) {
        // OpenUrlItemHelper picks the target and calls one of three setters: either detail
        // fragment is added to the parent under viewType, and a Component is opened by posting
        // OpenComponentDetailEvent with its typeId and id. The click reaches telemetry only in
        // onComplete, so an open that ends in error reports nothing.
        addDisposable(OpenUrlItemHelper.open(
            baseActivity,
            openUriProvider,
            banner,
            object : OnAsyncSetter<CustomDetailToolbarFragment> {
                override fun onResult(customDetailToolbarFragment: CustomDetailToolbarFragment) {
                    addFragmentToParent(viewType, customDetailToolbarFragment)
                }
            },
            object : OnAsyncSetter<AgendaDetailToolbarFragment> {
                override fun onResult(agendaDetailToolbarFragment: AgendaDetailToolbarFragment) {
                    addFragmentToParent(viewType, agendaDetailToolbarFragment)
                }
            },
            object : OnAsyncSetter<Component> {
                override fun onResult(component: Component) {
                    super.onResult(component)
                    addDisposable(ActivityNavigationHelper.navigate(
                        BasePresenterImpl.getEventBusManager(),
                        OpenComponentDetailEvent(component.typeId, component.id)
                    ).subscribeWith(WorkerDisposableCompletableObserver(this@BannersFragment, true)))
                }
            }).subscribeWith(object : WorkerDisposableCompletableObserver(this, true) {
            override fun onComplete() {
                super.onComplete()
                telemetry.reportBannerClick(banner)
            }
        }))
    }

    /**
     * CompositeDisposable.add returns false, and disposes the interval at once, if the composite
     * was already disposed.
     */
    private fun addAnimationDisposable(d: Disposable): Boolean =
        animationDisposables.add(d)

    private fun clearAnimationDisposable() {
        Logger.d(logTag, "clearAnimationDisposable() called")
        // clear disposes the current intervals but leaves the composite usable, so
        // startPagerInterval can add new ones afterwards.
        animationDisposables.clear()
    }

    override fun onResumeOnReturn() {
        super.onResumeOnReturn()
        // Reports the visible banner again when the user comes back to this screen.
        trackCurrentBanner()
    }

    private fun setupBannerScrolling() {
        // Hands the whole animation composite to addDisposable with the fragment's other
        // subscriptions, so intervals added to it later are covered as well.
        addDisposable(animationDisposables)
        recyclerBannerList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // When we're static, try to loop or restart
                        trackCurrentBanner()
                        // A new interval starts at each idle, so the next automatic step comes 4.5
                        // s after the last scroll rather than on the old schedule.
                        startPagerInterval()
                        loopPagerPositionOf(recyclerView)
                    }
                    else -> {
                        // If we're actively scrolling, stop
                        clearAnimationDisposable()
                    }
                }
            }
        })
        // Starts the first interval before any scroll has happened.
        startPagerInterval()
    }

    private fun isPopupShowing(): Boolean {
        // The getter's result is cast to a nullable popup, so a missing getter or a null result
        // both read as not showing.
        val popupWindow = (popupWindowGetter?.get() as EventLoadingPopupWindow?)

        return popupWindow?.isShowing ?: false
    }

    private fun startPagerInterval() {
        Logger.d(logTag, "setPagerInterval() called")

        // First tick after 4500 ms, then every 4500 ms, on the main thread, so onTick can touch
        // the RecyclerView directly.
        val observer = Observable.interval(4500L, 4500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<Any>() {
                override fun onNext(seconds: Any) {
                    onTick((seconds as Number).toLong())
                }

                override fun onError(e: Throwable) {
                    Logger.e(logTag, "onError: ", e)
                }

                override fun onComplete() {
                    Logger.d(logTag, "onComplete() called")
                }

                private fun onTick(seconds: Long) {
                    val scrollState = recyclerBannerList.scrollState
                    // A tick is skipped, not queued, while the popup shows, the list moves or the
                    // fragment is hidden; the interval keeps running.
                    if (!isPopupShowing() && scrollState == RecyclerView.SCROLL_STATE_IDLE && isVisible && adapter != null) {
                        scrollToNextBanner()
                    }
                }

                private fun scrollToNextBanner() {
                    val layoutManager = recyclerBannerList.layoutManager as LinearLayoutManager?
                    if (layoutManager != null) {
                        val getAdapter = adapter
                        // This is the last index: itemCount minus one.
                        val totalNumberOfBanners = getAdapter.itemCount - 1

                        // Needs at least two items; with one banner there is nothing to advance
                        // to.
                        if (totalNumberOfBanners > 0) {
                            val currentPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                            // Wraps to the start: with 3 items the last index is 2, so position 1
                            // moves to 2 and position 2 moves to 0; NO_POSITION (-1) gives 0.
                            val nextPosition = if (currentPosition + 1 > totalNumberOfBanners) 0 else currentPosition + 1

                            // Smooth scrolling leaves the idle state, which clears this very
                            // interval in the scroll listener; the idle state at the end starts a
                            // fresh one.
                            recyclerBannerList.smoothScrollToPosition(nextPosition)
                        }
                    }
                }
            })

        addAnimationDisposable(observer)
    }

    /**
     * Used only by trackCurrentBanner: telemetry is reported only while the fragment is resumed
     * and visible, has items and the popup is hidden.
     */
    private fun canAutoScroll(): Boolean =
        isFragmentResumed() && isVisible && adapter.items.isNotEmpty() && !isPopupShowing()

    /**
     * Informs the telemetry listener to track the current visible banner
     */
    @Synchronized
    private fun trackCurrentBanner() {
        if (!canAutoScroll()) return
        val recyclerLayout = recyclerBannerList.layoutManager

        if (recyclerLayout != null && recyclerLayout is LinearLayoutManager) {
            val currentBannerPosition = recyclerLayout.findFirstCompletelyVisibleItemPosition()
            // NO_POSITION means no banner is fully on screen, as in mid-swipe, so nothing is
            // reported.
            if (currentBannerPosition == RecyclerView.NO_POSITION) return

            val bannerAdapter = adapter ?: return
            val currentBanner = bannerAdapter.getItem(currentBannerPosition)

            Logger.d(logTag, "trackCurrentBanner() called")
            telemetry.reportBanner(currentBanner)
        }
    }

    /**
     * Moves the pager back into its looping range once scrolling has stopped
     *
     * @param recyclerView The RecyclerView where the banners are displayed
     */
    @Synchronized
    private fun loopPagerPositionOf(recyclerView: RecyclerView) {
        // The branch below is chosen from the first visible position and its remainder modulo this
        // item count.
        val totalNumberOfBanners = adapter.items.size

        if (totalNumberOfBanners > 0 && !isPopupShowing()) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?

            if (layoutManager != null) {
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val referenceStartPosition = totalNumberOfBanners

                val circularFirstVisibleItemPosition = firstVisibleItemPosition % totalNumberOfBanners
                // Example with 3 items: position 4 leaves remainder 1 and jumps to 1; position 5
                // is above 3 with remainder 2 and jumps to 2; positions 2, 3 and 6 match nothing;
                // position 0 jumps to 3 with the current offset negated. With one item the
                // remainder is always 0, so only position 0 moves, and NO_POSITION (-1) never
                // matches.
                if (firstVisibleItemPosition != 1 && circularFirstVisibleItemPosition == 1) {
                    // Jump to position 1
                    layoutManager.scrollToPosition(1)
                } else if (firstVisibleItemPosition != 1 && firstVisibleItemPosition > totalNumberOfBanners && circularFirstVisibleItemPosition > 1) {
                    // Jump to circular position
                    layoutManager.scrollToPosition(circularFirstVisibleItemPosition)
                } else if (firstVisibleItemPosition == 0) {
                    // We're at position 0
                    layoutManager.scrollToPositionWithOffset(referenceStartPosition, -recyclerView.computeHorizontalScrollOffset())
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Both resume paths report, but trackCurrentBanner returns early unless canAutoScroll
        // holds.
        trackCurrentBanner()
    }

    /**
     * Replaces the strip; without banners the empty state shows.
     */
    override fun showItems(banners: ArrayList<Banner>) {
        setItems(banners)
        if (banners.isEmpty()) showEmptyState() else showContent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getLong falls back to the field's current value, so without the argument the load runs
        // with -1.
        arguments?.let { bannerId = it.getLong(ARG_BANNER_ID, bannerId) }
        // The load is requested before the scroll listener exists; its results arrive later
        // through showItems.
        presenter.loadBannersForEvent(bannerId)
        setupBannerScrolling()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_banners

    override fun createMultiStateLayout(): MultiStateFrameLayout = multiStateFrameLayoutBanner

    override fun getMvpView(): BannerView = this

    override fun createPresenter(): BannerPresenter = bannerPresenter

    override fun createAdapter(): BannerAdapter = BannerAdapter(object :
        BaseRecyclerAdapter.ItemClickListener<Banner> {
        override fun onItemClicked(banner: Banner) {
            Logger.d(logTag, "onItemClicked() called with: item = [$banner]")
            openBannerDetail(banner)
        }
    })

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Horizontal orientation is what gives computeHorizontalScrollOffset in
        // loopPagerPositionOf a value to restore.
        return SpeedyLinearLayoutManager(baseActivity, RecyclerView.HORIZONTAL, 250.toFloat())
    }

    override fun createRecyclerView(): RecyclerView {
        // PagerSnapHelper makes each fling settle on one banner, so after scrolling one item is
        // fully visible and findFirstCompletelyVisibleItemPosition returns it for tracking and for
        // the next automatic step.
        val pagerSnapHelper = PagerSnapHelper()

        pagerSnapHelper.attachToRecyclerView(recyclerBannerList)

        return recyclerBannerList
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun initVariables() {
        super.initVariables()

        // Fills the @Inject fields from the landing screen's shared subcomponent; createPresenter
        // reads bannerPresenter, so calling it before this throws
        // UninitializedPropertyAccessException.
        EventLandingFragment.getSharedSubComponent().injectBannersFragment(this)
    }

    @StabilityInferred(parameters = 0)
    class Builder : BaseFragment.CoreBuilder<Builder, BannersFragment>() {
        /**
         * Stays -1 when setBannerId is never called, and that -1 is still written to the
         * arguments.
         */
        private var bannerId = -1L
        private var popupWindowGetter: OnAsyncGetter<EventLoadingPopupWindow, Void>? = null

        override fun getFragmentClass(): Class<BannersFragment> = BannersFragment::class.java

        fun setBannerId(bannerId: Long): Builder {
            this.bannerId = bannerId

            return this
        }

        fun setPopupWindowGetter(popupWindowGetter: OnAsyncGetter<EventLoadingPopupWindow, Void>?): Builder {
            this.popupWindowGetter = popupWindowGetter

            return this
        }

        override fun build(): BannersFragment {
            val bannersFragment = super.build()
            // These are assigned to the instance after super.build(); bannerId is also kept in
            // the argument bundle.
            val args = bannersFragment.arguments ?: Bundle()
            args.putLong(ARG_BANNER_ID, bannerId)
            bannersFragment.arguments = args
            // Also set on the instance so the field holds the id even before onViewCreated reads
            // the arguments.
            bannersFragment.bannerId = bannerId
            bannersFragment.popupWindowGetter = popupWindowGetter

            return bannersFragment
        }
    }
}
