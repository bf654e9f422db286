/*
 * Holds one account row whose Compose content reads its detail and type from snapshot state.
 * initComposeContent must run once before binding so that the composition exists. Later bind calls
 * only write the two state values, and the content already set recomposes instead of being
 * rebuilt.
 */
package com.zalviren.carbon.view.home.pages.me.account.base.adapter

import android.view.View
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.provider.widget.AccountItemView
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

open class AccountListViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    /**
     * The row starts with an empty detail and type -1 until the first bind. AccountItemView reads
     * these through the getters below, so writing them triggers recomposition.
     */
    private val detailState = mutableStateOf("")
    private val typeIdState = mutableIntStateOf(-1)

    val typeId: Int get() = typeIdState.intValue
    val detail: String get() = detailState.value

    @BindView(R.id.composeContainer)
    lateinit var composeContainer: ComposeView

    /**
     * The composition is disposed when the view tree's lifecycle owner is destroyed, not when the
     * row is detached, so recycled rows keep their content.
     */
    init {
        composeContainer.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
    }

    open fun initComposeContent() {
        composeContainer.setContent {
            AccountItemView(detail, typeId)
        }
    }

    fun setTypeId(typeId: Int) {
        typeIdState.intValue = typeId
    }

    fun setDetail(detail: String) {
        detailState.value = detail
    }

    fun bind(name: String, typeId: Int) {
        setDetail(name)
        setTypeId(typeId)
    }
}
