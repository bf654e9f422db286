/*
 * Shows the signed-in user's profile page inside a toolbar fragment. The presenter pushes a
 * Profile into updateProfileView, which fills the avatar, name, title, company, location and bio.
 * The same call embeds a child account list, or removes it, depending on whether the profile has
 * accounts. initVariables lazily builds a Dagger subcomponent from the home activity's component
 * and uses it to inject the presenter. That same instance is handed to the account list,
 * edit-accounts and settings screens. The edit menu item toggles editMode, which shows or hides
 * the two edit links, and the presenter can force it on through showEditMode.
 */
package com.zalviren.carbon.view.home.pages.me

import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import butterknife.BindView
import butterknife.OnClick

import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.HomeControllerComponent
import com.zalviren.carbon.dagger.controller.home.me.MeModule
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent
import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListFragment
import com.zalviren.carbon.view.home.pages.me.account.editaccount.EditAccountsFragment
import com.zalviren.carbon.view.home.pages.me.settings.SettingsFragment
import com.zalviren.carbon.view.welcome.info.UserInfoFragment
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.helper.FragmentHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.ExpandableTextView
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

import javax.inject.Inject

/**
 * MeToolbarFragment specifies implementation of [MeToolbarView].
 */
class MeToolbarFragment : BaseToolbarFragment<MeToolbarView, MeToolbarPresenter>(), MeToolbarView {
    /**
     * Filled by the inject call in initVariables and returned from createPresenter; reading it
     * before that call throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenterMe: MeToolbarPresenter

    @BindView(R.id.nestedScrollMe)
    lateinit var nestedScrollMe: NestedScrollView

    @BindView(R.id.multiStateFrameLayoutMe)
    lateinit var multiStateFrameLayoutMe: MultiStateFrameLayout

    @BindView(R.id.textBio)
    lateinit var textBio: ExpandableTextView

    @BindView(R.id.textCompany)
    lateinit var textCompany: TextView

    @BindView(R.id.imageAvatar)
    lateinit var imageAvatar: ImageView

    @BindView(R.id.textAddSummary)
    lateinit var textAddSummary: TextView

    @BindView(R.id.frameAccountListFragment)
    lateinit var frameAccountListFragment: FrameLayout

    @BindView(R.id.textEditAccountList)
    lateinit var textEditAccountList: TextView

    @BindView(R.id.textEditInfo)
    lateinit var textEditInfo: TextView

    @BindView(R.id.textFullName)
    lateinit var textFullName: TextView

    @BindView(R.id.textTitle)
    lateinit var textTitle: TextView

    @BindView(R.id.textAddAccount)
    lateinit var textAddAccount: TextView

    @BindView(R.id.textLocation)
    lateinit var textLocation: TextView

    /**
     * Flips on every updateEditMode call; the menu icon and the visibility of both edit links are
     * derived from it.
     */
    private var editMode: Boolean = false
    /**
     * Records whether AccountListFragment has been added to the frame, so repeated profile updates
     * with accounts don't add a second copy.
     */
    private var accountListShown: Boolean = false
    private var subComponent: MeSubComponent? = null
    /**
     * Tag of the embedded account list, kept so it can be removed by tag; it is reset to empty
     * once removed.
     */
    private var accountFragmentTag = ""

    private val homeControllerComponent: HomeControllerComponent
        get() = HomeActivity.getHomeControllerComponent()

    fun scrollToTop() {
        try {
            // Posting defers the scroll until the view's message queue runs, so it takes effect
            // after any pending layout; failures such as an unbound view are logged, not thrown.
            nestedScrollMe.post { this.scrollNestedToTop() }
        } catch (e: Exception) {
            Logger.e(logTag, "scrollToTop: ", e)
        }
    }

    private fun scrollNestedToTop() {
        try {
            nestedScrollMe.scrollTo(0, 0)
        } catch (e: Exception) {
            Logger.e(logTag, "scrollToTop: run: ", e)
        }
    }

    /**
     * Toggles edit mode; the edit actions are only visible while it is on.
     */
    @Synchronized
    private fun updateEditMode(item: MenuItem) {
        Logger.d(logTag, "updateEditMode() called with: item = [$item]")
        // Example: false becomes true, which sets the done icon and makes textEditInfo and
        // textEditAccountList visible; the next call reverts all three.
        editMode = !editMode
        item.setIcon(if (editMode) R.drawable.ic_edit_done else R.drawable.ic_edit)
        textEditInfo.visibility = if (editMode) View.VISIBLE else View.GONE
        textEditAccountList.visibility = if (editMode) View.VISIBLE else View.GONE
    }

    private fun getMeSubComponent(): MeSubComponent {
        // Cached after the first build, so the fragment and every child given subComponent share
        // one graph.
        if (subComponent != null)
            return subComponent!!

        subComponent = homeControllerComponent.plus(MeModule())
        return subComponent!!
    }

    override fun initVariables() {
        super.initVariables()

        // Injection runs after the base initialisation and before the presenter is requested
        // through createPresenter.
        getMeSubComponent().inject(this)
    }

