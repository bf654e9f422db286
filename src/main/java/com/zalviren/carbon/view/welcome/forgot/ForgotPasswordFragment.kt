/*
 * Shows a screen where the user types an e-mail address and asks for a password reset.
 * initVariables injects presenterForgotPassword, and createPresenter hands that field to the base
 * class. onViewCreated then wires the e-mail field: typing clears old error marks, an async
 * validator checks the format and refreshes the reset button, and both the Done key and the button
 * lead to submitReset. submitReset checks the field through InputLayoutErrorChecker before passing
 * the text to the presenter, which reports back through this view. Builder carries an optional
 * e-mail into the field.
 */
package com.zalviren.carbon.view.welcome.forgot

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.dagger.controller.welcome.DaggerWelcomeControllerComponent
import com.zalviren.carbon.dagger.controller.welcome.WelcomeControllerModule
import com.google.android.material.textfield.TextInputLayout
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.EmailChecker
import com.drarerex.frame.provider.utils.InputLayoutErrorChecker
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.FrameTextInputEditText
import com.drarerex.frame.provider.widget.OnAsyncGetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

import io.intercom.android.sdk.utilities.SimpleTextWatcher

import javax.inject.Inject

class ForgotPasswordFragment : BaseToolbarFragment<ForgotPasswordFragmentView, ForgotPasswordFragmentPresenter>(), ForgotPasswordFragmentView {
    @BindView(R.id.btn_reset_password) lateinit var btnResetPassword: Button
    @BindView(R.id.til_email) lateinit var textInputLayoutEmail: TextInputLayout
    @BindView(R.id.fret_email) lateinit var textInputEmail: FrameTextInputEditText
    @BindView(R.id.msfl_forgot_password) lateinit var multiStateFrameLayoutForgotPassword: MultiStateFrameLayout

    @Inject
    lateinit var presenterForgotPassword: ForgotPasswordFragmentPresenter

    /**
     * Set only by Builder.build, before any view exists, and copied into the input field once, in
     * setupInputs.
     */
    private var email: String? = null

    @DrawableRes
    private val validIcon = R.drawable.ic_valid

    @DrawableRes
    private val errorIcon = R.drawable.ic_error

    override fun getLayoutResId() = R.layout.fragment_forgot_password

    /**
     * Must run before createPresenter, because reading the lateinit presenterForgotPassword field
     * before injection throws.
     */
    override fun initVariables() {
        DaggerWelcomeControllerComponent.builder()
                .appComponent(CarbonApp.getInstance().getAppComponent())
                .welcomeControllerModule(WelcomeControllerModule()).build()
                .inject(this)
    }

    override fun createMultiStateLayout() = multiStateFrameLayoutForgotPassword

    override fun getMvpView() = this

    override fun createPresenter() = presenterForgotPassword

    /**
     * After the base handling, this screen always closes itself through goBack.
     */
    override fun onMeetingProposed() {
        super.onMeetingProposed()
        goBack()
    }

    /**
     * As a side effect, this sets the back button's accessibility description, so toolbar must
     * already exist when it is called or the !! throws.
     */
    override fun getNavigationIconRes(): Int {
        toolbar!!.setNavigationContentDescription(R.string.content_description_back)
        return R.drawable.ic_back
    }

    override fun getTitle() = ""

    /**
     * Hides the keyboard as the view is torn down, so it does not stay open over the next screen.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        KeyboardUtils.hideKeyboard(baseActivity)
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        setupInputs()
    }

    private fun setupInputs() {
        with(textInputEmail) {
            // Checks the e-mail while typing and refreshes the reset button state
            addAsyncValidator(object : OnAsyncGetter<Boolean, String> {
                // Returns only the format check. The button refresh it also triggers looks at
                // emptiness alone, so an invalid but non-empty address still enables the button
                // and is rejected later in validateInputs.
                override fun get(input: String) = EmailChecker.isValid(input)
                        .also { updateResetButton() }
            }, validIcon, textInputLayoutEmail)
            setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    // UNSPECIFIED covers enter keys that send no explicit action. Other actions
                    // return false so their default handling still runs, while the handled ones
                    // fall through to true and are consumed.
                    EditorInfo.IME_ACTION_UNSPECIFIED, EditorInfo.IME_ACTION_DONE -> submitReset()
                    else -> return@setOnEditorActionListener false
                }

                true
            }
            addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    super.onTextChanged(s, start, before, count)
                    // Any edit wipes the error text and end icon left by an earlier
                    // validateInputs, so a stale mark never sits on changed text.
                    textInputLayoutEmail.error = null
                    textInputLayoutEmail.endIconDrawable = null
                }
            })
            // Called after the listeners are attached, so the text watcher above also runs for a
            // prefilled address.
            setText(email)
        }

        btnResetPassword.setOnClickListener { submitReset() }
    }

    private fun submitReset() {
        // Only input that passes validation reaches the presenter, and the keyboard is hidden
        // before the request starts.
        if (validateInputs()) {
            KeyboardUtils.hideKeyboard(baseActivity)
            presenterForgotPassword.requestPasswordReset(textInputEmail.text.toString())
        }
    }

    /**
     * The callbacks are empty because this screen uses only the Boolean the checker returns, while
     * the checker itself is given the message and both icons.
     */
    private fun validateInputs(): Boolean {
        val msg = ResourceHelper.getString(R.string.error_invalid_email)
        return InputLayoutErrorChecker.validate(textInputLayoutEmail, msg, validIcon, errorIcon,
                object : InputLayoutErrorChecker.OnInputLayoutCallback {
                    override fun onValidated() {}

                    override fun onFailed(@StringRes errorRes: Int, @DrawableRes errorIconRes: Int) {}
                })
    }

    private fun updateResetButton() {
        // Enabled means non-empty, not valid: typing "a" enables the button even though it is not
        // an e-mail address.
        btnResetPassword.isEnabled = TextUtilsFrame.isNotEmpty(textInputEmail.text)
    }

    /**
     * Keeps the e-mail until build, then copies it onto the fragment that super.build() returns.
     * The !! assumes that result is non-null.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, ForgotPasswordFragment>() {
        private var email: String? = null

        override fun getFragmentClass(): Class<ForgotPasswordFragment> = ForgotPasswordFragment::class.java

        override fun build(): ForgotPasswordFragment = super.build().also { it!!.email = email }

        /**
         * Returns this so the call can be chained with the other CoreBuilder setters.
         */
        fun setEmail(email: String): Builder {
            this.email = email
            return this
        }
    }
}
