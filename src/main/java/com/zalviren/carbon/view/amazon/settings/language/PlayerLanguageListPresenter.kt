/*
 * Presenter contract for the language list, which reports a caption or TTS change with the visible
 * name, the previous key and the new key.
 */
package com.zalviren.carbon.view.amazon.settings.language

import com.zalviren.carbon.model.amazon.PlayerLanguage
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

interface PlayerLanguageListPresenter : BaseListFragmentPresenter<PlayerLanguage, PlayerLanguageListView> {
    fun updateCaptionLanguage(languageVisibleName: String, prevLanguageKey: String, newLanguageKey: String)
    fun updateTtsLanguage(languageVisibleName: String, prevLanguageKey: String, newLanguageKey: String)
}
