/*
 * Defines the actions the user-info fragment asks of its presenter: three avatar sheet actions,
 * handling of activity results the fragment does not handle itself, and two save paths chosen by
 * user type.
 */
package com.zalviren.carbon.view.welcome.info

import android.content.Intent
import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.model.entity.ProviderInfo
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface UserInfoFragmentPresenter : BaseToolbarFragmentPresenter<UserInfoFragmentView> {

    fun onFirstAction()

    fun onSecondAction()

    fun onThirdAction()

    fun handleActivityResult(requestCode: Int, resultCode: Int, dataProviderUtils: Intent?)

    fun saveProfileWithProvider(profile: Profile, providerInfo: ProviderInfo)

    fun saveProfile(profile: Profile)
}
