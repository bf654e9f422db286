/*
 * Screen for composing a wall post from a caption and an optional photo, sent from the toolbar
 * menu. A photo is picked from a bottom sheet whose options call the presenter, which picks and
 * uploads the image and then calls showPhoto; that stores the URL in pictureUrl and shows the
 * remove button. Sending needs a caption or a photo; the presenter then submits the post, and its
 * success callback onMeetingProposed closes the screen. parentId and componentId come from the
 * Builder and are saved and restored through createVariables, and the presenter is injected in
 * initVariables from a Builder-supplied or shared wall-list sub-component.
 */
package com.zalviren.carbon.view.home.pages.events.wall.create

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import butterknife.BindView
import butterknife.OnClick
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.wall.WallListModule
import com.zalviren.carbon.dagger.controller.home.wall.WallListSubComponent
import com.zalviren.carbon.dagger.controller.home.wall.create.PostCreateModule
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.extension.addLongVariable
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.builder.BottomSheetBuilder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.dialog.FrameProgressDialog
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

class PostCreateToolbarFragment : BaseToolbarFragment<PostCreateToolbarView, PostCreateToolbarPresenter>(), PostCreateToolbarView {
    @BindView(R.id.imageAvatar)
    lateinit var imageAvatar: ImageView

    @BindView(R.id.imagePost)
    lateinit var imagePost: ImageView

    @BindView(R.id.imageRemove)
    lateinit var imageRemove: ImageView

    @BindView(R.id.editCaptionInput)
    lateinit var editCaptionInput: EditText

    @BindView(R.id.multiStateFrameLayoutPostCreate)
    lateinit var multiStateFrameLayoutPostCreate: MultiStateFrameLayout

    @Inject
    lateinit var presenterPostCreate: PostCreateToolbarPresenter

    /**
     * Set by the Builder; when it is null, initVariables creates one from the shared sub-component
     * and caches it here.
     */
    private var wallListComponent: WallListSubComponent? = null
    /**
     * Kept so that a later upload callback can dismiss the dialog that is currently showing.
     */
    private var progressDialog: FrameProgressDialog? = null
    /**
     * -1 means the Builder never set a value; it is passed to submitPost unchanged.
     */
    private var parentId = -1L
    private var componentId = -1L
    /**
     * An empty string means no photo is attached; onMenuItemClick relies on this when it checks
     * for empty posts.
     */
    private var pictureUrl = ""
    override fun getLayoutResId(): Int {
        return R.layout.fragment_post_create
    }

    override fun createMultiStateLayout(): MultiStateFrameLayout? {
        return multiStateFrameLayoutPostCreate
    }

    override fun createPresenter(): PostCreateToolbarPresenter? {
        return presenterPostCreate
    }

    override fun getMvpView(): PostCreateToolbarView {
        return this
    }

    fun setParentId(parentId: Long) {
        this.parentId = parentId
    }

    fun setComponentId(componentId: Long) {
        this.componentId = componentId
    }

    /* call for success sending */
    override fun onMeetingProposed() {
        // Runs the base behaviour first and then leaves the screen once the post has been created.
        super<BaseToolbarFragment>.onMeetingProposed()
        goBack()
    }

    override fun getComponentId(): Long {
        return componentId
    }

    override fun createVariables(): MutableList<VariableHolder> {
        // The !! asserts that the base list is non-null and throws otherwise.
        val variableHolders: MutableList<VariableHolder> = super.createVariables()!!
        // Each setter lambda writes a restored value back into its field, so both ids survive
        // state restoration.
        variableHolders.addLongVariable(parentId) { parentId = it }
        variableHolders.addLongVariable(componentId) { componentId = it }
        return variableHolders
    }

    /**
     * Dismisses and forgets any open progress dialog; onUploadComplete also calls it to drop an
     * old dialog before it shows a new one.
     */
    override fun onUploadStarted() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onUploadComplete(photoUrl: String?) {
        showContent()
        onUploadStarted()

        // A fresh dialog is shown each time; its message is the returned URL when that is
        // non-empty, otherwise it is left at its default.
        val progressDialog = dialogManager.createProgressDialog(getBaseActivity())

        if (TextUtilsFrame.isNotEmpty(photoUrl)) {
            progressDialog.setMessage(photoUrl)
        }

        progressDialog.show()

        // Stored so that the next onUploadStarted call can dismiss it.
        this.progressDialog = progressDialog
    }

    override fun showPhoto(photoUrl: String) {
        // The URL is stored before the empty check, so showPhoto("") also clears the attached
        // photo.
        pictureUrl = photoUrl
        if (TextUtilsFrame.isNotEmpty(photoUrl)) {
            GlideProvider.loadImage(
                getBaseActivity(), photoUrl, imagePost,
                RequestOptions.placeholderOf(R.drawable.ic_image_placeholder)
            )
            imageRemove.visibility = View.VISIBLE
        } else {
            imageRemove.visibility = View.GONE
            imagePost.setImageResource(R.drawable.ic_image_placeholder)
        }
    }

