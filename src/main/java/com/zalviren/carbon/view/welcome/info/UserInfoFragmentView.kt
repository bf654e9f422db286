package com.zalviren.carbon.view.welcome.info

import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.view.base.upload.UploadingView
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

interface UserInfoFragmentView : BaseToolbarFragmentView, UploadingView {

    /**
     * Gets null when the stored profile could not be read.
     */
    fun showProfile(profile: Profile?)

    fun showPhoto(photoUrl: String?)

    fun onProfileSaved()

    fun onSignUpComplete()

    /**
     * Re-evaluates the form's state (the next button) after the fields were filled in.
     */
    fun refreshViews()
}
