/*
 * Lists the user's accounts with edit and delete actions and forwards changes to an injected
 * AccountUpdatePresenter. Tapping edit opens an input dialog prefilled with the account's editable
 * detail. The input the user posts is validated and formatted through AccountHelper before the
 * presenter updates the account; otherwise the dialog reopens. Delete goes straight to the
 * presenter with no confirmation step.
 */
package com.zalviren.carbon.view.home.pages.me.account.updateaccount

import android.content.DialogInterface
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent
import com.zalviren.carbon.dagger.controller.home.me.account.AccountModule
import com.zalviren.carbon.model.entity.Account
import com.zalviren.carbon.provider.helper.AccountHelper
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListFragment
import com.zalviren.carbon.view.home.pages.me.account.updateaccount.adapter.AccountUpdateAdapter
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.builder.AlertDialogBuilder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

class AccountUpdateFragment : AccountListFragment() {
    @Inject lateinit var accountUpdatePresenter: AccountUpdatePresenter

    override fun createMultiStateLayout(): MultiStateFrameLayout = multiStateFrameLayoutAccountList.apply {
        setNoDataIcon(-1)
        setNoDataText(R.string.no_account)
        setNoDataTintColorResId(R.color.no_data_tint)
    }

    /**
     * Returns the injected field; because it is lateinit, reading it before initVariables has
     * injected it throws.
     */
    override fun createPresenter(): AccountUpdatePresenter = accountUpdatePresenter

    override fun createAdapter(): AccountUpdateAdapter {
        // The first listener handles the edit action and the second handles the delete action, as
        // their logs and calls show.
        return AccountUpdateAdapter(object : BaseRecyclerAdapter.ItemClickListener<Account> {
            override fun onItemClicked(item: Account) {
                Logger.debug(logTag, "onItemClicked() edit called with: item = [${item}]")

                showAccountEditDialog(item, AccountHelper.getEditableDetail(item.detail, item.typeId))
            }
        }, object : BaseRecyclerAdapter.ItemClickListener<Account> {
            override fun onItemClicked(item: Account) {
                Logger.debug(logTag, "onItemClicked() delete called with: item = [${item}]")

                accountUpdatePresenter.deleteAccount(item)
            }
        })
    }

    override fun initVariables() {
        super.initVariables()

        // Extends the fragment's sub-component with AccountModule to fill the presenter field
        // above.
        getOrCreateSubComponent().plus(AccountModule()).inject(this)
    }

    /**
     * The dialog's message, hint and input type all depend on the account's typeId. The value is
     * the text placed in the edit field: either the stored editable detail or input the user just
     * had rejected.
     */
    private fun showAccountEditDialog(account: Account, value: String) {
        val type = account.typeId

        dialogManager.showDialog(AlertDialogBuilder()
                .setTitle(AccountHelper.getEditDialogTitle())
                .setMessage(AccountHelper.getEditDialogMessage(type))
                .setEditTextEnabled(true)
                .setEditTextHint(AccountHelper.getInputHint(type))
                .setEditTextValue(value)
                .setInputType(AccountHelper.getInputType(type))
                .setOnEditTextInputPostListener { input -> this.onEditInputPost(type, account, input) }
                .setOnClickListener { di, i -> this.onDialogClick(di, i) })
    }

    /**
     * Updates the account with the formatted input, or shows an error and reopens the dialog with the rejected input.
     */
    private fun onEditInputPost(typeId: Int, account: Account, input: String) {
        Logger.debug(logTag, "OnEditTextInputPost() called with: input = [$input]")

        // The keyboard is hidden on both outcomes, whether the update is sent or the dialog is
        // reopened.
        KeyboardUtils.hideKeyboard(baseActivity)

        if (TextUtilsFrame.isNotEmpty(input) && AccountHelper.isValidAccount(input, typeId)) {
            val detail = AccountHelper.formatAccountDetail(input, typeId)
            // formatAccountDetail can return null even for input that passed isValidAccount, and
            // that case falls through to the same error path.
            if (detail != null) {
                accountUpdatePresenter.updateAccount(account, detail)
                // Returning here limits the error toast and the reopened dialog to failed input.
                return
            }
        }
        showToastRes(R.string.error_invalid_account)
        showAccountEditDialog(account, input)
    }

    /**
     * Button clicks are only logged; the edited value arrives through the input-post listener
     * instead.
     */
    private fun onDialogClick(dialog: DialogInterface, which: Int) {
        Logger.debug(logTag, "onClick() called with: dialog = [$dialog], which = [$which]")
    }

    class Builder : BaseFragment.CoreBuilder<Builder, AccountUpdateFragment>() {
        private var component: MeSubComponent? = null

        override fun getFragmentClass(): Class<AccountUpdateFragment> = AccountUpdateFragment::class.java

        /**
         * Passes the builder's component to the fragment and turns off its animation.
         */
        override fun build(): AccountUpdateFragment = super.build()!!.apply {
            setMeSubComponent(this@Builder.component)
            setUseAnimation(false)
        }

        fun setComponent(component: MeSubComponent?): Builder {
            this.component = component
            return this
        }
    }
}
