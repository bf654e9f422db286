/*
 * Shows a toolbar screen that holds an account update list and an add-account form in two
 * containers. It resolves a MeSubComponent, using either one handed in through its Builder or a
 * new one made from the home activity's controller component. It injects itself with an
 * AccountModule and passes that same component to both child fragments when its view is created. A
 * call to onMeetingProposed runs the base handling and then goes back.
 */
package com.zalviren.carbon.view.home.pages.me.account.editaccount

import android.os.Bundle
import android.view.View
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.me.MeModule
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent
import com.zalviren.carbon.dagger.controller.home.me.account.AccountModule
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.me.account.addaccount.AccountAddFragment
import com.zalviren.carbon.view.home.pages.me.account.updateaccount.AccountUpdateFragment
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.SimpleToolbarFragment

class EditAccountsFragment: SimpleToolbarFragment() {
    private var component: MeSubComponent? = null

    // Creates the component from the home activity when none was handed in by the builder
    private val meSubComponent: MeSubComponent
        get() = component ?: HomeActivity.getHomeControllerComponent().plus(MeModule()).also {
            component = it
        }

    override fun getDefaultViewState(): Int = 2
    override fun getTitle(): String = ResourceHelper.getStringById(R.string.title_edit_accounts)

    override fun getLayoutResId(): Int = R.layout.fragment_edit_accounts

    override fun initVariables() {
        super.initVariables()
        // Reading meSubComponent here stores any newly created component in the field, so the
        // field is filled before the children are built in onViewCreated.
        meSubComponent.plus(AccountModule()).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<SimpleToolbarFragment>.onViewCreated(view, savedInstanceState)

        // Both children read the field rather than the getter, and the add fragment unwraps it
        // with !!, so initVariables must have filled it first.
        showFragment(R.id.container_update_account, AccountUpdateFragment.Builder().setLoaded(true).setComponent(component).build())
        showFragment(R.id.container_add_account, AccountAddFragment.Builder().setLoaded(true).setMeSubComponent(component!!).build())
    }

    override fun onMeetingProposed() {
        super<SimpleToolbarFragment>.onMeetingProposed()
        goBack()
    }

    override fun getNavigationIconRes(): Int {
            toolbar.setNavigationContentDescription(R.string.navigation_content_description)
            return R.drawable.ic_navigation
        }

    class Builder : BaseFragment.CoreBuilder<Builder, EditAccountsFragment>() {
        private var component: MeSubComponent? = null

        override fun getFragmentClass(): Class<EditAccountsFragment> = EditAccountsFragment::class.java

        /**
         * Copies the builder's component onto the new fragment, where the meSubComponent getter
         * then uses it instead of creating one.
         */
        override fun build(): EditAccountsFragment = super.build()!!.apply { component = this@Builder.component }

        fun setComponent(component: MeSubComponent?): Builder {
            this.component = component
            return this
        }
    }
}
