/*
 * Shows the stored accounts in a RecyclerView inside a multi-state layout, driven by a presenter
 * that is injected rather than built here. Injection runs in initVariables through a Me
 * subcomponent. That subcomponent is either handed in by the Builder or created from the home
 * activity's controller component on first use, then extended with AccountModule. Tapping a row
 * opens a URI built from the account's typeId and detail. The Builder writes the subcomponent and
 * the embedded flag straight onto the new instance, so both must be in place before initVariables
 * and onViewCreated read them.
 */
package com.zalviren.carbon.view.home.pages.me.account.base

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.me.MeModule
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent
import com.zalviren.carbon.dagger.controller.home.me.account.AccountModule
import com.zalviren.carbon.model.entity.Account
import com.zalviren.carbon.provider.helper.AccountHelper
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.me.account.base.adapter.AccountListAdapter
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

open class AccountListFragment :
    BaseListFragment<Account, RecyclerView, AccountListAdapter, AccountListView, AccountListPresenter>(),
    AccountListView {

    @BindView(R.id.multi_state_frame_layout_account_list)
    lateinit var multiStateFrameLayoutAccountList: MultiStateFrameLayout

    @BindView(R.id.recycler_account_list)
    lateinit var recyclerAccountList: RecyclerView

    @Inject
    lateinit var presenterAccountList: AccountListPresenter

    private var mSubComponent: MeSubComponent? = null

    /**
     * True inside another scrolling screen (the Me tab): the list then grows with its rows and
     * leaves scrolling to that screen.
     */
    private var embedded: Boolean = false

    override fun getLayoutResId(): Int = R.layout.fragment_account_list

    override fun createMultiStateLayout(): MultiStateFrameLayout? = multiStateFrameLayoutAccountList

    /**
     * Returns the component from the Builder when one was given. Otherwise it builds one with a
     * fresh MeModule and caches it, so later calls get the same instance.
     */
    protected fun getOrCreateSubComponent(): MeSubComponent {
        if (mSubComponent != null) {
            return mSubComponent!!
        }
        val subComponent = HomeActivity.getHomeControllerComponent().plus(MeModule())
        mSubComponent = subComponent
        return subComponent
    }

    override fun getMvpView() = this

    /**
     * Hands back the injected field, so it relies on initVariables having already run the
     * injection.
     */
    override fun createPresenter() = presenterAccountList

    override fun createAdapter(): AccountListAdapter {
        val accountAddItemClickListener = object : BaseRecyclerAdapter.ItemClickListener<Account> {
            override fun onItemClicked(item: Account) {
                Logger.d(logTag, "onItemClicked() called with: item = [$item]")
                // The URI is built from the account's typeId and detail, and OpenUriProvider opens
                // it from the hosting activity.
                OpenUriProvider.openUri(baseActivity, AccountHelper.getAccountUri(item.typeId, item.detail))
            }
        }
        return AccountListAdapter(accountAddItemClickListener)
    }

    protected fun setMeSubComponent(meSubComponent: MeSubComponent?) {
        mSubComponent = meSubComponent
    }

    override fun createRecyclerView(): RecyclerView? = recyclerAccountList

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Embedded lists turn off nested scrolling so the outer scrolling screen handles the
        // gestures. The flag is read at this point, so it has to be set by the Builder before the
        // view is created.
        recyclerAccountList.isNestedScrollingEnabled = !embedded
    }

    /**
     * The row disappears through the stored accounts; this only confirms the deletion.
     */
    override fun onAccountDeleted() {
        showToastRes(R.string.account_deleted)
    }

    override fun initVariables() {
        super.initVariables()

        // Fills presenterAccountList and the other @Inject fields by adding AccountModule on top
        // of the Me subcomponent.
        getOrCreateSubComponent().plus(AccountModule()).inject(this)
    }

    class Builder : BaseFragment.CoreBuilder<Builder, AccountListFragment>() {

        private var subComponent: MeSubComponent? = null
        private var embedded: Boolean = false

        override fun getFragmentClass(): Class<AccountListFragment> = AccountListFragment::class.java

        override fun build(): AccountListFragment {
            // Values are copied onto the instance after the base build, and animation is turned
            // off for every fragment this Builder makes.
            return super.build().apply {
                setMeSubComponent(this@Builder.subComponent)
                this.embedded = this@Builder.embedded
                this.setUseAnimation(false)
            }
        }

        fun setEmbedded(embedded: Boolean): Builder {
            this.embedded = embedded
            return this
        }

        /**
         * Passing null, or never calling this, leaves the fragment to create its own subcomponent
         * when injection first runs.
         */
        fun withSubComponent(subComponent: MeSubComponent?): Builder {
            this.subComponent = subComponent
            return this
        }
    }
}
