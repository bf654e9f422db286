/*
 * Renders one wall post's detail screen, with the author header, caption, image, like and comment
 * counts, an embedded comment list and a comment input box. The post either arrives already set by
 * Builder, in which case onViewCreated binds it at once, or is loaded by the presenter from
 * eventId and postId. showPost and bindPost draw it, and user actions such as liking, commenting,
 * deleting, reporting and tapping a profile are passed to the presenter together with eventId. The
 * autoLoadComments flag is set true by refresh or a cleared input and false after each showPost,
 * and it decides whether showPost rebuilds the comment list or only offers the load-new button.
 * The Dagger graph comes from lazily cached subcomponents and must be injected in initVariables
 * before the presenter or telemetry is touched.
 */
package com.zalviren.carbon.view.home.pages.events.wall.detail

import com.drarerex.frame.provider.widget.dialog.ActionItem
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.OnClick
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.wall.WallListModule
import com.zalviren.carbon.dagger.controller.home.wall.WallListSubComponent
import com.zalviren.carbon.dagger.controller.home.wall.detail.WallPostDetailModule
import com.zalviren.carbon.dagger.controller.home.wall.detail.WallPostDetailSubComponent
import com.zalviren.carbon.model.entity.AttendeeItem
import com.zalviren.carbon.model.entity.Post
import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.provider.helper.AttendeeHelper
import com.zalviren.carbon.provider.helper.ChatHelper
import com.zalviren.carbon.provider.manager.dialog.CarbonDialogManager
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.ProfileDialogFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.zalviren.carbon.view.home.pages.events.wall.comment.CommentListFragment
import com.zalviren.carbon.view.home.pages.events.wall.likerlist.LikerListToolbarFragment
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.extension.bindVariable
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.builder.BottomSheetBuilder
import com.drarerex.frame.provider.helper.BreadcrumbHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.utils.ViewUtils
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.ImageZoomActivity
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

/**
 * MVP view for a single post. createPresenter returns the injected field, so it only works after
 * initVariables has run the injection, since a lateinit read before that throws.
 */
