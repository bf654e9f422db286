/*
 * Draws one player language row: the visible name, bold when the language is selected, with the
 * check image shown only for the selected one.
 */
package com.zalviren.carbon.view.amazon.settings.language.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R2
import com.zalviren.carbon.model.amazon.PlayerLanguage
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.utils.ViewUtils

class PlayerLanguageViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    @BindView(R2.id.PlayerLanguageAdapter_imageCheck)
    lateinit var imageCheck: ImageView

    @BindView(R2.id.PlayerLanguageAdapter_textPlayerLanguage)
    lateinit var textPlayerLanguage: TextView

    fun bind(playerLanguage: PlayerLanguage) {
        val selected = playerLanguage.isSelected
        textPlayerLanguage.text = playerLanguage.visibleLanguage
        // Typeface and check visibility are both set on every bind, in either state, so a recycled
        // holder does not keep the selected look of an earlier row.
        textPlayerLanguage.setTypeface(if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        ViewUtils.setVisible(imageCheck, selected)
    }
}
