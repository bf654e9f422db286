/*
 * Presenter for the post-creation screen: it starts the image picker, uploads the chosen image and
 * creates the post. takePhoto and chooseFromLibrary start PickerBuilder with type 1 or 0, and a
 * received image goes to uploadFileToS3. The upload reports its URL twice, first to
 * view.onUploadComplete through the async setter and then to view.showPhoto when the observer
 * succeeds on the main thread. submitPost creates the post through WallInteractor, broadcasts an
 * InsertPostItemEvent and calls view.onMeetingProposed, and each subscription is registered with
 * addDisposable.
 */
package com.zalviren.carbon.view.home.pages.events.wall.create

import android.net.Uri
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.FileUploadMetaDataHolder
import com.zalviren.carbon.model.entity.Post
import com.zalviren.carbon.model.event.InsertPostItemEvent
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.network.interactor.upload.UploadDisposableObserver
import com.zalviren.carbon.provider.network.interactor.upload.UploadInteractor
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.PermissionHelper
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import com.drarerex.imagepicker.PickerBuilder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single

class PostCreateToolbarFragmentPresenterImpl constructor(
    private val wallInteractor: WallInteractor,
    private val uploadInteractor: UploadInteractor
) : BaseToolbarFragmentPresenterImpl<PostCreateToolbarView>(), PostCreateToolbarPresenter {

    /**
     * Created once and shared by every picker launch.
     */
    private val imageReceivedListener = PickerBuilder.OnImageReceivedListener {
            imageUri -> onImageReceived(imageUri)
    }

    private val permissionRefusedListener = PickerBuilder.OnPermissionRefusedListener {
        onPermissionRefused()
    }

    private fun onImageReceived(imageUri: Uri) {
        Logger.debug(tag, "onImageReceived() called with: imageUri = [$imageUri]")
        uploadFileToS3(imageUri)
    }

    private fun onPermissionRefused() {
        Logger.debug(tag, "onPermissionRefused() called")
        // If the picker reports a refused permission, the user is sent to the app's settings page.
        PermissionHelper.openAppSettings(view.getBaseActivity())
    }

    private fun startPicker(type: Int) {
        Logger.debug(tag, "startPickerBuilder() called with: type = [$type]")
        PickerBuilder(view.getBaseActivity(), type)
            .setOnImageReceivedListener(imageReceivedListener)
            .setColor(R.color.picker_color)
            .setOnPermissionRefusedListener(permissionRefusedListener)
            .start()
    }

    private fun uploadFileToS3(uri: Uri) {
        val event = EventHelper.getCurrentEvent()
        // The current event decides the entity type sent with the upload: a community event is
        // sent as "community", and anything else, including no current event, as "event".
        val entityType = if (EventHelper.isCommunity(event)) "community" else "event" // The type of event community | event
        // When there is no current event, the id falls back to 0.
        val entityId = event?.id ?: 0L // The ID of the entity (event/community)
        // The view's component id is sent as a decimal string next to the fixed "component" and
        // "post" labels.
        val metaDataHolder = FileUploadMetaDataHolder(
            35,
            entityType,
            entityId,
            "component",
            view.getComponentId().toString(),
            "post"
        )

        val observable = uploadInteractor.uploadFile(
            view.getBaseActivity(), uri,
            metaDataHolder,
            object : OnAsyncSetter<String> {
                // The async setter forwards the interim string to the view before the observer's
                // success arrives.
                override fun onString(photoUrl: String?) {
                    super.onString(photoUrl)
                    view.onUploadComplete(photoUrl)
                }
            }
        )

        addDisposable(observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : UploadDisposableObserver(view!!) {
                override fun onSuccess(photoUrl: String) {
                    super.onSuccess(photoUrl)
                    // Success is observed on the main thread, so the view can show the photo
                    // directly.
                    this@PostCreateToolbarFragmentPresenterImpl.view.showPhoto(photoUrl)
                }
            }))
    }

    override fun submitPost(parentId: Long, componentId: Long, caption: String, pictureUrl: String) {
        val observable: Single<Post> = wallInteractor.createPost(parentId, componentId, caption, pictureUrl)

        addDisposable(observable.subscribeWith(object : WorkerDisposableSingleObserver<Post>(view, true) {
            override fun onSuccess(response: Post) {
                super.onSuccess(response)
                // Subscribers of InsertPostItemEvent receive the created post before the screen
                // closes.
                eventBusManager.post(InsertPostItemEvent(response))
                this@PostCreateToolbarFragmentPresenterImpl.view.onMeetingProposed()
            }
        }))
    }

    override fun takePhoto() {
        Logger.debug(tag, "takePhoto() called")
        startPicker(1)
    }

    override fun chooseFromLibrary() {
        Logger.debug(tag, "chooseFromLibrary() called")
        startPicker(0)
    }
}
