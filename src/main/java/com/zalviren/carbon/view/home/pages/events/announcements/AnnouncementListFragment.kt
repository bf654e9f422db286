/*
 * Shows the pinned announcements of one component as a list and opens the one that is tapped. The
 * Builder assigns the landing sub-component, component id and timezone directly to the built
 * instance. initVariables then injects the presenter, URI provider and telemetry through the
 * landing sub-component, falling back to the one shared by EventLandingFragment. onViewCreated and
 * onRetry ask the presenter to load by the stored component id, and results come back through the
 * AnnouncementListView the fragment implements. Taps go to showAnnouncement, which lets
 * OpenUrlItemHelper pick the destination and reports a view to telemetry once opening completes.
 */
package com.zalviren.carbon.view.home.pages.events.announcements

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.R2
import com.zalviren.carbon.dagger.controller.home.events.announcement.AnnouncementListModule
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.model.entity.Announcement
import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.event.OpenComponentDetailEvent
import com.zalviren.carbon.provider.helper.ActivityNavigationHelper
import com.zalviren.carbon.provider.helper.OpenUrlItemHelper
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.announcements.adapter.AnnouncementListAdapter
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.event.EventBusManager
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.view.base.BasePresenterImpl
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

class AnnouncementListFragment :
        BaseListFragment<Announcement, RecyclerView, AnnouncementListAdapter, AnnouncementListView, AnnouncementListPresenter>(),
        AnnouncementListView {

    @BindView(R2.id.multiStateFrameLayoutAnnouncementList)
    lateinit var multiStateFrameLayoutAnnouncementList: MultiStateFrameLayout

    @BindView(R2.id.recyclerViewAnnouncementList)
    lateinit var recyclerViewAnnouncementList: RecyclerView

    @Inject
    lateinit var openUriProvider: OpenUriProvider

    @Inject
    lateinit var presenterAnnouncementList: AnnouncementListPresenter

    @Inject
    lateinit var telemetry: CarbonTelemetryListener

    /**
     * Null unless the Builder set it; landingComponentValue fills it from EventLandingFragment on
     * first use.
     */
    private var landingComponent: EventLandingSubComponent? = null

    /**
     * Set only by the Builder; if setComponentId was never called, -1 is what the presenter
     * receives.
     */
    private var componentId = -1L

    /**
     * Passed to the adapter in createAdapter, so it has to be assigned before the adapter is
     * created, which build() does.
     */
    private var timezone = ""
    
    class Builder : BaseFragment.CoreBuilder<Builder, AnnouncementListFragment>() {
        
        private var landingComponent: EventLandingSubComponent? = null

        private var componentId = -1L

        private var timezone = ""

        override fun getFragmentClass() = AnnouncementListFragment::class.java

        /**
         * setLoaded(true) runs before super.build(); the three values are then set as plain fields
         * on the new fragment.
         */
        override fun build(): AnnouncementListFragment {
            setLoaded(true)
            var fragment = super.build()!!
            fragment.landingComponent = landingComponent
            fragment.componentId = componentId
            fragment.timezone = timezone
            return fragment
        }
        
        fun setLandingComponent(landingComponent: EventLandingSubComponent?): Builder {
            this.landingComponent = landingComponent
            return this
        }

        fun setComponentId(componentId: Long): Builder {
            this.componentId = componentId
            return this
        }

        fun setTimezone(timezone: String): Builder {
            this.timezone = timezone
            return this
        }
    }

    override fun getLayoutResId() = R.layout.fragment_announcement_list

    /**
     * The fragment is its own view, so presenter calls such as setItems and showLoadError land
     * here.
     */
    override fun getMvpView(): AnnouncementListView = this

    override fun createPresenter() = presenterAnnouncementList

    /**
     * The click listener hands every tapped item to showAnnouncement; the adapter also receives
     * the timezone and the telemetry listener.
     */
    override fun createAdapter(): AnnouncementListAdapter {
        return AnnouncementListAdapter(object : BaseRecyclerAdapter.ItemClickListener<Announcement> {
            override fun onItemClicked(item: Announcement) {
                Logger.debug(logTag, "onItemClicked() called with: item = [$item]")
                showAnnouncement(item)
            }
        }, timezone, telemetry)
    }
    
    override fun createRecyclerView() = recyclerViewAnnouncementList

    /**
     * Sets the empty-state text on the bound layout before giving it to the base class.
     */
    override fun createMultiStateLayout(): MultiStateFrameLayout {
        multiStateFrameLayoutAnnouncementList.setNoDataIcon(-1)
        multiStateFrameLayoutAnnouncementList.setNoDataText(R.string.announcement_list_no_data)
        return multiStateFrameLayoutAnnouncementList
    }

    /**
     * The base retry runs first, then the same load as in onViewCreated is issued again with the
     * stored component id.
     */
    override fun onRetry() {
        super<BaseListFragment>.onRetry()
        presenter.loadAnnouncements(componentId)
    }

    /**
     * The first load uses the id set by the builder; onRetry repeats the same load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.loadAnnouncements(componentId)
    }

    /**
     * Uses the Builder's sub-component if there is one, otherwise takes the shared one from
     * EventLandingFragment and stores it so later reads reuse it.
     */
    private val landingComponentValue
        get() = landingComponent ?: EventLandingFragment.getSharedSubComponent().apply { landingComponent = this }

    /**
     * OpenUrlItemHelper gets three callbacks: a custom detail or agenda detail fragment is
     * attached through isFragmentTracked, and any other Component is opened by posting an
     * OpenComponentDetailEvent. Both the outer subscription and the inner navigation subscription
     * are added as disposables of this fragment.
     */
    @Synchronized
    private fun showAnnouncement(announcement: Announcement) {
        addDisposable(
                OpenUrlItemHelper.openUrlItem(baseActivity, openUriProvider, announcement,
                        object : OnAsyncSetter<CustomDetailToolbarFragment> {
                            override fun onResult(customDetailToolbarFragment: CustomDetailToolbarFragment) {
                                isFragmentTracked(customDetailToolbarFragment)
                            }
                        }, object : OnAsyncSetter<AgendaDetailToolbarFragment> {
                            override fun onResult(agendaDetailToolbarFragment: AgendaDetailToolbarFragment) {
                                isFragmentTracked(agendaDetailToolbarFragment)
                            }
                        }, object : OnAsyncSetter<Component> {
                            override fun onResult(component: Component) {
                                super.onResult(component)
                                val manager: EventBusManager = BasePresenterImpl.getEventBusManager()
                                // Other components open through a detail event on the bus
                                addDisposable(
                                        ActivityNavigationHelper.navigate(manager,
                                                OpenComponentDetailEvent(component.typeId, component.id))
                                                .subscribeWith(WorkerDisposableCompletableObserver(this@AnnouncementListFragment, true))
                                )
                            }
                        }).subscribeWith(object : WorkerDisposableCompletableObserver(this@AnnouncementListFragment, true) {
                    // Reached only when openUrlItem completes without error, so a failed open
                    // reports no announcement view.
                    override fun onComplete() {
                        super.onComplete()
                        telemetry.reportAnnouncementView(announcement)
                    }
                })
        )
    }

    /**
     * Attaches the fragment to the parent under this fragment's viewType; both callers ignore the
     * returned Boolean.
     */
    @Synchronized
    private fun isFragmentTracked(fragment: BaseFragment<*, *>): Boolean {
        return addFragmentToParent(viewType, fragment)
    }

    override fun initVariables() {
        super.initVariables()
        // Injection happens here with a new AnnouncementListModule; the @Inject fields, including
        // the presenter that createPresenter returns, are lateinit and can only be read after this
        // call.
        landingComponentValue.announcementListSubComponent(AnnouncementListModule()).inject(this)
    }
}
