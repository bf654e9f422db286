/*
 * Wraps one tag row and exposes its single TextView, annotated for ButterKnife binding to the
 * text_tag view id.
 */
package com.zalviren.carbon.view.home.pages.events.session.adapter.tag.adapter

import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

class TagViewHolder(rootView: View) : BaseRecyclerViewHolder(rootView) {
    @BindView(R.id.text_tag) lateinit  var textTag: TextView
}
