package com.zalviren.carbon.view.home.pages.me.settings

import android.content.Intent
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

/**
 * A settings change arrives as a checked state plus its key, so updateSetting only carries boolean
 * settings.
 */
interface SettingsPresenter : BaseToolbarFragmentPresenter<SettingsView> {

    /**
     * Handle the given intent
     *
     * @param data
     */
    fun handleIntent(data: Intent)

    /**
     * Handle the change event in settings by value
     *
     * @param isChecked
     * @param key
     */
    fun updateSetting(isChecked: Boolean, key: String)

    /**
     * Load the settings
     */
    fun loadSettings()

    fun logout2()
}
