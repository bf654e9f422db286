/*
 * Shows an event's wall as a paginated, pull-to-refresh list of posts, with like, comment, options
 * and poster actions on each post. The Builder stores the wall id, event id, timezone and an
 * optional parent component on the new fragment; initVariables injects through a wall-list
 * subcomponent built from that parent, or from the landing screen's shared one. On view creation
 * the presenter loads the wall, and from then on the adapter's click listeners and the profile
 * flows send user actions either to the presenter or to detail fragments opened in the parent. The
 * "load new items" label doubles as the refreshing indicator and as a refresh trigger.
 */
package com.zalviren.carbon.view.home.pages.events.wall.list

import com.drarerex.frame.provider.widget.dialog.ActionItem
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.dagger.controller.home.wall.WallListModule
import com.zalviren.carbon.dagger.controller.home.wall.WallListSubComponent
import com.zalviren.carbon.model.entity.Connection
import com.zalviren.carbon.model.entity.Post
import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.provider.helper.AttendeeHelper
import com.zalviren.carbon.provider.manager.dialog.CarbonDialogManager
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.ProfileDialogFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.zalviren.carbon.view.home.pages.events.wall.detail.WallPostDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.wall.list.adapter.WallPostAdapter
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.builder.BottomSheetBuilder
import com.drarerex.frame.provider.helper.EndlessScrollListener
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.utils.ViewUtils
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

/**
 * Implements WallListView itself, so getMvpView hands this fragment to the presenter as its view.
 */
