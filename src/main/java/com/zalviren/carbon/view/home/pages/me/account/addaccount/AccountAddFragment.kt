/*
 * Shows a list of account types and leads the user from a tapped type to a saved account. A tap on
 * type 1, 2, 7 or 16 first opens a chooser dialog of related type ids. Any other type, and any
 * chooser entry, opens a text-input dialog for that id. Posted text is checked and formatted by
 * AccountHelper and, if usable, passed to the presenter's addAccount, which answers through
 * onAccountAdded or showError. Dagger supplies the presenter in initVariables, using a
 * MeSubComponent that Builder hands in or that is built on first use, so injection must come
 * before createPresenter reads the lateinit field.
 */
package com.zalviren.carbon.view.home.pages.me.account.addaccount

import android.content.DialogInterface
import android.text.InputFilter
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
import com.zalviren.carbon.view.home.pages.me.account.addaccount.adapter.AccountAddAdapter
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.builder.AlertDialogBuilder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.dialog.AlertDialogFragment
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

/**
 * The fragment is its own MVP view, since getMvpView returns this, so the presenter calls the
 * callbacks below directly on it.
 */
class AccountAddFragment :
    BaseListFragment<Account, RecyclerView, AccountAddAdapter, AccountAddView, AccountAddPresenter>(),
    AccountAddView {

    //region FIELDS
    @Inject
    lateinit var presenterAccountAdd: AccountAddPresenter

    /**
     * Both views are bound by ButterKnife from fragment_account_add and given to the base class
     * through createRecyclerView and createMultiStateLayout, so these ids must exist in that
     * layout.
     */
    @BindView(R.id.recycler_list)
    lateinit var recyclerList: RecyclerView

    @BindView(R.id.multi_state_frame_layoutAccountList)
    lateinit var multiStateFrameLayoutAccountList: MultiStateFrameLayout

    /**
     * Stays null until Builder passes a component through setMeComponent or obtainMeComponent
     * builds one, and is reused after that.
     */
    private var meSubComponent: MeSubComponent? = null
    //endregion

    //region OVERRIDDEN
    override fun getLayoutResId(): Int {
        return R.layout.fragment_account_add
    }

    override fun getMvpView(): AccountAddView {
        return this
    }

    override fun createPresenter(): AccountAddPresenter {
        // Returns the instance injected in initVariables. If this ran before injection, reading
        // the lateinit field would throw.
        return presenterAccountAdd
    }

    override fun createRecyclerView(): RecyclerView {
        return recyclerList
    }

    override fun createAdapter(): AccountAddAdapter {
        // Ids 1, 2, 7 and 16 open a chooser whose entries call showAccountInputDialog with the
        // tapped id or a related one. For example, tapping typeId 7 offers 7, 15, 17, 23 and 24,
        // while tapping typeId 5 goes straight to the input dialog.
        return AccountAddAdapter(object : BaseRecyclerAdapter.ItemClickListener<Account> {
            override fun onItemClicked(item: Account) {
                Logger.debug(logTag, "onItemClicked() delete called with: item = [$item]")
                when (item.typeId) {
                    1 -> dialogManager.showDialog(buildActionsMain())
                    2 -> dialogManager.showDialog(buildActionsThird())
                    7 -> dialogManager.showDialog(buildActionsSecond())
                    16 -> dialogManager.showDialog(buildActionsFourth())
                    else -> showAccountInputDialog(item.typeId)
                }
            }
        })
    }

    override fun initVariables() {
        // The base setup runs first, then the subcomponent plus AccountModule fills
        // presenterAccountAdd.
        super.initVariables()
        // Ensures Injections are passed to AccountAddFragment
        obtainMeComponent()
            .plus(AccountModule())
            .inject(this)
    }

    override fun createMultiStateLayout(): MultiStateFrameLayout {
        return multiStateFrameLayoutAccountList
    }
    //endregion

    //region ACCOUNT TYPE DIALOGS
    /**
     * Youtube Account type
     */
    private fun buildActionsFourth(): AlertDialogFragment.Builder {
        // Chooser for type 16, offering ids 16, 18 and 28, each of which opens the input dialog
        // for that id. Cancel only logs.
        return AlertDialogFragment.Builder()
            .setTitle(ResourceHelper.getString(R.string.account_type_dialog_title))
            .setTitleColor(R.color.dialog_title)
            .setMessage(ResourceHelper.getString(R.string.account_type_dialog_message))
            .setCancelable(true)
            .setActionText(R.string.account_type_youtube).setActionTextColor(android.R.color.black).setActionClickListener { showAccountInputDialog(16) }.addActionItem()
            .setActionText(R.string.account_type_youtube_18).setActionTextColor(android.R.color.black).setActionClickListener { showAccountInputDialog(18) }.addActionItem()
            .setActionText(R.string.account_type_youtube_28).setActionTextColor(android.R.color.black).setActionClickListener { showAccountInputDialog(28) }.addActionItem()
            .setActionText(R.string.cancel).setActionTextColor(R.color.dialog_cancel)
            .setActionClickListener { v: View ->
                onCancelClick4(v)
            }.addActionItem()
    }

    /**
     * Returns the cached subcomponent. If Builder gave none, it derives one from HomeActivity's
     * home controller component with MeModule and caches it, so later calls get the same object.
     */
    private fun obtainMeComponent(): MeSubComponent {
        if (meSubComponent != null) return meSubComponent!!
        meSubComponent = HomeActivity.getHomeControllerComponent().plus(MeModule())
        return meSubComponent!!
    }

    /**
     * LinkedIn Account type
     */
    private fun buildActionsSecond(): AlertDialogFragment.Builder {
        // Chooser for type 7, offering ids 7, 15, 17, 23 and 24, plus a cancel entry that only
        // logs.
        return AlertDialogFragment.Builder()
            .setTitle(ResourceHelper.getString(R.string.account_type_dialog_title))
            .setTitleColor(R.color.dialog_title)
            .setMessage(ResourceHelper.getString(R.string.account_type_dialog_message))
            .setCancelable(true)
            .setActionText(R.string.account_type_linkedin).setActionTextColor(android.R.color.black).setActionClickListener { showAccountInputDialog(7) }.addActionItem()
            .setActionText(R.string.account_type_linkedin_15).setActionTextColor(android.R.color.black).setActionClickListener { showAccountInputDialog(15) }.addActionItem()
            .setActionText(R.string.account_type_linkedin_17).setActionTextColor(android.R.color.black).setActionClickListener { showAccountInputDialog(17) }.addActionItem()
            .setActionText(R.string.account_type_linkedin_23).setActionTextColor(android.R.color.black).setActionClickListener { showAccountInputDialog(23) }.addActionItem()
            .setActionText(R.string.account_type_linkedin_24).setActionTextColor(android.R.color.black).setActionClickListener { showAccountInputDialog(24) }.addActionItem()
            .setActionText(R.string.cancel).setActionTextColor(R.color.dialog_cancel)
            .setActionClickListener { v: View ->
                onCancelClick2(v)
            }.addActionItem()
    }

    /**
     * Twitter Account type
     */
    private fun buildActionsThird(): AlertDialogFragment.Builder {
        // Chooser for type 2, offering ids 2 and 22, plus a cancel entry that only logs.
        return AlertDialogFragment.Builder()
            .setTitle(ResourceHelper.getString(R.string.account_type_dialog_title))
            .setTitleColor(R.color.dialog_title)
            .setMessage(ResourceHelper.getString(R.string.account_type_dialog_message))
            .setCancelable(true)
            .setActionText(R.string.account_type_twitter).setActionTextColor(android.R.color.black).setActionClickListener { showAccountInputDialog(2) }.addActionItem()
            .setActionText(R.string.account_type_twitter_22).setActionTextColor(android.R.color.black).setActionClickListener { showAccountInputDialog(22) }.addActionItem()
            .setActionText(R.string.cancel).setActionTextColor(R.color.dialog_cancel)
            .setActionClickListener { v: View ->
                onCancelClick3(v)
            }.addActionItem()
    }

    /**
     * Facebook Account type
     */
    private fun buildActionsMain(): AlertDialogFragment.Builder {
        // Chooser for type 1, offering ids 1, 25, 26 and 27, plus a cancel entry that only logs.
        return AlertDialogFragment.Builder()
            .setTitle(ResourceHelper.getString(R.string.account_type_dialog_title))
            .setTitleColor(R.color.dialog_title)
            .setMessage(ResourceHelper.getString(R.string.account_type_dialog_message))
            .setCancelable(true)
            .setActionText(R.string.account_type_facebook).setActionTextColor(android.R.color.black).setActionClickListener { showAccountInputDialog(1) }.addActionItem()
            .setActionText(R.string.account_type_facebook_25).setActionTextColor(android.R.color.black).setActionClickListener { showAccountInputDialog(25) }.addActionItem()
            .setActionText(R.string.account_type_facebook_26).setActionTextColor(android.R.color.black).setActionClickListener { showAccountInputDialog(26) }.addActionItem()
            .setActionText(R.string.account_type_facebook_27).setActionTextColor(android.R.color.black).setActionClickListener { showAccountInputDialog(27) }.addActionItem()
            .setActionText(R.string.cancel)
            .setActionTextColor(R.color.dialog_cancel)
            .setActionClickListener { v: View ->
                onCancelClick1(v)
            }.addActionItem()
    }
    //endregion

    @Synchronized
    override fun getFragment(): BaseFragment<*, *> {
        return this
    }

    /**
     * The four cancel handlers behave the same way; each one only writes a debug line for the
     * chooser that owns it.
     */
    private fun onCancelClick2(v: View) {
        Logger.debug(logTag, "onClick() cancel called with: v = [$v]")
    }

    private fun onCancelClick3(v: View) {
        Logger.debug(logTag, "onClick() cancel called with: v = [$v]")
    }

    private fun onCancelClick4(v: View) {
        Logger.debug(logTag, "onClick() cancel called with: v = [$v]")
    }

    private fun onCancelClick1(v: View) {
        Logger.debug(logTag, "onClick() cancel called with: v = [$v]")
    }

    /**
     * Dialog window with text input
     */
    private fun showAccountInputDialog(typeId: Int, initStringValue: String = "") {
        // The title is shared by all types, while the message, hint and input type come from
        // AccountHelper for the given typeId. initStringValue is empty on first open and holds the
        // rejected text on a retry. Only typeId 5 gets a length limit, taken from
        // R.integer.email_max_length; every other id passes null. The posted text goes to
        // onInputPosted together with the same typeId, so the id carries through each retry.
        dialogManager.showDialog(
            AlertDialogBuilder()
                .setTitle(AccountHelper.getInputDialogTitle())
                .setMessage(AccountHelper.getInputDialogMessage(typeId))
                .setHasEditText(true)
                .setCancelable(true)
                .setEditTextHint(AccountHelper.getInputHint(typeId))
                .setEditTextValue(initStringValue)
                .setInputFilters(
                    if (typeId == 5) arrayOf<InputFilter>(
                        InputFilter.LengthFilter(
                            ResourceHelper.getInteger(
                                R.integer.email_max_length
                            )
                        )
                    )
                    else null
                )
                .setShowKeyboard(true)
                .setInputType(AccountHelper.getInputType(typeId))
                .setOnEditTextInputPostListener { input: String -> onInputPosted(typeId, input) }
                .setOnClickListener { dialog: DialogInterface, which: Int ->
                    onDialogClick(
                        dialog,
                        which
                    )
                })
    }

    //region CALLBACKS
    /**
     * The new account appears in the account list through the stored accounts; this only
     * confirms it.
     */
    override fun onAccountAdded() {
        showToastRes(R.string.account_added)
    }

    /**
     * A message the server or the app meant for the user is shown as it is; anything else gets
     * the generic text.
     */
    override fun showError(error: Throwable) {
        Logger.error(logTag, "showError: ", error)
        val message = if (error is OnPurposeException && TextUtilsFrame.isNotEmpty(error.message)) {
            error.message!!
        } else {
            ResourceHelper.getString(R.string.error_add_account)
        }
        showErrorMessage(message)
    }

    private fun onInputPosted(typeId: Int, input: String) {
        Logger.debug(logTag, "OnEditTextInputPost() called with: input = [$input]")
        // The input dialog asked for the keyboard, so it is hidden before validation and before
        // any retry dialog opens.
        KeyboardUtils.hideKeyboard(baseActivity)
        //validate account
        if (AccountHelper.isValidAccount(input, typeId)) {
            val detail = AccountHelper.formatAccountDetail(input, typeId)
            // The presenter shows progress and later calls onAccountAdded or showError on this
            // fragment.
            if (detail != null) presenter.addAccount(typeId, detail)
        } else {
            showToastRes(R.string.invalid_account_input)
            showAccountInputDialog(typeId, input)
        }
    }

    /**
     * Button presses on the input dialog are only logged; the text itself arrives through
     * onInputPosted.
     */
    private fun onDialogClick(dialog: DialogInterface, which: Int) {
        Logger.debug(logTag, "onClick() called with: dialog = [$dialog], which = [$which]")
    }
    //endregion

    //region COMPONENT
    private fun setMeComponent(meComponent: MeSubComponent?) {
        // Called only from Builder.build. A null here leaves obtainMeComponent to build its own
        // component.
        meSubComponent = meComponent
    }
    //endregion

    //region INNER BUILDER
    class Builder : BaseFragment.CoreBuilder<Builder, AccountAddFragment>() {
        /**
         * Optional; if it is never set, the fragment builds its own component when it is injected.
         */
        private var meSubComponent: MeSubComponent? = null
        fun setMeSubComponent(meSubComponent: MeSubComponent): Builder {
            this.meSubComponent = meSubComponent
            return this
        }

        override fun getFragmentClass(): Class<AccountAddFragment> {
            return AccountAddFragment::class.java
        }

        /**
         * The component handed over here is used only if it is set before initVariables runs.
         * Animation is turned off for every fragment this builder creates.
         */
        override fun build(): AccountAddFragment {
            val accountAddFragment = super.build()!!
            accountAddFragment.setMeComponent(meSubComponent)
            accountAddFragment.setUseAnimation(false)
            return accountAddFragment
        }
    }
    //endregion
}
