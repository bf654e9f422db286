package com.zalviren.carbon.view.home.pages.me

import com.zalviren.carbon.model.entity.Profile
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

/**
 * MeToolbarView specifies main view of [MeToolbarFragment].
 */
interface MeToolbarView : BaseToolbarFragmentView {

    /**
     * Updates [Profile] view.
     *
     * @param profile the updated [Profile] object.
     */
    fun updateProfileView(profile: Profile)

    /**
     * Shows edit mode.
     */
    fun showEditMode()
}