class WallListFragment :
    BasePaginatedListFragment<Post, RecyclerView, WallPostAdapter, WallListView, WallListPresenter>(),
    WallListView {

    @BindView(R.id.recycler_view_wall_list)
    lateinit var recyclerViewWallList: RecyclerView

    @BindView(R.id.text_load_new_items)
    lateinit var textLoadNewItems: TextView

    @BindView(R.id.srl_post_list)
    lateinit var srlPostList: SwipeRefreshLayout

    @BindView(R.id.multi_state_frame_layout_wall_list)
    lateinit var multiStateFrameLayoutWallList: MultiStateFrameLayout

    /**
     * Filled only by wallListSubComponent.inject in initVariables; createPresenter returns it, so
     * injection has to run before the presenter is requested.
     */
    @Inject
    lateinit var presenterWallList: WallListPresenter

    @Inject
    lateinit var telemetry: CarbonTelemetryListener

    private var eventLandingComponent: EventLandingSubComponent? = null
    private var wallListComponent: WallListSubComponent? = null

    /**
     * These three stay at their defaults ("" and -1) unless the Builder sets them; eventId -1 also
     * makes checkAction skip the attendee lookup.
     */
    private var timezone: String = ""
    private var wallId: Long = -1
    private var eventId: Long = -1

    override fun getLayoutResId(): Int {
        return R.layout.fragment_wall_list
    }

    override fun initVariables() {
        super.initVariables()
        wallListSubComponent.inject(this)
    }

    override fun createMultiStateLayout(): MultiStateFrameLayout {
        multiStateFrameLayoutWallList.setNoDataIcon(-1)
        // Shown by the multi-state layout when the wall has no posts.
        multiStateFrameLayoutWallList.setNoDataText(R.string.wall_no_posts)
        return multiStateFrameLayoutWallList
    }

    override fun getMvpView(): WallListView {
        return this
    }

    override fun createSwipeRefreshLayout(): SwipeRefreshLayout {
        return srlPostList
    }

    override fun openHome() {
        HomeActivity.Builder()
            .setClearTask(true)
            .start(baseActivity)
    }

    override fun createPresenter(): WallListPresenter {
        return presenterWallList
    }

    /**
     * The five listeners are passed by position, in this order: open post, like, comment, options,
     * poster tapped; reordering them rewires which tap does what.
     */
    override fun createAdapter(): WallPostAdapter {
        return WallPostAdapter(
            timezone,
            object : BaseRecyclerAdapter.ItemClickListener<Post> {
                override fun onItemClicked(item: Post) {
                    Logger.debug(tag, "onItemClicked() called with: post = [$item]")
                    // A plain tap opens the detail without focusing the comment input, while the
                    // comment listener below opens it with focus.
                    openPostDetail(item, false)
                }
            },
            object : BaseRecyclerAdapter.ItemClickListener<Post> {
                override fun onItemClicked(item: Post) {
                    Logger.debug(tag, "onItemClicked() likeClicked called with: post = [$item]")
                    presenter.likePost(item)
                }
            },
            object : BaseRecyclerAdapter.ItemClickListener<Post> {
                override fun onItemClicked(item: Post) {
                    Logger.debug(tag, "onItemClicked() commentClicked called with: post = [$item]")
                    openPostDetail(item, true)
                }
            },
            object : BaseRecyclerAdapter.ItemClickListener<Post> {
                override fun onItemClicked(item: Post) {
                    Logger.debug(tag, "onItemClicked() optionsClicked called with: post = [$item]")
                    // Posts without a profile get no options sheet at all.
                    item.profile?.let { profile ->
                        val bottomSheetBuilder = BottomSheetBuilder()
                        val iconResId: Int
                        // Own posts offer delete and other posts offer report; either way a red
                        // cancel item is added last, which only logs.
                        if (profile.isMyself) {
                            iconResId = R.string.delete_post
                            bottomSheetBuilder.setText(iconResId)
                                .setOnClickListener {
                                    presenter.deletePost(item)
                                }
                        } else {
                            iconResId = R.string.report_post
                            bottomSheetBuilder
                                .setText(iconResId)
                                .setOnClickListener {
                                    presenter.reportPost(item)
                                }
                                .endItem()
                        }
                        bottomSheetBuilder.endItem()
                        dialogManager.showBottomSheet(
                            bottomSheetBuilder.setText(R.string.cancel)
                                .setTextColor(android.R.color.holo_red_light)
                                .setOnClickListener {
                                    Logger.debug(tag, "onClick() cancel called with: v = [$it]")
                                }
                                .endItem()
                        )
                    }
                }
            },
            object : BaseRecyclerAdapter.ItemClickListener<Post> {
                override fun onItemClicked(item: Post) {
                    Logger.debug(tag, "onItemClicked() posterUserClicked called with: post = [$item]")
                    continueWithUser(item, item.profile)
                }
            }
        )
    }

    /**
     * Hides the "load new items" label before asking the presenter to reload.
     */
    override fun onRefresh() {
        super.onRefresh()
        setRefreshing(false)
        presenter.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the ids set by the Builder, so a fragment built without withEventId/withWallId
        // loads with -1 for both.
        presenter.loadWall(eventId, wallId)
        setupLoadNewItemsClick()
    }

    override fun createScrollListener(): EndlessScrollListener {
        return scrollListener
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun createRecyclerView(): RecyclerView {
        return recyclerViewWallList
    }

    /**
     * Here "refreshing" only toggles the visibility of the "load new items" label, not the swipe
     * spinner.
     */
    @Synchronized
    override fun setRefreshing(refreshing: Boolean) {
        ViewUtils.setVisible(textLoadNewItems, refreshing)
    }

    // Lazily falls back to the landing screen's shared component when none was passed in
    private val eventLandingSubComponent: EventLandingSubComponent
        get() {
            var component = eventLandingComponent
            if (component == null) {
                component = EventLandingFragment.getSharedSubComponent()
                eventLandingComponent = component
            }
            return component
        }
    /**
     * Built once from eventLandingSubComponent and cached in wallListComponent, which
     * openPostDetail later passes on so the detail screen shares the same graph.
     */
    private val wallListSubComponent: WallListSubComponent
        get() {
            var component = wallListComponent
            if (component == null) {
                component = eventLandingSubComponent.wallListSubComponent(WallListModule())
                wallListComponent = component
            }
            return component!!
        }

    @Synchronized
    private fun setupLoadNewItemsClick() {
        // Tapping the label hides it and runs the same refresh path as a swipe.
        textLoadNewItems.setOnClickListener {
            setRefreshing(false)
            onRefresh()
        }
    }

    /**
     * Does nothing for a null or unknown profile. Friends open their connection detail, your own
     * profile goes through checkAction (which opens your profile), and anyone else gets a profile
     * dialog whose item taps also go to checkAction with the post's attendee id.
     */
    fun continueWithUser(
        inputPost: Post,
        inputProfile: Profile?
    ) {
        Logger.debug(
            tag,
            "continueWithUser() called with: inputPost = [$inputPost], inputProfile = [$inputProfile]"
        )
        if (inputProfile != null && !inputProfile.isUnknown) {
            val attendeeId = inputPost.attendeeId
            // Reported before branching, so every known profile tap is logged with the event and
            // attendee ids.
            telemetry.reportTwoIds(eventId, attendeeId)
            if (inputProfile.isFriend) {
                openConnectionDetail(inputProfile.connection)
            } else if (inputProfile.isMyself) {
                checkAction(inputProfile, attendeeId)
            } else {
                ProfileDialogFragment.Builder()
                    .setProfile(inputProfile)
                    .setAttendeeId(attendeeId)
                    .setEventId(eventId)
                    .setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<Profile> {
                        override fun onItemClicked(item: Profile) {
                            Logger.debug(tag, "onItemClicked() called with: profile = [$item]")
                            checkAction(item, attendeeId)
                        }
                    })
                    .showInActivity()
            }
        }
    }

    /**
     * Opens the post detail in the parent container with the same timezone and event id;
     * focusCommentInput is true only when it is reached from the comment button.
     */
    override fun openPostDetail(
        post: Post,
        focusCommentInput: Boolean
    ) {
        Logger.debug(
            tag,
            "openPostDetail() called with: post = [$post], focusCommentInput = [$focusCommentInput]"
        )
        telemetry.reportPostAction(post)
        addFragmentToParent(
            viewType,
            WallPostDetailToolbarFragment.Builder()
                .setWallListComponent(wallListComponent)
                .setPost(post)
                .setTimezone(timezone)
                .setFocusComment(focusCommentInput)
                .setEventId(eventId)
                .build()
        )
    }

    /**
     * Checks in priority order: self opens my profile, a friend or a pending request sent by you
     * is removed, a missing or inactive attendee gets a text prompt, and any other profile is
     * blocked.
     */
    private fun checkAction(
        profile: Profile,
        attendeeId: Long
    ) {
        Logger.debug(tag, "checkAction() called with: attendeeProfile = [$profile]")
        KeyboardUtils.hideKeyboard(baseActivity)
        // Skipped when eventId is not positive. For example, with the default -1 the attendee is
        // null, so a non-friend without a pending request always reaches the text prompt, never
        // the block.
        val attendee = if (eventId > 0) AttendeeHelper.getAttendeeItem(eventId, profile.id) else null
        if (profile.isMyself) {
            presenter.openMyProfile()
        } else if (profile.isFriend) {
            presenter.removeConnection(profile.userId)
        } else if (profile.isPending && profile.isSourceMyself) {
            presenter.removeConnection(profile.userId)
        } else if (attendee == null || !attendee.isActive) {
            (dialogManager as CarbonDialogManager).showEditTextDialog(profile.firstName, object : ActionItem.OnEditTextInputPostListener {
                override fun onEditTextInputPost(input: String) {
                  Logger.debug(tag, "OnEditTextInputPost() called with: input = [$input]")
                  // An empty input is not sent; it shows an invalid-input snackbar instead.
                  if (TextUtilsFrame.isNotEmpty(input)) {
                      presenter.sendPostToAttendee(eventId, attendeeId, input)
                  } else {
                      showSnackbarRes(R.string.error_invalid_input)
                  }
                }
            })
        } else {
            presenter.blockAttendee(profile.userId)
        }
    }

    /**
     * A null connection logs an error and shows a snackbar instead of opening anything.
     */
    private fun openConnectionDetail(connection: Connection?) {
        Logger.debug(tag, "openConnectionDetail() called with: connection = [$connection]")
        if (connection != null) {
            addFragmentToParent(
                viewType,
                ConnectionDetailToolbarFragment.Builder()
                    .setViewType(viewType)
                    .setConnectionId(connection.id)
                    .setSourceId(timezone)
                    .build()
            )
        } else {
            Logger.error(tag, "openConnectionDetail: connection is null")
            showSnackbarRes(R.string.error_connection_not_found)
        }
    }

    /**
     * Values are copied onto the fragment's fields in build, after super.build creates the
     * instance.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, WallListFragment>() {
        private var wallId: Long = -1
        private var eventId: Long = -1
        private var eventLandingComponent: EventLandingSubComponent? = null
        private var timezone: String = ""

        override fun getFragmentClass(): Class<WallListFragment> = WallListFragment::class.java

        override fun build(): WallListFragment {
            val fragment = super.build()!!
            fragment.eventLandingComponent = eventLandingComponent
            fragment.wallId = wallId
            fragment.timezone = timezone
            fragment.eventId = eventId
            return fragment
        }

        fun withWallId(wallId: Long): Builder {
            this.wallId = wallId
            return this
        }

        fun withEventId(eventId: Long): Builder {
            this.eventId = eventId
            return this
        }

        /**
         * Passing null, or never calling this, makes the fragment use EventLandingFragment's
         * shared subcomponent.
         */
        fun withEventLandingComponent(eventLandingComponent: EventLandingSubComponent?): Builder {
            this.eventLandingComponent = eventLandingComponent
            return this
        }

        fun withTimezone(timezone: String): Builder {
            this.timezone = timezone
            return this
        }
    }
}
