/*
 * Hosts the shake result list and sends its clicks through the presenter. Builder sets the
 * subcomponent and the item list on a new instance. initVariables injects the presenter, creating
 * a ShakeSubComponent if none was supplied. The row click and the add-button click both call
 * openUserDetail, with true and false respectively. The presenter then calls back
 * showShakerUserDetail, which opens either connection details for a friend or a profile dialog. A
 * click in that dialog goes through checkAction, which decides whether to open the user's own
 * profile, remove a connection or add one.
 */
package com.zalviren.carbon.view.home.pages.shake.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent
import com.zalviren.carbon.dagger.controller.home.shake.ShakeModule
import com.zalviren.carbon.dagger.controller.home.shake.ShakeSubComponent
import com.zalviren.carbon.model.base.ShakerResultItem
import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.model.entity.ShakerUser
import com.zalviren.carbon.provider.helper.ConnectionHelper
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.ProfileDialogFragment
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.BreadcrumbHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import io.realm.Realm
import javax.inject.Inject

class ShakerResultFragment : BaseListFragment<ShakerResultItem, RecyclerView, ShakeResultAdapter, ShakerResultView, ShakerResultPresenter>(), ShakerResultView {
    @BindView(R.id.rv_search)
    lateinit var recyclerView: RecyclerView
    @BindView(R.id.multi_state_search)
    lateinit var multiStateFrameLayoutShakerResult: MultiStateFrameLayout

    @Inject
    lateinit var presenterShakerResult: ShakerResultPresenter
    @Inject
    lateinit var openUriProvider: OpenUriProvider

