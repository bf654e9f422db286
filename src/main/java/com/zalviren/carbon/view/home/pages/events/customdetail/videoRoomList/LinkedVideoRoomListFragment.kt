/*
 * Shows a titled list of video rooms supplied through the nested Builder and opens the room a user
 * taps, after reporting the tap to telemetry with parentId and itemId. Dagger injection comes from
 * one of two subcomponents: one the Builder supplied, or one built lazily from
 * EventLandingFragment's shared subcomponent. Ban alerts use a two-step handshake with the
 * presenter. When a ban notification event arrives, the presenter calls recordPauseTime to store
 * the current time. On the next onResume, that time goes back to the presenter, which decides
 * whether to show the alert, and the stored value is then cleared.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList

import android.view.View
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailSubComponent
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailModule
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailSubComponent
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule
import com.zalviren.carbon.model.entity.VideoRoom
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList.adapter.LinkedVideoRoomListAdapter
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import javax.inject.Inject

@StabilityInferred(parameters = 0)
class LinkedVideoRoomListFragment :
    BaseListFragment<VideoRoom, RecyclerView, LinkedVideoRoomListAdapter, LinkedVideoRoomListView, LinkedVideoRoomListPresenter>(),
    LinkedVideoRoomListView {


    @Inject
    lateinit var telemetry: CarbonTelemetryListener

    /**
     * Set by the Builder, or created and cached by getCustomItemDetailComponent.
     */
    private var customItemDetailComponent: CustomItemDetailSubComponent? = null

    private var agendaDetailComponent: AgendaDetailSubComponent? = null

    /**
     * Returns the cached component, or builds the agenda-to-agenda-detail chain from the shared
     * subcomponent and caches it through also so later calls reuse it.
     */
    private fun getAgendaDetailComponent() = agendaDetailComponent
        ?: EventLandingFragment.getSharedSubComponent()
            .agendaSubComponent(AgendaModule())
            .agendaDetailSubComponent(AgendaDetailModule())
            .also {
                agendaDetailComponent = it
            }

    private fun getCustomItemDetailComponent() = customItemDetailComponent
        ?: EventLandingFragment.getSharedSubComponent()
            .customListSubComponent(CustomListModule())
            .customItemDetailSubComponent(CustomItemDetailModule())
            .also {
                customItemDetailComponent = it
            }

    /**
     * These three are overwritten by Builder.build; when built that way, parentId and itemId
     * default to -1 rather than 0 and are used only for telemetry on item clicks.
     */
    private var title: String = ""
    private var parentId: Long = 0
    private var itemId: Long = 0

    @BindView(R.id.recyclerView)
    protected lateinit var recyclerView: RecyclerView

    @BindView(R.id.textTitle)
    protected lateinit var textTitle: TextView

    @Inject
    lateinit var linkedVideoRoomListPresenter: LinkedVideoRoomListPresenter

    /**
     * createAdapter passes whatever list this field references at that time; build() replaces it
     * with the caller's list reference.
     */
    private var videoRooms = ArrayList<VideoRoom>()
    /**
     * Read by the presenter through the view interface when starting a video room.
     */
    override var eventId: Long = -1L

    override fun getLayoutResId() = R.layout.fragment_linked_video_room_list

    // Time of the last ban notification, checked again on resume
    private var pausedAt: Long = 0

    /**
     * Called by the presenter each time a ban notification event is received; a later event
     * overwrites an earlier one.
     */
    override fun recordPauseTime() {
        pausedAt = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        checkBanOnResume()
    }

    /**
     * Passes the stored time and then resets it to 0, so a notification at time T is handed over
     * on one resume only; later resumes pass 0 until another event arrives.
     */
    private fun checkBanOnResume() {
        presenter.notifyIfBanned(pausedAt)
        pausedAt = 0
    }

    /**
     * Injects with whichever component the Builder supplied, preferring the custom item detail
     * one. If neither was supplied, a new custom item detail component is built and used.
     */
    override fun initVariables() {
        super.initVariables()
        when {
            customItemDetailComponent != null -> getCustomItemDetailComponent()?.injectLinkedVideoRoomListFragment(
                this
            )
            agendaDetailComponent != null -> getAgendaDetailComponent()?.injectLinkedVideoRoomListFragment(
                this
            )
            else -> getCustomItemDetailComponent()?.injectLinkedVideoRoomListFragment(this)
        }
    }

    /**
     * Delegates to the base implementation first, then writes the Builder title into the bound
     * textTitle view; with the default empty title the text stays blank.
     */
    override fun postCreateView(rootView: View): View {
        return super.postCreateView(rootView).also {
            textTitle.text = title
        }
    }

    override fun getMvpView() = this

    override fun createPresenter() = linkedVideoRoomListPresenter

    /**
     * Null clicks are ignored. For a room, telemetry is reported before the presenter opens it,
     * and opening is skipped if presenter is null.
     */
    override fun createAdapter() =
        LinkedVideoRoomListAdapter(videoRooms, object : BaseRecyclerAdapter.ItemClickListener<VideoRoom> {
            override fun onItemClicked(videoRoom: VideoRoom?) {
                Logger.debug(logTag, "onItemClicked() called with: videoRoom = [$videoRoom]")
                videoRoom?.let {
                    telemetry.reportVideoRoom(parentId, itemId, it)
                    presenter?.openVideoRoom(it)
                }
            }
        })

    override fun createRecyclerView() = recyclerView

    /**
     * Fluent builder; every with method stores its argument and returns the same Builder through
     * apply.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, LinkedVideoRoomListFragment>() {
        private var customItemDetailComponent: CustomItemDetailSubComponent? = null
        private var agendaDetailComponent: AgendaDetailSubComponent? = null
        private var videoRooms: ArrayList<VideoRoom> = ArrayList()
        private var eventId = -1L
        private var title: String = ""
        private var parentId: Long = -1
        private var itemId: Long = -1

        fun withVideoRooms(itemList: ArrayList<VideoRoom>) =
            apply { this.videoRooms = itemList }

        fun withCustomItemDetailComponent(customItemList: CustomItemDetailSubComponent?) =
            apply { this.customItemDetailComponent = customItemList }

        fun withAgendaDetailComponent(agendaDetailComponent: AgendaDetailSubComponent?) =
            apply { this.agendaDetailComponent = agendaDetailComponent }

        fun withEventId(eventId: Long) = apply { this.eventId = eventId }
        fun withTitle(title: String) = apply { this.title = title }
        fun withParentId(parentId: Long) = apply { this.parentId = parentId }
        fun withItemId(itemId: Long) = apply { this.itemId = itemId }

        override fun getFragmentClass() = LinkedVideoRoomListFragment::class.java

        /**
         * Throws if the base builder returns null; otherwise copies every stored value onto the
         * new fragment, overwriting the fragment's own defaults.
         */
        override fun build() = super.build()!!.apply {
            this.title = this@Builder.title
            this.customItemDetailComponent = this@Builder.customItemDetailComponent
            this.videoRooms = this@Builder.videoRooms
            this.agendaDetailComponent = this@Builder.agendaDetailComponent
            this.eventId = this@Builder.eventId
            this.parentId = this@Builder.parentId
            this.itemId = this@Builder.itemId
        }
    }
}
