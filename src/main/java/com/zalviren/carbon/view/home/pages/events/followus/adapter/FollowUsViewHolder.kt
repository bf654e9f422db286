/*
 * Holds one follow-us row whose ComposeView renders a SocialAccountView from two Compose state
 * fields. bindAccount therefore only writes state, and the content that is already set recomposes
 * with the new values.
 */
package com.zalviren.carbon.view.home.pages.events.followus.adapter

import android.view.View

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.SocialAccount
import com.zalviren.carbon.provider.widget.SocialAccountView
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

class FollowUsViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    @BindView(R.id.dj)
    lateinit var composeContainer: ComposeView

    /**
     * Compose state starts as an empty detail and account type -1 until bindAccount runs.
     */
    var detail: String by mutableStateOf("")
    private var accountType: Int by mutableIntStateOf(-1)

    init {
        // composeContainer is lateinit, so it must already be bound when the base constructor
        // returns; otherwise this line throws UninitializedPropertyAccessException.
        composeContainer.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    fun initComposeContent() {
        composeContainer.setContent {
            SocialAccountView(detail, accountType)
        }
    }

    fun bindAccount(socialAccount: SocialAccount, accountType: Int) {
        detail = socialAccount.detail
        this.accountType = accountType
    }
}
