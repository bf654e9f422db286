/*
 * Builds the language list when loading starts and publishes language change events. `showLoading`
 * reads every language name from `LocaleManager` and marks the name matching the current caption
 * or TTS setting, chosen by `view.pickerType`. It then gives the view the list and the selected
 * item. The update methods post events carrying the visible name, the previous key and the new
 * key.
 */
package com.zalviren.carbon.view.amazon.settings.language

import com.zalviren.carbon.model.amazon.PlayerLanguage
import com.zalviren.carbon.model.event.UpdateCaptionLanguageEvent
import com.zalviren.carbon.model.event.UpdateTtsLanguageEvent
import com.zalviren.carbon.provider.enums.PlayerLanguagePickerType
import com.zalviren.carbon.provider.manager.amazonplayer.caption.CaptionManager
import com.drarerex.frame.provider.manager.LocaleManager
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.base.BasePresenterImpl
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import io.reactivex.rxjava3.core.Single

class PlayerLanguageListPresenterImpl() : BaseListFragmentPresenterImpl<PlayerLanguage, PlayerLanguageListView>(),
        PlayerLanguageListPresenter {

    //region presenter

    override fun showLoading() {
        super.showLoading()

        // No `subscribeOn` or `observeOn` is applied, so the lookup runs on the thread that
        // subscribes.
        addDisposable(Single.fromCallable<Array<String>> { LocaleManager.getLanguageNames() }
                .flatMap { ss ->
                    val langCode = if (PlayerLanguagePickerType.CAPTION == view.pickerType)
                        LocaleManager.getLanguageName(CaptionManager.getCaptionLanguage(view.baseActivity))
                    else
                        LocaleManager.getLanguageName(CaptionManager.getTtsLanguage(view.baseActivity))
                    val list = ArrayList<PlayerLanguage>()
                    var selectedItem: PlayerLanguage? = null
                    for (s in ss) {
                        val languageItem = PlayerLanguage(s)
                        val selected = langCode == s
                        languageItem.setSelected(selected)
                        if (selected) {
                            selectedItem = languageItem
                        }
                        list.add(languageItem)
                    }
                    // `Single.just` inside `flatMap` here acts as a plain `map`.
                    Single.just(LanguageHolder(list, selectedItem))
                }
                .subscribeWith(object : WorkerDisposableSingleObserver<LanguageHolder>(view, true) {
                    override fun onSuccess(languageHolder: LanguageHolder) {
                        super.onSuccess(languageHolder)
                        // Items are set before scrolling, so the posted scroll in the view can
                        // find the selected item.
                        view.setItems(languageHolder.languageList)
                        view.scrollToLanguage(languageHolder.selectedLanguage)
                    }
                }))

    }


    @Synchronized
    override fun updateCaptionLanguage(languageVisibleName: String, prevLanguageKey: String, newLanguageKey: String) {
        BasePresenterImpl.post(UpdateCaptionLanguageEvent(languageVisibleName, prevLanguageKey, newLanguageKey))
    }

    @Synchronized
    override fun updateTtsLanguage(languageVisibleName: String, prevLanguageKey: String, newLanguageKey: String) {
        BasePresenterImpl.post(UpdateTtsLanguageEvent(languageVisibleName, prevLanguageKey, newLanguageKey))
    }
    //endregion

    data class LanguageHolder(val languageList: ArrayList<PlayerLanguage>, val selectedLanguage: PlayerLanguage?)
}
