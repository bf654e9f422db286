/*
 * Callbacks the presenter uses to refresh the caption and TTS language labels shown on screen.
 */
package com.zalviren.carbon.view.amazon.settings

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

interface PlayerSettingsToolbarView : BaseToolbarFragmentView {
    fun setCaptionLanguageName(languageVisibleName: String)
    fun setTtsLanguageName(languageVisibleName: String)
}