    /**
     * Set by Builder.build. If it stays null, the shakeComponent getter creates a new one on first
     * access.
     */
    private var shakeSubComponent: ShakeSubComponent? = null
    /**
     * The same list instance is passed to the adapter in createAdapter. Replacing it through
     * setShakerItems only reaches the adapter if done before the adapter is created.
     */
    private var shakerList = ArrayList<ShakerResultItem>()
    private val shakeComponent: ShakeSubComponent
        get() {
            if (shakeSubComponent == null) {
                shakeSubComponent = HomeActivity.getHomeControllerComponent().createShakeSubComponent(ShakeModule())
            }
            return shakeSubComponent!!
        }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_shaker_result
    }

    override fun createMultiStateLayout(): MultiStateFrameLayout? {
        return multiStateFrameLayoutShakerResult
    }

    /**
     * The order of the checks matters. The user's own profile wins first. A friend, or a pending
     * request this user sent, is removed (the request is withdrawn). Everything else is added.
     * Example: isPending true with isSourceMyself false falls through to addConnection.
     */
    override fun checkAction(attendeeProfile: Profile, isFriend: Boolean, isPending: Boolean, isSourceMyself: Boolean) {
        Logger.debug(logTag, "checkAction() called with: attendeeProfile = [$attendeeProfile], isFriend = [$isFriend], isPending = [$isPending], isSourceMyself = [$isSourceMyself]")
        KeyboardUtils.hideKeyboard(baseActivity)
        if (attendeeProfile.isMyself) {
            presenterShakerResult.openMyProfile()
        } else if (isFriend) {
            presenterShakerResult.removeConnection(attendeeProfile.userId)
        } else if (isPending && isSourceMyself) {
            presenterShakerResult.removeConnection(attendeeProfile.userId)
        } else {
            presenterShakerResult.addConnection(attendeeProfile.userId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Content is shown right away without a loading state, since the items come in through
        // Builder.
        showContent()
    }

    override fun refreshData() {
        // Only closes the adapter, which removes its Realm listener and closes its Realm instance;
        // nothing is reloaded here.
        adapter.close()
    }

    override fun createPresenter(): ShakerResultPresenter {
        return presenterShakerResult
    }

    override fun getMvpView(): ShakerResultView? {
        return this
    }

    override fun createAdapter(): ShakeResultAdapter {
        return ShakeResultAdapter(shakerList, object : BaseRecyclerAdapter.ItemClickListener<ShakerResultItem> {
            // Row click: only itemType 2 (a user) opens the detail, passing true as
            // isConnectIntentAction; headers are logged and ignored.
            override fun onItemClicked(searchResultItem: ShakerResultItem) {
                Logger.debug(logTag, "onItemClicked() called with: searchResultItem = [$searchResultItem]")
                // item type 2 is a shaker user
                if (searchResultItem.itemType == 2) {
                    val user = searchResultItem as ShakerUser
                    presenterShakerResult.openUserDetail(user, true)
                } else {
                    Logger.warn(logTag, "onItemClicked: do nothing for header or unknown type")
                }
            }
        }, object : BaseRecyclerAdapter.ItemClickListener<ShakerResultItem> {
            // Add-button click: anything that is not a user shows a generic error. A user opens
            // the detail with isConnectIntentAction false.
            override fun onItemClicked(item: ShakerResultItem) {
                Logger.debug(logTag, "onItemClicked() add called with: item = [$item]")
                if (item.itemType != 2) {
                    showSnackbarRes(R.string.error_generic)
                    return
                }
                presenterShakerResult.openUserDetail(item as ShakerUser, false)
            }
        })
    }

    override fun showShakerUserDetail(shakerUser: ShakerUser, isFriend: Boolean, isPending: Boolean, isSourceMyself: Boolean) {
        // A friend whose connection can be found gets the connection detail screen; if it cannot
        // be found, a generic error is shown. A non-friend gets a profile dialog instead.
        if (isFriend) {
            // use closes this short-lived Realm when the block ends, including when it throws.
            Realm.getDefaultInstance().use { defaultInstance ->
                val connection = ConnectionHelper.getConnection(defaultInstance, shakerUser.id)
                if (connection != null) {

                    addFragmentToParent(viewType, ConnectionDetailToolbarFragment.Builder()
                            .setViewType(viewType)
                            .setConnectionId(connection.id)
                            .setConnectionsComponent(createConnectionsComponent())
                            .build())

                } else {
                    showSnackbarRes(R.string.error_generic)
                }
            }
        } else {
            ProfileDialogFragment.Builder()
                    .setProfile(Profile.fromShakerUser(shakerUser))
                    .setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<Profile> {
                        override fun onItemClicked(inputProfile: Profile) {
                            // isFriend is passed as false because only non-friends reach this
                            // dialog. checkAction therefore either opens the user's own profile,
                            // withdraws a request this user sent, or adds a connection.
                            checkAction(inputProfile, false, isPending, isSourceMyself)
                        }
                    })
                    .showInActivity()
        }
    }

    override fun dismissDialog() {
        // Restarts HomeActivity with clear-top set, which removes whatever was stacked above it.
        HomeActivity.Builder().setClearTop(true).start(baseActivity)
    }

    @Synchronized
    override fun setItems(baseItemList: ArrayList<ShakerResultItem>) {
        // Any exception from the base setItems is logged as a breadcrumb instead of propagating.
        // Synchronized so that concurrent calls cannot interleave.
        try {
            super.setItems(baseItemList)
        } catch (e: Exception) {
            BreadcrumbHelper.logException(logTag, "fillItemList: ", e)
        }

    }

    override fun createRecyclerView(): RecyclerView {
        return recyclerView
    }

    override fun initVariables() {
        super.initVariables()
        // Fills the lateinit presenterShakerResult and openUriProvider. createPresenter returns
        // presenterShakerResult, so it must only be called after this injection.
        shakeComponent.inject(this)
    }

    private fun createConnectionsComponent(): ConnectionsSubComponent {
        // Builds a fresh connections subcomponent on each call, one for each detail screen opened.
        return HomeActivity.getHomeControllerComponent().connectionsSubComponent(ConnectionsModule())
    }

    private fun setShakerItems(list: ArrayList<ShakerResultItem>) {
        shakerList = list
    }

    /**
     * Defaults to an empty list and a null component. In the null case the fragment creates its
     * own component when it is first injected.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, ShakerResultFragment>() {
        private var shakeComponent: ShakeSubComponent? = null
        private var shakerList: ArrayList<ShakerResultItem>

        init {
            this.shakerList = ArrayList()
        }

        fun setShakeComponent(shakeComponent: ShakeSubComponent?): Builder {
            this.shakeComponent = shakeComponent
            return this
        }

        fun setShakerList(shakerList: ArrayList<ShakerResultItem>): Builder {
            this.shakerList = shakerList
            return this
        }

        override fun getFragmentClass(): Class<ShakerResultFragment> {
            return ShakerResultFragment::class.java
        }

        override fun build(): ShakerResultFragment {
            // The fields are copied onto the instance created by the base builder, before it is
            // returned to the caller.
            val fragment = super.build()
            fragment.shakeSubComponent = shakeComponent
            fragment.setShakerItems(shakerList)
            return fragment
        }
    }


}
