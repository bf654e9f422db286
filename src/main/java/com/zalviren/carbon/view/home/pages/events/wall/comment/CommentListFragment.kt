/*
 * Shows a paginated list of comments on a wall post and routes taps and swipes on them to the
 * presenter. In initVariables the fragment injects its presenter and telemetry from a
 * sub-component derived from the event landing's shared sub-component. In onViewCreated it asks
 * the presenter to load with the event, post and attendee ids. Tapping a comment opens the
 * connection detail for friends, and for anyone else a profile dialog whose action goes through
 * checkAction to one presenter call. Swiping the user's own comment calls dismissComment. The
 * Builder copies ids and views into the fragment, and createVariables registers the ids so they
 * can be written back later.
 */
package com.zalviren.carbon.view.home.pages.events.wall.comment

import com.drarerex.frame.provider.widget.dialog.ActionItem
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.wall.WallListModule
import com.zalviren.carbon.dagger.controller.home.wall.detail.WallPostDetailModule
import com.zalviren.carbon.dagger.controller.home.wall.detail.WallPostDetailSubComponent
import com.zalviren.carbon.model.entity.AttendeeItem
import com.zalviren.carbon.model.entity.Comment
import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.provider.helper.AttendeeHelper
import com.zalviren.carbon.provider.manager.dialog.CarbonDialogManager
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.ProfileDialogFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.zalviren.carbon.view.home.pages.events.wall.comment.adapter.CommentAdapter
import com.zalviren.carbon.view.home.pages.events.wall.comment.adapter.CommentViewHolder
import com.drarerex.frame.extension.saveVariable
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.EndlessScrollListener
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.utils.ViewUtils
import com.drarerex.frame.provider.widget.swipe.ItemTouchHelperCallback
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

class CommentListFragment : BasePaginatedListFragment<Comment, RecyclerView, CommentAdapter, CommentListView, CommentListPresenter>(), CommentListView {

    @Inject
    lateinit var presenterCommentList: CommentListPresenter

    @BindView(R.id.progress_top)
    lateinit var progressTop: ProgressBar

    @BindView(R.id.multi_state_layout)
    lateinit var multiStateFrameLayoutCommentList: MultiStateFrameLayout

    @BindView(R.id.recycler_view_list)
    lateinit var recyclerViewCommentList: RecyclerView

    /**
     * Cached sub-component: the Builder may set it, and getWallPostDetailComponent reuses a
     * non-null value instead of building a new one.
     */
    private var component: WallPostDetailSubComponent? = null

    @Inject
    lateinit var telemetry: CarbonTelemetryListener

    /**
     * Supplied from outside through the Builder and may be null, in which case visibility updates
     * from the presenter are dropped.
     */
    private var loadNewItemsView: TextView? = null
    /**
     * The adapter gets whichever list this field holds when createAdapter runs, so the Builder's
     * list is used only if build assigns it first.
     */
    private var comments: ArrayList<Comment> = arrayListOf()
    /**
     * Passed to the adapter and reused as the source id when opening a connection detail.
     */
    private var commentText: String = ""
    /**
     * -1 means unset; checkAction looks up the attendee only when eventId is above zero.
     */
    private var eventId: Long = -1
    private var postId: Long = -1
    private var attendeeId: Long = -1

    override fun getLayoutResId(): Int = R.layout.fragment_comment_list

    override fun createMultiStateLayout(): MultiStateFrameLayout? {
        multiStateFrameLayoutCommentList.setNoDataIcon(View.NO_ID)
        return multiStateFrameLayoutCommentList
    }

    override fun createPresenter(): CommentListPresenter {
        return this.presenterCommentList
    }

    override fun navigateHome() {
        HomeActivity.Builder()
                .start(baseActivity)
        // The wall screen is finished once home is started, so back does not return to it.
        baseActivity?.finish()
    }

