/*
 * Shows the accounts linked to one connection as a list, and opening a row opens the URI built
 * from that account. The Builder gives the fragment a connection id and may give it a ready
 * dependency component. initVariables injects the presenter through that component, and creates a
 * component from the home controller component when none was given. onViewCreated asks the
 * presenter to load accounts for the stored id. The presenter sends its results back through
 * setItems, which shows the title only when the list has entries.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.accountlist

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailModule
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailSubComponent
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent
import com.zalviren.carbon.model.entity.Account
import com.zalviren.carbon.provider.helper.AccountHelper
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.me.account.base.adapter.AccountListAdapter
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

import java.util.ArrayList

import javax.inject.Inject

class ProfileAccountListFragment :
    BaseListFragment<Account, RecyclerView, AccountListAdapter, ProfileAccountListView, ProfileAccountListPresenter>(),
    ProfileAccountListView {

    /**
     * Set by the Builder or created on first use, then reused, so later lookups go through the
     * same component.
     */
    private var connectionDetailComponent: ConnectionDetailSubComponent? = null
    /**
     * Id of the connection whose accounts are loaded; it stays 0 unless withConnectionId was
     * called before build.
     */
    private var connectionId: Long = 0
    @BindView(R.id.multi_state_fragment_list)
    lateinit var multiStateFrameLayoutAccountList: MultiStateFrameLayout
    @BindView(R.id.recycler_view)
    lateinit var recyclerAccountList: RecyclerView
    @BindView(R.id.text_title)
    lateinit var textTitle: TextView
    @Inject
    lateinit var presenterProfileAccountList: ProfileAccountListPresenter

    /**
     * Returns the cached component, or else builds a connection-detail subcomponent on a new
     * connections subcomponent and caches it.
     */
    private fun getConnectionDetailComponent(): ConnectionDetailSubComponent {
        return if (connectionDetailComponent != null) {
            connectionDetailComponent!!
        } else {
            val component =
                createConnectionsComponent().connectionDetailSubComponent(ConnectionDetailModule())
            connectionDetailComponent = component
            component
        }
    }

    private fun createConnectionsComponent(): ConnectionsSubComponent {
        // Each call creates a new connections subcomponent from the home controller component.
        return HomeActivity.getHomeControllerComponent().connectionsSubComponent(ConnectionsModule())
    }

    private fun setConnectionId(connectionId: Long) {
        this.connectionId = connectionId
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_profile_account_list
    }

    override fun createMultiStateLayout(): MultiStateFrameLayout {
        return multiStateFrameLayoutAccountList
    }

    override fun getMvpView(): ProfileAccountListView {
        return this
    }

    /**
     * Relies on injection in initVariables having run first, because reading the lateinit field
     * before that throws.
     */
    override fun createPresenter(): ProfileAccountListPresenter {
        return presenterProfileAccountList
    }

    override fun createAdapter(): AccountListAdapter {
        // A tap logs the account and opens the URI that AccountHelper builds from its typeId and
        // detail, using the host activity.
        return AccountListAdapter(object : BaseRecyclerAdapter.ItemClickListener<Account> {
            override fun onItemClicked(item: Account) {
                Logger.log(logTag, "onItemClicked() called with: item = [$item]")
                OpenUriProvider.openUri(
                    baseActivity,
                    AccountHelper.getAccountUri(
                        item.typeId,
                        item.detail
                    )
                )
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the first load for the connection id set by the Builder; the presenter triggers
        // later reloads itself.
        presenter.executeProfileAccountList(connectionId)
    }

    @Synchronized
    override fun setItems(baseItemList: ArrayList<Account>) {
        super.setItems(baseItemList)
        // A non-empty list gets the title string and an empty one gets "", so an empty list shows
        // no heading.
        TextUtilsFrame.setText((if (ListUtils.isNotEmpty(baseItemList)) ResourceHelper.getString(R.string.profile_account_list_title) else ""), textTitle)
    }

    override fun createRecyclerView(): RecyclerView {
        return recyclerAccountList
    }

    override fun initVariables() {
        super.initVariables()
        // Fills presenterProfileAccountList, which createPresenter returns.
        getConnectionDetailComponent().injectProfileAccountListFragment(this)
    }

    /**
     * Call withConnectionId and optionally withComponent, then build; both values are copied onto
     * the fragment after the base builder creates it.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, ProfileAccountListFragment>() {
        private var component: ConnectionDetailSubComponent? = null
        private var connectionId: Long = 0

        override fun getFragmentClass(): Class<ProfileAccountListFragment> {
            return ProfileAccountListFragment::class.java
        }

        override fun build(): ProfileAccountListFragment? {
            val fragment = super.build()
            // A null component here is allowed, because getConnectionDetailComponent creates one
            // later.
            fragment!!.connectionDetailComponent = component
            fragment.setConnectionId(connectionId)
            return fragment
        }

        /**
         * Returns this for chaining; the nullable return type makes Kotlin callers chain with ?.
         */
        fun withComponent(component: ConnectionDetailSubComponent?): Builder? {
            this.component = component
            return this
        }

        fun withConnectionId(connectionId: Long): Builder? {
            this.connectionId = connectionId
            return this
        }
    }
}
