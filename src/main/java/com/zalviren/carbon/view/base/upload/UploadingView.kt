/*
 * View callbacks for an upload starting and finishing with a nullable uuid.
 */
package com.zalviren.carbon.view.base.upload

import com.drarerex.frame.view.base.BaseView

interface UploadingView : BaseView {
    fun onUploadStarted()

    fun onUploadComplete(uuid: String?)
}
