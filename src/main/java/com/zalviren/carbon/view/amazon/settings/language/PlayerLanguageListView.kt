/*
 * Contract the presenter drives: it exposes which setting the list edits and scrolls to the
 * selected language, which may be null.
 */
package com.zalviren.carbon.view.amazon.settings.language

import com.zalviren.carbon.model.amazon.PlayerLanguage
import com.zalviren.carbon.provider.enums.PlayerLanguagePickerType
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

interface PlayerLanguageListView : BaseListFragmentView<PlayerLanguage> {

    val pickerType: PlayerLanguagePickerType

    fun scrollToLanguage(item: PlayerLanguage?)
}
