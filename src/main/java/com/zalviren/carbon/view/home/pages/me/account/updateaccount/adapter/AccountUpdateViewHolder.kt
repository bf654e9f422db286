/*
 * Row holder for the account-update list. ButterKnife binds two extra ComposeView containers
 * beside the base holder's container, and initComposeContent fills all three: the account summary
 * goes in the base container, and the edit and delete items go in the new ones.
 */
package com.zalviren.carbon.view.home.pages.me.account.updateaccount.adapter

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.provider.widget.AccountItemView
import com.zalviren.carbon.provider.widget.AccountUpdateDeleteItem
import com.zalviren.carbon.provider.widget.AccountUpdateEditItem
import com.zalviren.carbon.view.home.pages.me.account.base.adapter.AccountListViewHolder

class AccountUpdateViewHolder(itemView: View) : AccountListViewHolder(itemView) {

    @BindView(R.id.compose_edit_container)
    lateinit var composeEditContainer: ComposeView

    @BindView(R.id.compose_delete_container)
    lateinit var composeDeleteContainer: ComposeView

    /**
     * Must run after view binding, because reading an unbound lateinit container throws; the
     * adapter calls it once, when it creates the holder.
     */
    override fun initComposeContent() {
        composeContainer.setContent {
            AccountItemView(
                detailText = detail,
                detailTypeId = typeId,
                horizontalPadding = 6.dp
            )
        }
        composeEditContainer.setContent {
            AccountUpdateEditItem()
        }
        composeDeleteContainer.setContent {
            AccountUpdateDeleteItem()
        }
    }
}