class WallPostDetailToolbarFragment : BaseToolbarFragment<WallPostDetailView, WallPostDetailPresenter>(), WallPostDetailView {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_wall_post_detail
    }

    /**
     * Filled by the post detail subcomponent in initVariables and handed to the base class through
     * createPresenter.
     */
    @Inject
    lateinit var presenterWallPostDetail: WallPostDetailPresenter

    override fun getMvpView(): WallPostDetailView = this

    /**
     * The two bound layouts below are passed to the base class through createMultiStateLayout and
     * createSwipeRefreshLayout, so the base class's loading and refresh handling acts on these
     * exact views.
     */
    @BindView(R.id.srl_post_detail)
    lateinit var srlPostDetail: SwipeRefreshLayout

    @BindView(R.id.multi_state_post_detail)
    lateinit var multiStateFrameLayoutPostDetail: MultiStateFrameLayout

    override fun createMultiStateLayout(): MultiStateFrameLayout {
        return multiStateFrameLayoutPostDetail
    }

    override fun createSwipeRefreshLayout(): SwipeRefreshLayout {
        return srlPostDetail
    }

    /**
     * The scroll container used by scrollToTopComment, by the delayed step of focusCommentInput
     * and by the bottom-reach listener installed in bindPost.
     */
    @BindView(R.id.nested_scroll_wall_post_detail)
    lateinit var nestedScrollView: NestedScrollView

    override fun createPresenter(): WallPostDetailPresenter {
        return presenterWallPostDetail
    }

    /**
     * The like and comment action row. Its text colours and icons are switched by updateLikedState
     * and updateCommentedState, and its click listeners are rebound on each showPost.
     */
    @BindView(R.id.linear_like)
    lateinit var linearLike: LinearLayout
    @BindView(R.id.image_like)
    lateinit var imageLike: ImageView

    @BindView(R.id.text_like)
    lateinit var textLike: TextView

    @BindView(R.id.linear_comment)
    lateinit var linearComment: LinearLayout
    @BindView(R.id.image_comment)
    lateinit var imageComment: ImageView

    @BindView(R.id.text_comment)
    lateinit var textComment: TextView

    /**
     * Receives a post-view report from trackPostView and an event/attendee id pair each time a
     * profile dialog opens.
     */
    @Inject
    lateinit var telemetry: CarbonTelemetryListener

    /**
     * The post being shown. Builder sets it before the view exists, and showPost replaces it.
     * While it is null, onViewCreated asks the presenter to load the post by id instead of binding
     * it directly.
     */
    private var post: Post? = null

    /**
     * The value -1 means no id has been set yet. Builder or the variable holders in
     * createVariables overwrite it.
     */
    private var postId = -1L
    private var eventId = -1L
    /**
     * Used to turn post.createdAt into a zoned date for the relative time label, and passed on to
     * the comment list and liker list builders.
     */
    private var timezone = ""

    /**
     * A one-shot request to open the keyboard on the comment input. The first bindPost consumes it
     * and resets it to false.
     */
    private var pendingCommentFocus = false
    /**
     * May be supplied by Builder. When it is still null, getWallListComponent creates one from
     * EventLandingFragment's shared subcomponent.
     */
    private var wallListComponent: WallListSubComponent? = null

    private var postDetailComponent: WallPostDetailSubComponent? = null

    /**
     * Reuses the Builder's component when one was given, otherwise derives one once and caches it,
     * so every later call returns the same instance.
     */
    private fun getWallListComponent(): WallListSubComponent {
        if (wallListComponent == null) {
            wallListComponent = EventLandingFragment.getSharedSubComponent().wallListSubComponent(WallListModule())
        }
        return wallListComponent!!
    }

    /**
     * Builds the post detail subcomponent on top of the wall list component and caches it. The
     * comment list and liker list builders receive this same cached instance through the field, so
     * the injection and the child screens share one graph.
     */
    private fun getPostDetailComponent(): WallPostDetailSubComponent {
        if (postDetailComponent == null) {
            postDetailComponent = getWallListComponent().plus(WallPostDetailModule())
        }
        return postDetailComponent!!
    }

    /**
     * Init dependencies
     */
    override fun initVariables() {
        super.initVariables()

        // Injection must happen here, because the presenter, telemetry and dialog code all read
        // lateinit fields that stay unset until inject runs.
        getPostDetailComponent().inject(this)
    }

    /**
     * Adds postId, timezone and eventId to the base holder list. Each entry pairs the current
     * value with a lambda that writes a new value back into the field. Neither post nor
     * pendingCommentFocus is registered, so when post is null onViewCreated depends on these ids
     * to load the post.
     */
    override fun createVariables(): MutableList<VariableHolder> {
        // The !! throws a NullPointerException if the base class returns null here.
        val holderArray = super.createVariables()!!
        bindVariable(holderArray, postId) { input: Long ->
            postId = input
        }
        bindVariable(holderArray, timezone) { input: String ->
            timezone = input
        }
        bindVariable(holderArray, eventId) { input: Long ->
            eventId = input
        }
        return holderArray
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Returns 1 once a comment list fragment has been created and defers to the base default until
     * then.
     */
    override fun getDefaultViewState(): Int {
        return if (commentListFragment != null) {
            1
        } else {
            super.getDefaultViewState()
        }
    }

    override fun onDestroyView() {
        // Hides the keyboard before the view goes away, because focusCommentInput may have opened
        // it for the comment input.
        KeyboardUtils.hideKeyboard(baseActivity)
        super.onDestroyView()
    }

    /**
     * The flag is raised before the reload, so when the refreshed post reaches showPost,
     * updateCommentSection rebuilds the comment list rather than only showing the load-new button.
     */
    override fun onRefresh() {
        super.onRefresh()

        setAutoLoadComments(true)
        presenter.refreshPost(eventId, postId, true)
    }

    /**
     * Collects the post, event id, timezone, focus flag and component, then writes them into a
     * fresh fragment in build. The post field is lateinit, so calling build without setPost throws
     * UninitializedPropertyAccessException. An unset eventId stays 0, and checkAttendeeAction then
     * skips the attendee lookup because it requires eventId > 0.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, WallPostDetailToolbarFragment>() {

        private lateinit var post: Post
        private var eventId: Long = 0

        private var timezone = ""
        private var focusComment = false
        private var wallListComponent: WallListSubComponent? = null

        fun setPost(post: Post): Builder {
            this.post = post
            return this
        }

        fun setTimezone(timezone: String): Builder {
            this.timezone = timezone
            return this
        }

        fun setFocusComment(focusComment: Boolean): Builder {
            this.focusComment = focusComment
            return this
        }

        fun setWallListComponent(wallListComponent: WallListSubComponent?): Builder {
            this.wallListComponent = wallListComponent
            return this
        }

        fun setEventId(eventId: Long): Builder {
            this.eventId = eventId
            return this
        }

        override fun getFragmentClass(): Class<WallPostDetailToolbarFragment> {
            return WallPostDetailToolbarFragment::class.java
        }

        /**
         * postId is taken from post.id, so setPost alone supplies both the cached post and its id.
         * The component is copied in so getWallListComponent reuses it, unless it is null.
         */
        override fun build(): WallPostDetailToolbarFragment {
            val fragment = super.build()!!

            fragment.wallListComponent = this.wallListComponent
            fragment.setPostValue(this.post)
            fragment.postId = this.post.id
            fragment.setTimezoneValue(this.timezone)
            fragment.setPendingCommentFocus(this.focusComment)
            fragment.setEventIdValue(eventId)

            return fragment
        }
    }

    @Synchronized
    private fun replaceCommentListFragment(post: Post?) {
        if (post != null) {
            commentListFragment = CommentListFragment.Builder()
                    .setViewType(R.id.fragment_container)
                    .setComponent(postDetailComponent)
                    .setUseAnimation(false) // Disable animation
                    .setLoaded(true)
                    .setCommentText(timezone) // Post's timezone
                    .setEventId(eventId)
                    .setPostId(post.componentId)
                    .setAttendeeId(post.id)
                    .setLoadNewItemsView(textLoadNewComments)
                    .build()

            showFragment(R.id.frame_comment_list, commentListFragment!!)
        } else {
            Logger.error(logTag, "replaceCommentListFragment: input post is null",
                    NullPointerException("replaceCommentListFragment: input post is null"))
            showSnackbarRes(R.string.error_post_not_found)
        }
    }

    /**
     * Focus on comment input
     */
    @Synchronized
    private fun focusCommentInput() {
        // Opens the keyboard at once, then after 200 ms scrolls to the top and opens it again. Any
        // exception thrown in the delayed block is logged as a breadcrumb rather than propagated.
        KeyboardUtils.showKeyboard(baseActivity, editCommentInput)

        nestedScrollView.postDelayed(Runnable {
            try {
                scrollToTopComment()

                KeyboardUtils.showKeyboard(baseActivity, editCommentInput)
            } catch (e: Exception) {
                BreadcrumbHelper.logException(logTag, "scrollToCommentInput: ", e)
            }
        }, 200)
    }

    @BindView(R.id.text_comment_count)
    lateinit var textCommentCount: TextView

    @BindView(R.id.frame_comment_list_wall_post_detail)
    lateinit var frameCommentList: FrameLayout

    /**
     * Null until replaceCommentListFragment first runs. Once it is set, getDefaultViewState
     * returns 1, load-new clicks refresh this list, and reaching the bottom resets its endless
     * scroll.
     */
    private var commentListFragment: CommentListFragment? = null

    override fun getTitle(): String = ResourceHelper.getStringById(R.string.title_post_detail)

    /**
     * As a side effect, sets the back button's content description whenever the base class asks
     * for the icon.
     */
    override fun getNavigationIconRes(): Int {
        toolbar.setNavigationContentDescription(R.string.content_description_back)
        return R.drawable.ic_back
    }

    override fun onResume() {
        super.onResume()

        // trackPostView sends no report while post is still null, for example before the presenter
        // has loaded it.
        trackPostView()
    }

    override fun onResumeOnReturn() {
        super.onResumeOnReturn()

        // Reports the view again when the screen resumes on returning, as well as on every
        // onResume.
        trackPostView()
    }

    @BindView(R.id.receiver_avatar)
    lateinit var imageAvatar: ImageView

    @BindView(R.id.text_full_name)
    lateinit var textFullName: TextView

    @BindView(R.id.text_title)
    lateinit var textTitle: TextView

    @BindView(R.id.text_company)
    lateinit var textCompany: TextView

    @BindView(R.id.text_date)
    lateinit var textDate: TextView

    @BindView(R.id.image_more_dots)
    lateinit var imageMoreDots: ImageView

    @BindView(R.id.relative_poster_user)
    lateinit var relativePosterUser: RelativeLayout

    @BindView(R.id.text_caption)
    lateinit var textCaption: TextView

    /**
     * Liked uses the like_active colour and icon. Not liked uses the shared action_inactive
     * colour, the same one the comment action uses.
     */
    private fun updateLikedState(isLiked: Boolean) {
        if (isLiked) {
            textLike.setTextColor(ResourceHelper.getColor(R.color.like_active))
            imageLike.setImageResource(R.drawable.ic_like_active)
        } else {
            textLike.setTextColor(ResourceHelper.getColor(R.color.action_inactive))
            imageLike.setImageResource(R.drawable.ic_like)
        }
    }

    private fun updateCommentedState(isCommented: Boolean) {
        if (isCommented) {
            textComment.setTextColor(ResourceHelper.getColor(R.color.comment_active))
            imageComment.setImageResource(R.drawable.ic_comment_active)
        } else {
            textComment.setTextColor(ResourceHelper.getColor(R.color.action_inactive))
            imageComment.setImageResource(R.drawable.ic_comment)
        }
    }

    /**
     * A null or empty caption hides the view and clears its text, so a previously shown caption
     * cannot remain.
     */
    private fun showCaption(caption: String?) {
        if (TextUtilsFrame.isNotEmpty(caption)) {
            textCaption.text = caption
            textCaption.visibility = View.VISIBLE
        } else {
            textCaption.visibility = View.GONE
            textCaption.text = ""
        }
    }

    @BindView(R.id.relative_like_line)
    lateinit var relativeLikeLine: RelativeLayout

    @BindView(R.id.text_like_count)
    lateinit var textLikeCount: TextView

    @BindView(R.id.text_line_like_count)
    lateinit var textLineLikeCount: TextView

    /**
     * For a positive count, both labels use plural resources with the count as the format
     * argument, for example 3 gives the plural form for 3 with "3" filled in. A zero or negative
     * count hides the count label and the whole like line and clears both texts.
     */
    private fun updateLikeCount(likeCount: Int) {
        if (likeCount > 0) {
            textLikeCount.text = ResourceHelper.getQuantityString(R.plurals.like_count, likeCount, likeCount)
            textLikeCount.visibility = View.VISIBLE

            textLineLikeCount.text = ResourceHelper.getQuantityString(R.plurals.like_line_count, likeCount, likeCount)
            relativeLikeLine.visibility = View.VISIBLE
        } else {
            textLikeCount.visibility = View.GONE
            textLikeCount.text = ""

            relativeLikeLine.visibility = View.GONE
            textLineLikeCount.text = ""
        }
    }

    /**
     * Only a positive count shows the section. If autoLoadComments is true, the list is rebuilt.
     * If it is false and a list exists, the list is handed the load-new button again. If it is
     * false and no list exists yet, the load-new button is shown instead. A count of 0 hides the
     * count and frame, but it does not remove an existing list fragment.
     */
    private fun updateCommentSection(post: Post) {
        val commentCount = post.commentCount
        if (commentCount > 0) {
            if (autoLoadComments) {
                replaceCommentListFragment(post)
            } else {
                // A local copy lets Kotlin smart-cast the mutable property to non-null.
                val commentListFragment = commentListFragment
                if (commentListFragment != null) {
                    commentListFragment.setLoadNewItemsView(textLoadNewComments)
                } else {
                    setLoadNewCommentsVisible(true)
                }
            }

            textCommentCount.text = ResourceHelper.getQuantityString(R.plurals.comment_count, commentCount, commentCount)
            textCommentCount.visibility = View.VISIBLE
            frameCommentList.visibility = View.VISIBLE
        } else {
            textCommentCount.visibility = View.GONE
            textCommentCount.text = ""
            frameCommentList.visibility = View.GONE
        }
    }

    @BindView(R.id.view_post)
    lateinit var viewPost: View
    @BindView(R.id.image_post)
    lateinit var imagePost: ImageView

    /**
     * When there is a URL, the image loads with a placeholder and a tap opens the zoom screen with
     * the same URL. When there is none, the image is hidden, its drawable cleared and its click
     * listener removed, so nothing from an earlier post stays attached.
     */
    private fun loadPostImage(pictureUrl: String?) {
        if (TextUtilsFrame.isNotEmpty(pictureUrl)) {
            GlideProvider.loadImage(imagePost.context, pictureUrl,
                    imagePost, RequestOptions().placeholder(R.drawable.placeholder_post))
            imagePost.visibility = View.VISIBLE

            imagePost.setOnClickListener { v ->
                ImageZoomActivity.Builder()
                        .setImageUrl(pictureUrl)
                        .start(baseActivity)
            }

        } else {
            imagePost.visibility = View.GONE
            imagePost.setImageDrawable(null)

            imagePost.setOnClickListener(null)
        }
    }

    /**
     * This same TextView is passed to CommentListFragment through setLoadNewItemsView, so both
     * this fragment and the child list toggle its visibility.
     */
    @BindView(R.id.text_load_new_comments)
    lateinit var textLoadNewComments: TextView

    /**
     * Set visibility of showLoadNewItems more button
     *
     * @param isVisible Should visible or not
     */
    @Synchronized
    private fun setLoadNewCommentsVisible(isVisible: Boolean) {
        // Called with false whenever the list is about to be rebuilt or refreshed, and with true
        // only from updateCommentSection when no list exists yet.
        ViewUtils.setVisible(textLoadNewComments, isVisible)
    }

    @BindView(R.id.relative_edit_input)
    lateinit var relativeEditInput: RelativeLayout

    @BindView(R.id.edit_comment_input_wall_post_detail)
    lateinit var editCommentInput: EditText

    @BindView(R.id.text_send_comment_wall_post_detail)
    lateinit var textSendComment: TextView

    /**
     * Enables the send button only while the input is non-empty and logs every callback. showPost
     * removes the watcher before adding it again, so repeated posts do not register it more than
     * once on the EditText.
     */
    private val commentTextWatcher: TextWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            Logger.debug(logTag, "beforeTextChanged() called with: s = [$s], start = [$start], count = [$count], after = [$after]")
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            Logger.debug(logTag, "onTextChanged() called with: s = [$s], start = [$start], before = [$before], count = [$count]")

            textSendComment.setEnabled(!TextUtils.isEmpty(s))
        }

        override fun afterTextChanged(s: Editable) {
            Logger.debug(logTag, "afterTextChanged() called with: s = [$s]")
        }
    }

    /**
     * Does nothing for a null or unknown profile. Otherwise it reports eventId with the post's
     * attendeeId and opens the profile dialog. A click inside the dialog goes to
     * checkAttendeeAction with that same attendeeId.
     */
    @Synchronized
    private fun showProfileDialog(post: Post, profile: Profile?) {
        if (profile != null && !profile.isUnknown()) {
            val attendeeId = post.attendeeId

            telemetry.reportTwoIds(eventId, attendeeId)

            ProfileDialogFragment.Builder()
                    .setProfile(profile)
                    .setAttendeeId(attendeeId)
                    .setEventId(eventId)
                    .setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<Profile> {
                        override fun onItemClicked(profile: Profile) {
                            Logger.debug(logTag, "onItemClicked() called with: profile = [$profile]")

                            checkAttendeeAction(profile, attendeeId)
                        }
                    })
                    .showInActivity()
        }
    }

    /**
     * The checks run in order and the first match wins: own profile, then friend, then a pending
     * request this user sent (both routed as connected), then an active attendee of the event.
     * Anything else gets a message dialog. The attendee is looked up only when eventId > 0, so an
     * eventId of 0 or -1 can never reach the active-attendee branch.
     */
    private fun checkAttendeeAction(attendeeProfile: Profile, attendeeId: Long) {
        Logger.debug(logTag, "checkAction() called with: attendeeProfile = [$attendeeProfile]")

        KeyboardUtils.hideKeyboard(baseActivity)

        var attendee: AttendeeItem? = null
        if (eventId > 0) {
            attendee = AttendeeHelper.getAttendeeItem(eventId, attendeeProfile.getId())
        }

        if (attendeeProfile.isMyself()) {
            presenter.onOwnProfileSelected()
        } else if (attendeeProfile.isFriend()) {
            presenter.onConnectedProfileSelected(attendeeProfile.getUserId())
        } else if (attendeeProfile.isPending() && attendeeProfile.isSourceMyself()) {
            presenter.onConnectedProfileSelected(attendeeProfile.getUserId())
        } else if (attendee != null && attendee.isActive()) {
            presenter.onActiveAttendeeSelected(attendeeProfile.getUserId())
        } else {
            /* Show edit text dialog */
            (dialogManager as CarbonDialogManager).showEditTextDialog(attendeeProfile.firstName, object : ActionItem.OnEditTextInputPostListener {
                override fun onEditTextInputPost(input: String) {
                  Logger.debug(logTag, "OnEditTextInputPost() called with: input = [$input]")

                  if (TextUtilsFrame.isNotEmpty(input)) {
                      presenter.sendRequestWithMessage(eventId, attendeeId, input)
                  } else {
                      showSnackbarRes(R.string.error_empty_message)
                  }
                }
            })
        }
    }

    /**
     * Once the base class has handled the proposed meeting, this screen is closed.
     */
    override fun onMeetingProposed() {
        super.onMeetingProposed()

        goBack()
    }

    /**
     * Raising the flag means the next showPost rebuilds the list so the new comment appears.
     * Clearing the text also fires the watcher, which disables the send button.
     */
    override fun clearCommentInput() {
        setAutoLoadComments(true)

        editCommentInput.setText("")
        scrollToTopComment()
    }

    override fun navigateHome() {
        // HomeActivity.Builder drops the cached home graph on every launch, so home reloads.
        HomeActivity.Builder()
                .start(baseActivity)
    }

    /**
     * A null post skips all rendering but still clears autoLoadComments. The header, image,
     * counts, comment section and action listeners are updated only when post.profile is non-null.
     * Without a profile, only the avatar's click listener is removed. Each listener captures this
     * post instance and is replaced on the next call.
     */
    @Synchronized
    override fun showPost(post: Post?) {
        if (post != null) {
            this.post = post

            showCaption(post.caption)

            val postProfile = post.profile
            if (postProfile != null) {
                GlideProvider.loadImage(imageAvatar.context, postProfile.pictureUrl,
                        imageAvatar, RequestOptions.circleCropTransform(),
                        RequestOptions().placeholder(R.drawable.placeholder_avatar))
                imageAvatar.setOnClickListener { v ->
                    showProfileDialog(post, postProfile)
                }

                textFullName.text = postProfile.fullName
                TextUtilsFrame.setText(postProfile.title, textTitle)
                TextUtilsFrame.setText(postProfile.company, textCompany)

                // The label shows how long ago the post was made, comparing the current time with
                // createdAt converted using this screen's timezone.
                textDate.text = DateHelper.getRelativeTime(
                        DateHelper.toDate(ChatHelper.getCurrentTime()),
                        DateHelper.toZonedDate(post.createdAt, timezone))

                loadPostImage(post.pictureUrl)
                updateLikeCount(post.likeCount)
                updateLikedState(post.isLiked)
                updateCommentSection(post)
                updateCommentedState(post.isCommented)

                linearLike.setOnClickListener { v ->
                    Logger.debug(logTag, "onClick() linearLike called with: v = [$v]")

                    presenter.toggleLike(eventId, post)
                }

                linearComment.setOnClickListener { v ->
                    Logger.debug(logTag, "onClick() linearComment called with: v = [$v]")

                    focusCommentInput()
                }

                imageMoreDots.setOnClickListener { v ->
                    Logger.debug(logTag, "onClick() called with: view = [$v]")

                    showPostOptions(post, postProfile)
                }
            } else {
                imageAvatar.setOnClickListener(null)
            }

            // Removing the watcher before adding it keeps exactly one copy registered, however
            // many times showPost runs.
            editCommentInput.removeTextChangedListener(commentTextWatcher)
            editCommentInput.addTextChangedListener(commentTextWatcher)
        }

        // After any render, comments stop rebuilding automatically until onRefresh or
        // clearCommentInput sets the flag again.
        setAutoLoadComments(false)
    }

    /**
     * @return [Post]
     */
    override fun getPost(): Post? {
        // Returns the cached post, which may be null while it is still being loaded.
        return post
    }

    /**
     * Starts as true, so the first rendered post with comments builds the list immediately.
     */
    private var autoLoadComments = true

    /**
     * @param autoLoadComments auto load or manually
     */
    @Synchronized
    private fun setAutoLoadComments(autoLoadComments: Boolean) {
        // Setting it to true also hides the load-new button, because the list will be rebuilt.
        // Setting it to false leaves the button's visibility unchanged.
        this.autoLoadComments = autoLoadComments

        if (autoLoadComments) {
            setLoadNewCommentsVisible(false)
        }
    }

    /**
     * @param focus auto focus the input box after open the post details
     */
    private fun setPendingCommentFocus(focus: Boolean) {
        // Only Builder calls this, before the view exists, and bindPost reads the value later.
        this.pendingCommentFocus = focus
    }

    private fun setPostValue(post: Post) {
        this.post = post
    }

    private fun setTimezoneValue(timezone: String) {
        this.timezone = timezone
    }

    /**
     * @param post post details
     */
    @Synchronized
    override fun bindPost(post: Post?) {
        // Renders the post, consumes any pending focus request once, and sets a scroll listener
        // that replaces the previous one. At the bottom (canScrollVertically(1) is false), the
        // comment list's endless scroll is reset. This happens on every scroll event while at the
        // bottom, not just the first time, and does nothing when no list exists yet.
        showPost(post)

        if (pendingCommentFocus) {
            pendingCommentFocus = false
            focusCommentInput()
        }

        nestedScrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {

            override fun onScrollChange(nestedScrollView: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                loadMore(nestedScrollView)
            }

            @Synchronized
            private fun loadMore(nestedScrollView: NestedScrollView) {
                try {
                    if (!nestedScrollView.canScrollVertically(1)) {
                        Logger.debug(logTag, "onScrollChange: load more")

                        if (commentListFragment != null) {
                            commentListFragment!!.resetEndlessScroll()
                        }
                    }
                } catch (e: Exception) {
                    Logger.error(logTag, "postLoadMore: ", e)
                }

            }
        })
    }

    /**
     * Track the post details view
     */
    private fun trackPostView() {
        // Copying the field to a local lets the null check and smart cast hold.
        val post = this.post
        if (post != null) {
            telemetry.reportPost(post)
        }
    }

    private fun setEventIdValue(eventId: Long) {
        this.eventId = eventId
    }

    /**
     * The sheet gets one action item, Delete for the user's own post and Report otherwise, and
     * each calls the presenter with eventId. A red Cancel item follows that only logs. Each item
     * is configured with setText and setOnClickListener and then committed with addItem on the
     * same builder.
     */
    private fun showPostOptions(post: Post, profile: Profile) {
        val builder = BottomSheetBuilder()
        if (profile.isMyself) {
            builder.setText(R.string.delete_post).setOnClickListener { v -> presenter.deletePost(eventId, post) }
        } else {
            builder.setText(R.string.report_post).setOnClickListener { v -> presenter.reportPost(eventId, post) }
        }

        builder.addItem()

        dialogManager.showBottomSheet(builder.setText(R.string.cancel)
                .setTextColor(android.R.color.holo_red_light)
                .setOnClickListener { v -> Logger.debug(logTag, "onClick() cancel called with: v = [$v]") }
                .addItem())

    }

    /**
     * Posted to the view so it runs after any pending layout. It scrolls only when the view is not
     * already at the top, that is when canScrollVertically(-1) is true, and any exception is
     * logged.
     */
    override fun scrollToTopComment() {
        Logger.debug(logTag, "scrollToTopComment() called")
        nestedScrollView.post(Runnable {
            try {
                if (nestedScrollView.canScrollVertically(-1)) {
                    nestedScrollView.scrollTo(0, 0)
                }
            } catch (e: Exception) {
                Logger.error(logTag, "scrollToTop run: ", e)
            }
        })
    }

    /**
     * Disables the send button while handling and re-enables it at the end of this method whatever
     * the outcome. Empty text shows a snackbar, a missing post is only logged, and otherwise the
     * text goes to presenter.sendComment.
     */
    @OnClick(R.id.text_send_comment_wall_post_detail)
    fun onTextSendCommentClick() {
        Logger.debug(logTag, "onTextSendCommentClick() called")
        textSendComment.setEnabled(false)

        KeyboardUtils.hideKeyboard(baseActivity)

        val commentText = editCommentInput.text
                .toString()
        if (TextUtilsFrame.isNotEmpty(commentText)) {
            val post = this.post
            if (post != null) {
                presenter.sendComment(eventId, post, commentText)
            } else {
                Logger.warn(logTag, "onTextSendCommentClick() called when post=null")
            }
        } else {
            showSnackbarRes(R.string.error_empty_comment)
        }

        textSendComment.setEnabled(true)
    }

    /**
     * A post supplied by Builder is bound immediately. Otherwise the presenter loads the post
     * using eventId and postId. The load-new click is bound in both cases.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val post = this.post
        if (post != null) {
            bindPost(post)
        } else {
            presenter.loadPost(eventId, postId)
        }

        bindLoadNewCommentsClick()
    }

    /**
     * Refresh comment lists when user click on the new items button
     */
    @Synchronized
    private fun bindLoadNewCommentsClick() {
        // With an existing list, the click scrolls to the top, hides the list's button and
        // refreshes it with a progress indicator. With no list, it hides the button and builds one
        // from the current post, or shows a snackbar when there is no post.
        textLoadNewComments.setOnClickListener { v ->
            Logger.debug(logTag, "setOnClickLoadNewItems() called")
            val commentListFragment = commentListFragment
            if (commentListFragment != null) {
                scrollToTopComment()

                commentListFragment.setLoadNewItemsVisible(false)
                commentListFragment.refreshWithProgress()

            } else {
                val post = post
                if (post != null) {
                    setLoadNewCommentsVisible(false)
                    replaceCommentListFragment(post)
                } else {
                    showSnackbarRes(R.string.error_post_not_found)
                }
            }
        }
    }

    /**
     * Adds the liker list on top in fragment_container, passing the cached subcomponent, ids and
     * timezone. With no post, the click is only logged.
     */
    @OnClick(R.id.relative_like_line)
    fun onRelativeLikeLine() {
        Logger.debug(logTag, "onRelativeLikeLine() called")

        val post = post
        if (post != null) {
            addFragment(R.id.fragment_container,
                    LikerListToolbarFragment.Builder()
                            .setViewType(R.id.fragment_container)
                            .setComponent(postDetailComponent)
                            .setEventId(eventId)
                            .setComponentId(post.componentId)
                            .setPostId(post.id)
                            .setTimezone(timezone)
                            .build())
        } else {
            Logger.warn(logTag, "onRelativeLikeLine() called when post=null")
        }
    }
}