    override fun createMultiStateLayout(): MultiStateFrameLayout {
        return multiStateFrameLayoutMe
    }

    override fun showEditMode() {
        // Only switches edit mode on; if it is already on nothing changes, unlike the menu click,
        // which toggles. A missing toolbar, menu or action_edit item also leaves it unchanged.
        if (toolbar != null && !editMode)
            toolbar!!.menu?.findItem(R.id.action_edit)?.let { updateEditMode(it) }
    }

    override fun updateProfileView(profile: Profile) {
        Logger.d(logTag, "updateProfileView() called with: profile = [$profile]")
        GlideProvider.loadImage(baseActivity, profile.pictureUrl, imageAvatar,
                RequestOptions.circleCropTransform(),
                RequestOptions.placeholderOf(R.drawable.ic_avatar_placeholder))
        TextUtilsFrame.setText(profile.fullName, textFullName)
        TextUtilsFrame.setText(profile.title, textTitle)
        TextUtilsFrame.setText(profile.company, textCompany)
        TextUtilsFrame.setText(profile.placeAddress, textLocation)

        val bio = profile.bio
        // An empty bio clears the old text so no stale bio lingers, hides the bio view and shows
        // the add-summary prompt instead.
        if (TextUtilsFrame.isNotEmpty(bio)) {
            textBio.text = bio
            textBio.visibility = View.VISIBLE
            textAddSummary.visibility = View.GONE
        } else {
            textBio.text = ""
            textBio.visibility = View.GONE
            textAddSummary.visibility = View.VISIBLE
        }

        if (ListUtils.isNotEmpty(profile.accounts)) {
            frameAccountListFragment.visibility = View.VISIBLE
            textAddAccount.visibility = View.GONE

            // Only the first profile with accounts adds the child fragment; later updates just
            // keep the frame visible.
            if (!accountListShown) {
                accountListShown = true

                val fragment = AccountListFragment.Builder()
                        .setEmbedded(true)
                        .withSubComponent(subComponent)
                        .build()
                // The tag is captured before showing the fragment so the empty-accounts branch can
                // later remove it.
                accountFragmentTag = BaseActivity.getFragmentTag(fragment)

                showFragment(R.id.frameAccountListFragment, fragment)
            }
        } else {
            // When accounts become empty, the child is removed and the flag reset, so a later
            // non-empty profile adds a fresh list.
            if (accountListShown) {
                accountListShown = false
                FragmentHelper.removeFragment(childFragmentManager, accountFragmentTag)
                accountFragmentTag = ""
            }

            frameAccountListFragment.visibility = View.GONE
            textAddAccount.visibility = View.VISIBLE
        }
    }

    // 1 while the account list fragment is shown, 0 otherwise
    override fun getDefaultViewState(): Int = if (accountListShown) 1 else 0

    override fun createPresenter(): MeToolbarPresenter {
        return presenterMe
    }

    override fun getMvpView(): MeToolbarView {
            return this
        }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_me_toolbar
    }

    override fun getMenuRes(): Int {
        return R.menu.menu_me
    }

    override fun getTitle(): String {
            return ResourceHelper.getStringById(R.string.me_title)
        }

    @OnClick(R.id.textAddAccount, R.id.textEditAccountList)
    fun onAccountActionClick() {
        Logger.d(logTag, "onAccountActionClick() called")

        // Both the add-account and edit-account-list links open this screen with the shared
        // subcomponent, added over the home container.
        val editAccountsFragment = EditAccountsFragment.Builder()
                .setComponent(subComponent)
                .build()
        addFragment(R.id.frameHomeContainer, editAccountsFragment)
    }

    @OnClick(R.id.textAddSummary)
    fun onSummaryActionClick() {
        // Opens the same UserInfoFragment configuration as onInfoEditActionClicked.
        val fragment = UserInfoFragment.Builder()
                .setUserType(2)
                .build()
        addFragment(R.id.frameHomeContainer, fragment)
    }

    @OnClick(R.id.textEditInfo)
    fun onInfoEditActionClicked() {
        val fragment = UserInfoFragment.Builder()
                .setUserType(2)
                .build()
        addFragment(R.id.frameHomeContainer, fragment)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Returns true for the two handled items; any other id is passed to the base class.
        when (item.itemId) {
            R.id.action_edit -> {
                Logger.d(logTag, "onMenuItemClick: action_edit has been clicked")
                updateEditMode(item)
                return true
            }
            R.id.action_settings -> {
                Logger.d(logTag, "onMenuItemClick: action_settings has been clicked")
                val editAccountsFragment = SettingsFragment.Builder()
                        .setComponent(subComponent)
                        .build()
                addFragment(R.id.frameHomeContainer, editAccountsFragment)
                return true
            }
            else -> return super.onMenuItemClick(item)
        }
    }

    /**
     * Builder helps to construct new instance of [MeToolbarFragment].
     */
    class Builder : BaseFragment.CoreBuilder<Builder, MeToolbarFragment>() {

        /**
         * Tells CoreBuilder which fragment class to instantiate.
         */
        override fun getFragmentClass(): Class<MeToolbarFragment> = MeToolbarFragment::class.java
    }
}
