/*
 * Presenter contract for the player settings screen; the fragment forwards each caption and TTS
 * switch change here.
 */
package com.zalviren.carbon.view.amazon.settings

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface PlayerSettingsToolbarPresenter : BaseToolbarFragmentPresenter<PlayerSettingsToolbarView?> {
    fun setCaptionsEnabled(captionsEnabled: Boolean)
    fun setTtsEnabled(ttsEnabled: Boolean)
}