    override fun createAdapter(): CommentAdapter {
        return CommentAdapter(this.comments,
                object : BaseRecyclerAdapter.ItemClickListener<Comment> {
                  override fun onItemClicked(comment: Comment) {
                    Logger.debug(logTag, "onItemClicked() called with: comment = [$comment]")
                    // This local shadows the fragment's attendeeId field, so telemetry, the dialog
                    // and checkAction use the comment author's id and not the fragment's.
                    val attendeeId = comment.attendeeId
                    telemetry.reportTwoIds(eventId, attendeeId)
                    val stepCommentProfile = comment.profile

                    // reroute to connection detail page if is already connected.
                    val connection = stepCommentProfile.connection
                    // A null connection, or one that is not a friend, falls through to the profile
                    // dialog.
                    if (connection != null && connection.isFriend) {
                        showConnectionDetail(connection.id)
                        return
                    }

                    // Connection isn't established here, show the profile dialog.
                    ProfileDialogFragment.Builder()
                            .setProfile(stepCommentProfile)
                            .setAttendeeId(attendeeId)
                            .setEventId(eventId)
                            .setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<Profile> {
                              override fun onItemClicked(profile: Profile) {
                                Logger.debug(logTag, "onItemClicked() called with: profile = [$profile]")
                                // Uses the comment's profile and attendeeId captured by the outer
                                // click, not the profile argument passed to this callback.
                                checkAction(stepCommentProfile, attendeeId)
                              }
                            })
                            .showInActivity()
                  }
                },
                commentText,
                object : BaseRecyclerAdapter.ItemClickListener<Comment> {
                  override fun onItemClicked(item: Comment) {
                    Logger.debug(logTag, "onItemClicked() itemDismiss called with: item = [$item]")
                    presenter.dismissComment(eventId, item)
                  }
                })
    }

    @Synchronized
    fun resetEndlessScroll() {
        scrollListener?.reset()
    }

    fun refreshWithProgress() {
        // The top progress bar stays visible until showContent hides it after the reload.
        ViewUtils.setVisible(progressTop, true)
        onRefresh()
    }

    override fun getMvpView(): CommentListView {
        return this
    }

    @Synchronized
    fun setLoadNewItemsView(loadNewItemsView: TextView?) {
        this.loadNewItemsView = loadNewItemsView
    }

    override fun createScrollListener(): EndlessScrollListener? {
        return null
    }

    override fun createVariables(): List<VariableHolder> {
        // The base list is force-unwrapped, and each entry pairs the field's current value with a
        // setter that writes a restored value back into that field.
        return super.createVariables()!!.apply {
            saveVariable(this, commentText) { input -> commentText = input }
            saveVariable(this, eventId) { eventId = it }
            saveVariable(this, postId) { postId = it }
            saveVariable(this, attendeeId) { attendeeId = it }
        }
    }

    override fun onRefresh() {
        // The base class refresh runs first, then the presenter reloads the comments.
        super.onRefresh()
        presenter.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelperCallback(adapter, false, true) {
            // Only rows whose holder allows it (the user's own comments) can be swiped away.
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val holder = viewHolder as? CommentViewHolder
                // Returning 0 gives the row no drag or swipe directions, so ItemTouchHelper
                // ignores gestures on it.
                return if (holder != null && holder.isSwipeEnabled()) super.getMovementFlags(recyclerView, viewHolder) else 0
            }
        })
        itemTouchHelper.attachToRecyclerView(recyclerViewCommentList)

        // Runs after super.onViewCreated, so the ids set by the Builder or restored through
        // createVariables are the ones passed.
        presenter.loadInitialState(eventId, postId, attendeeId)
    }

    @Synchronized
    override fun updateLoadNewItemsVisibility(isVisible: Boolean) {
        Logger.debug(logTag, "updateLoadNewItemsVisibility() called with: isVisible = [$isVisible]")
        // Without a view handed in through the Builder, the call only logs.
        if (loadNewItemsView != null) {
            ViewUtils.setVisible(loadNewItemsView!!, isVisible)
        }
    }

    /**
     * Shows or hides the "new comments" view handed in by the Builder, as the presenter does.
     */
    fun setLoadNewItemsVisible(isVisible: Boolean) {
        updateLoadNewItemsVisibility(isVisible)
    }

    private fun checkAction(profile: Profile, attendeeId: Long) {
        Logger.debug(logTag, "checkAction() called with: commentProfile = [$profile]")
        KeyboardUtils.hideKeyboard(baseActivity)
        // With eventId at -1 or 0 there is no lookup, so the active-attendee branch below can
        // never match.
        val attendeeItem: AttendeeItem? = when {
            eventId > 0 -> AttendeeHelper.getAttendeeItem(eventId, profile.id)
            else -> null
        }

        when {
            profile.isMyself -> presenter.onMyselfClicked()
            profile.isFriend -> presenter.removeConnection(profile.userId)
            (profile.isPending && profile.isSourceMyself) -> {
                // current user is the one who is sending the invitation, able to cancel it.
                presenter.removeConnection(profile.userId)
            }
            // A missing attendee item counts as inactive.
            attendeeItem?.isActive ?: false -> {
                presenter.sendConnectionRequest(profile.userId)
            }
            else -> (dialogManager as CarbonDialogManager).showEditTextDialog(profile.firstName, object : ActionItem.OnEditTextInputPostListener {
                override fun onEditTextInputPost(input: String) {
                  Logger.debug(logTag, "OnEditTextInputPost() called with: input = [$input]")
                  // able to allow other to input message
                  if (TextUtilsFrame.isNotEmpty(input)) {
                      presenter.postComment(eventId, attendeeId, input)
                  } else {
                      showSnackbarRes(R.string.error_empty_message)
                  }
                }
            })
        }
    }

    @Synchronized
    private fun showConnectionDetail(connectionId: Long): Boolean {
        // The same viewType goes to the detail fragment and to addFragmentToParent, and
        // commentText is passed as the source id.
        val dialogFragment = ConnectionDetailToolbarFragment.Builder()
                .setViewType(viewType)
                .setConnectionId(connectionId)
                .setSourceId(commentText)
                .build()
        // The Boolean from addFragmentToParent is returned, but the click handler ignores it.
        return addFragmentToParent(viewType, dialogFragment)
    }

    override fun showContent() {
        super.showContent()
        ViewUtils.setVisible(progressTop, false)
    }

    override fun createRecyclerView(): RecyclerView {
        return recyclerViewCommentList
    }

    private fun getWallPostDetailComponent(): WallPostDetailSubComponent {
        // The chain is built only once; later calls return the cached instance.
        if (component == null) {
            component = EventLandingFragment
                    .getSharedSubComponent()
                    .wallListSubComponent(WallListModule())
                    .plus(WallPostDetailModule())
        }
        return component!!
    }

    override fun initVariables() {
        super.initVariables()
        // Injection happens here, so createPresenter and telemetry can't be used before
        // initVariables has run.
        getWallPostDetailComponent().inject(this)
    }

    /**
     * Holds the same fields as the fragment, with the same defaults, and build copies each one
     * across.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, CommentListFragment>() {
        private var component: WallPostDetailSubComponent? = null
        private var loadNewItemsView: TextView? = null
        private var comments: ArrayList<Comment> = arrayListOf()
        private var commentText: String = ""
        private var eventId: Long = -1
        private var postId: Long = -1
        private var attendeeId: Long = -1

        fun setPostId(postId: Long): Builder {
            this.postId = postId
            return this
        }

        fun setEventId(eventId: Long): Builder {
            this.eventId = eventId
            return this
        }

        fun setAttendeeId(attendeeId: Long): Builder {
            this.attendeeId = attendeeId
            return this
        }

        override fun build(): CommentListFragment {
            val fragment = super.build()!!
            fragment.component = component
            fragment.commentText = commentText
            fragment.eventId = eventId
            fragment.postId = postId
            fragment.attendeeId = attendeeId
            // Goes through the fragment's synchronized setter instead of assigning the field
            // directly.
            fragment.setLoadNewItemsView(loadNewItemsView)
            fragment.comments = comments
            return fragment
        }

        override fun getFragmentClass(): Class<CommentListFragment> = CommentListFragment::class.java

        fun setLoadNewItemsView(loadNewItemsView: TextView?): Builder {
            this.loadNewItemsView = loadNewItemsView
            return this
        }

        /**
         * The argument is stored as commentText.
         */
        fun setCommentText(timezone: String): Builder {
            this.commentText = timezone
            return this
        }

        fun setComponent(component: WallPostDetailSubComponent?): Builder {
            this.component = component
            return this
        }

    }
}
