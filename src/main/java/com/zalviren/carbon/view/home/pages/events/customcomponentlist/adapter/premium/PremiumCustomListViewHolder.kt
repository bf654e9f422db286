/*
 * Extends the custom list item view holder with a description text view bound by Butter Knife; it
 * is nullable and exposed as a plain Java field.
 */
package com.zalviren.carbon.view.home.pages.events.customcomponentlist.adapter.premium

import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.adapter.CustomListItemViewHolder

class PremiumCustomListViewHolder(itemView: View) : CustomListItemViewHolder(itemView) {
    @JvmField
    @BindView(R.id.text_description)
    var textDescription: TextView? = null
}
