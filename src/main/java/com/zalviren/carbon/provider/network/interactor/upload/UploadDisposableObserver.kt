/*
 * Reports the outcome of a single string-valued upload to an UploadingView: after the superclass
 * handles each result, the view's onUploadStarted is called on both success and error. Errors of
 * type OnPurposeException become a dialog built from the exception's title and message. Any other
 * error is logged and shown to the view as a string resource.
 */
package com.zalviren.carbon.provider.network.interactor.upload

import android.content.DialogInterface
import com.zalviren.carbon.R
import com.zalviren.carbon.view.base.upload.UploadingView
import com.drarerex.frame.core.FrameApp
import com.drarerex.frame.provider.builder.AlertDialogBuilder
import com.drarerex.frame.provider.manager.DialogManager
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver

/**
 * The view is both kept here for callbacks and passed to the superclass with three fixed flags.
 */
open class UploadDisposableObserver(private val uploadingView: UploadingView) : WorkerDisposableSingleObserver<String>(uploadingView, true, false, true) {

    override fun onSuccess(photoUrl: String) {
        super.onSuccess(photoUrl)

        uploadingView.onUploadStarted()
    }

    override fun onError(exception: Throwable) {
        super.onError(exception)

        // This is called before the error is classified, so the view gets it for both error kinds.
        uploadingView.onUploadStarted()

        when (exception) {
            is OnPurposeException -> FrameApp.getInstance().getDialogManager().showDialog(
                    AlertDialogBuilder()
                            .setTitle(exception.getTitle())
                            .setMessage(exception.message)
                            .setPositiveButton(R.string.C3)
                            .setPositiveClickListener(
                                    DialogInterface.OnClickListener { dialog, which ->
                                        dismissDialog(dialog, which)
                                    }))
            else -> {
                // The tag comes from the superclass and is prefixed to the log text.
                DialogManager.logError(tag + "onError: view: " + uploadingView, exception)

                uploadingView.showMessageRes(R.string.K3)
            }
        }
    }

    /**
     * Closes the alert that raised the click.
     */
    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
