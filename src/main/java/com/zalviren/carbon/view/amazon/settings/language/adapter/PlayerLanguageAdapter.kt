/*
 * Lists PlayerLanguage items in a filterable adapter, inflating item_player_language rows into
 * PlayerLanguageViewHolder and binding each one from items.
 */
package com.zalviren.carbon.view.amazon.settings.language.adapter

import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.model.amazon.PlayerLanguage
import com.drarerex.frame.provider.adapter.BaseFilterRecyclerAdapter
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.manager.LocaleManager
import java.util.Locale

class PlayerLanguageAdapter(itemClickListener: BaseRecyclerAdapter.ItemClickListener<PlayerLanguage>) : BaseFilterRecyclerAdapter<PlayerLanguage, PlayerLanguageViewHolder>(itemClickListener) {

    /**
     * Read once at construction, so a later change of app locale does not affect filtering.
     */
    private var locale: Locale = LocaleManager.getAppLocale(CarbonApp.getInstance())

    /**
     * Lowercases only the item's visibleLanguage, then substring-matches filterText as given;
     * "English" becomes "english", which contains "gli", and an empty filter matches every item.
     */
    override fun matchesFilter(indexItem: PlayerLanguage, filterText: String): Boolean = indexItem.visibleLanguage.lowercase(locale).contains(filterText)

    override fun createHolder(parent: ViewGroup, viewType: Int): PlayerLanguageViewHolder = PlayerLanguageViewHolder(inflateHolderView(parent, R.layout.item_player_language))

    override fun onBindViewHolder(holder: PlayerLanguageViewHolder, position: Int) = holder.bind(items[position])
}
