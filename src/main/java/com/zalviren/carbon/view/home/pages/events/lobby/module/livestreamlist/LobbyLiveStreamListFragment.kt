/*
 * Shows a lobby block's live streams as a vertical list. In compact mode it caps the list at three
 * and shows an action view that opens the full list. Views bound from
 * fragment_lobby_live_stream_list are handed to BaseLobbyChildListFragment through the create
 * methods, giving the base its list, container, title, action and state-switching views. A tap on
 * a row goes to the presenter's openLiveStream, and showLiveStream opens the stream's detail
 * screen on the parent. The presenter is injected in initVariables from the shared event landing
 * subcomponent.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.livestreamlist

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.dagger.controller.home.events.lobby.LobbyModule
import com.zalviren.carbon.model.entity.LiveStream
import com.zalviren.carbon.model.entity.LobbyBlockContent
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.zalviren.carbon.view.home.pages.events.livestream.LiveStreamDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListAdapter
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListFragment
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.view.fragment.nest.NestFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

@StabilityInferred(parameters = 0)
class LobbyLiveStreamListFragment :
    BaseLobbyChildListFragment<LobbyBlockContent, LobbyLiveStreamListView>(),
    LobbyLiveStreamListView {

    @Inject
    lateinit var presenterLiveStreamList: LobbyLiveStreamListPresenter

    @BindView(7030)
    lateinit var frameLiveStreamList: FrameLayout

    @BindView(7652)
    lateinit var msflLiveStreamList: MultiStateFrameLayout

    @BindView(7849)
    lateinit var recyclerView: RecyclerView

    @BindView(8227)
    lateinit var textShowMore: TextView

    @BindView(8235)
    lateinit var textTitle: TextView

    private var landingSubComponent: EventLandingSubComponent? = null

    private val landingSubComponent_nn: EventLandingSubComponent
        inline get() {
            var value = landingSubComponent
            if (value == null) {
                value = EventLandingFragment.getSharedSubComponent()
                landingSubComponent = value
            }

            return value
        }

    override fun getLayoutResId(): Int
        = R.layout.fragment_lobby_live_stream_list

    /**
     * The multi-state layout, container, action and title views returned below are the bound
     * fields above. These methods only work once binding has run, because reading a lateinit field
     * that is not set throws.
     */
    override fun createMultiStateLayout(): MultiStateFrameLayout? {
        return msflLiveStreamList
    }

    override fun createContainerView(): ViewGroup {
        return frameLiveStreamList
    }

    override fun createActionView(): TextView {
        return textShowMore
    }

    override fun createNameView(): TextView {
        return textTitle
    }

    /**
     * Opens the detail screen for the stream's event and id. It records this lobby as the referrer
     * by passing the type LOBBY and parentId.
     */
    override fun showLiveStream(liveStream: LiveStream) {
        addFragmentToParent(
            viewType,
            LiveStreamDetailToolbarFragment.Builder()
                .setComponentId(liveStream.eventId)
                .setLiveStreamId(liveStream.id)
                .setReferrerType("LOBBY")
                .setReferrerId(parentId)
                .build(),
        )
    }

    /**
     * Only the block id and view type are carried over, with compact off, so the pushed list shows
     * every live stream.
     */
    public override fun onActionClicked() {
        addFragmentToParent(
            viewType,
            NestFragment.Builder()
                .withTitle(title)
                .withFragment(
                    LobbyLiveStreamListFragment.Builder()
                        .withCompact(false)
                        .withBlockId(blockId)
                        .setViewType(viewType)
                        .build(),
                )
                .build(),
        )
    }

    override fun getMvpView() = this

    override fun createLayoutManager(): LinearLayoutManager? {
        return LinearLayoutManager(baseActivity)
    }

    override fun createPresenter(): LobbyLiveStreamListPresenter? {
        return presenterLiveStreamList
    }

    override fun createAdapter(): BaseLobbyChildListAdapter<LobbyBlockContent>? {
        return LobbyLiveStreamListAdapter(object : BaseRecyclerAdapter.ItemClickListener<LobbyBlockContent> {
            override fun onItemClick(content: LobbyBlockContent?) {
                // The default handler runs first. Then non-null content is forwarded to the
                // presenter together with parentId, and a tap with null content is ignored.
                super.onItemClick(content)

                if (content != null) {
                    presenterLiveStreamList.openLiveStream(parentId, content)
                }
            }
        })
    }

    override fun setItems(itemList: ArrayList<LobbyBlockContent?>) {
        // The compact layout shows at most three live streams and offers the action view for the rest
        var liveStreamList = itemList
        if (isCompactLayout()) {
            // For example, five streams show the first three, and the action view is set to
            // emptyVisibility, which this class takes from the base; three or fewer streams hide
            // it. Outside compact mode the list passes through and the action view is not touched.
            if (itemList.size > 3) {
                actionView?.visibility = emptyVisibility
                val compactItemList: List<LobbyBlockContent?> = itemList.take(3)
                liveStreamList = ArrayList<LobbyBlockContent?>(compactItemList)
            } else {
                actionView?.visibility = View.GONE
            }
        }

        super.setItems(liveStreamList)
    }

    override fun createRecyclerView(): RecyclerView? {
        return recyclerView
    }

    override fun initVariables() {
        super.initVariables()

        // This must run before createPresenter reads presenterLiveStreamList. That field is
        // lateinit and throws if read while unset, and the click listener reads it too.
        landingSubComponent_nn.lobbySubComponent(LobbyModule())!!.inject(this)
    }

    /**
     * This Builder only names the fragment class; the setters called on it come from
     * BaseLobbyChildListFragment.Builder.
     */
    class Builder : BaseLobbyChildListFragment.Builder<
        LobbyBlockContent,
        LobbyLiveStreamListView,
        LobbyLiveStreamListFragment,
        >() {
        override fun getFragmentClass(): Class<LobbyLiveStreamListFragment> {
            return LobbyLiveStreamListFragment::class.java
        }
    }
}