    override fun getNavigationIconRes(): Int {
        // The content description is set each time the icon resource is requested.
        toolbar.setNavigationContentDescription(R.string.navigation_content_description)
        return R.drawable.ic_navigation
    }

    override fun getMenuRes(): Int {
        return R.menu.menu_post_create
    }

    override fun getTitle(): String {
        val title = ResourceHelper.getStringById(R.string.post_create_title)
        return title
    }

    override fun onDestroyView() {
        KeyboardUtils.hideKeyboard(getBaseActivity())
        super.onDestroyView()
    }

    @OnClick(R.id.imagePost)
    fun onImagePostClick() {
        Logger.debug(logTag, "onImagePostClick() called")
        // The keyboard is hidden first so that it does not stay over the bottom sheet.
        KeyboardUtils.hideKeyboard(getBaseActivity())
        val builder = BottomSheetBuilder()
            .setText(R.string.take_photo)
            .setOnClickListener { v: View -> onTakePhotoOption(v) }
            .addItem()
            .setText(R.string.choose_from_library)
            .setOnClickListener { v: View -> onChooseFromLibraryOption(v) }
            .addItem()
            .setText(R.string.cancel).setTextColor(android.R.color.holo_red_light)
            .setOnClickListener { v: View -> onCancelOption(v) }
            .addItem()

        dialogManager.showBottomSheet(builder)
    }

    @OnClick(R.id.imageRemove)
    fun onImageRemoveClick() {
        Logger.debug(logTag, "onImageRemoveClick() called")
        clearPhoto()
    }

    private fun onTakePhotoOption(v: View) {
        presenter.takePhoto()
    }

    private fun onChooseFromLibraryOption(v: View) {
        presenter.chooseFromLibrary()
    }

    private fun onCancelOption(v: View) {
        Logger.debug(logTag, "onClick() cancel called with: v = [" + v + "]")
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_send) {
            Logger.debug(logTag, "onMenuItemClick: action_send has been clicked")

            val caption = editCaptionInput.text.toString()
            // Either part is enough: for example, an empty caption with an uploaded pictureUrl is
            // still submitted.
            if (TextUtilsFrame.isNotEmpty(caption) || TextUtilsFrame.isNotEmpty(pictureUrl)) {
                presenter.submitPost(parentId, componentId, caption, pictureUrl)
            } else {
                KeyboardUtils.hideKeyboard(getBaseActivity())
                showSnackbarRes(R.string.post_empty_error)
            }

            // The send click is consumed even when the post is rejected as empty, and other items
            // go to the base class.
            return true
        }

        return super.onMenuItemClick(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val profile = SessionManager.getCurrentProfile()
        GlideProvider.loadImage(
            getBaseActivity(), profile.pictureUrl, imageAvatar,
            RequestOptions.circleCropTransform(), RequestOptions.placeholderOf(R.drawable.ic_avatar_placeholder)
        )

        // The hint is formatted with the signed-in profile's first name, and the avatar above
        // comes from the same profile.
        editCaptionInput.hint = ResourceHelper.getString(R.string.post_caption_hint, profile.firstName)
    }

    private fun clearPhoto() {
        showPhoto("")
    }

    override fun initVariables() {
        super.initVariables()

        // A component from the Builder takes precedence; otherwise a new one is built once and
        // cached for later calls.
        val wallListComponent = wallListComponent
            ?: EventLandingFragment.getSharedSubComponent().wallListSubComponent(WallListModule())
                .also { this.wallListComponent = it }

        // This fills presenterPostCreate, so createPresenter must not read that lateinit field
        // before this injection has run.
        wallListComponent.plus(PostCreateModule()).inject(this)
    }

    /**
     * Collects the wall component and both ids, then applies them to the fragment created by the
     * base builder; unset ids stay -1.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, PostCreateToolbarFragment>() {
        private var wallListComponent: WallListSubComponent? = null
        private var parentId = -1L
        private var componentId = -1L

        override fun getFragmentClass(): Class<PostCreateToolbarFragment> {
            return PostCreateToolbarFragment::class.java
        }

        override fun build(): PostCreateToolbarFragment {
            // The !! throws if the base builder returns no fragment.
            val fragment: PostCreateToolbarFragment = super.build()!!
            fragment.wallListComponent = wallListComponent
            fragment.setParentId(parentId)
            fragment.setComponentId(componentId)
            return fragment
        }

        fun setWallListComponent(wallListComponent: WallListSubComponent?): Builder {
            this.wallListComponent = wallListComponent
            return this
        }

        fun setParentId(parentId: Long): Builder {
            this.parentId = parentId
            return this
        }

        fun setComponentId(componentId: Long): Builder {
            this.componentId = componentId
            return this
        }
    }
}
