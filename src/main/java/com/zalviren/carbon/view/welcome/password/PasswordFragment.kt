/*
 * Shows the password step of the welcome flow in one of two modes that the Builder chooses before
 * the view exists: login, with one password field and a forgot-password link, or sign-up, with a
 * password and a repeat field. onViewCreated runs the setup for the chosen mode, then binds live
 * validators whose callbacks also decide whether the next button is enabled. Submitting hides the
 * keyboard and runs validateInputs over the same six-character and matching rules. Only when these
 * pass does it hand the email, the password and the register flag to the injected presenter. The
 * forgot link instead opens ForgotPasswordFragment with whatever email has been typed.
 */
package com.zalviren.carbon.view.welcome.password

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.dagger.controller.welcome.DaggerWelcomeControllerComponent
import com.zalviren.carbon.dagger.controller.welcome.WelcomeControllerModule
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.view.welcome.forgot.ForgotPasswordFragment
import com.google.android.material.textfield.TextInputLayout
import com.drarerex.frame.extension.gone
import com.drarerex.frame.extension.invisible
import com.drarerex.frame.extension.visible
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.InputLayoutErrorChecker
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.FrameTextInputEditText
import com.drarerex.frame.provider.widget.OnAsyncGetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

import io.intercom.android.sdk.utilities.SimpleTextWatcher

import javax.inject.Inject

class PasswordFragment : BaseToolbarFragment<BaseToolbarFragmentView, PasswordFragmentPresenter>() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_welcome_password
    }

    override fun getMvpView(): PasswordFragment {
        return this
    }

    /**
     * Filled by initVariables through Dagger; createPresenter reads it, so injection must have run
     * first or the lateinit access throws.
     */
    @Inject
    lateinit var presenterPassword: PasswordFragmentPresenter

    override fun createPresenter(): PasswordFragmentPresenter {
        return presenterPassword
    }

    /**
     * Carries the mode and email into the fragment; build copies them straight onto the private
     * fields of the instance the base builder creates.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, PasswordFragment>() {
        override fun getFragmentClass() = PasswordFragment::class.java

        private var repeatMode: Boolean = false
        private var email: String? = null

        override fun build(): PasswordFragment {
            return super.build().apply {
                repeatMode = this@Builder.repeatMode
                prefillEmail = email
            }
        }

        fun withEmail(email: String): Builder {
            this.email = email
            return this
        }

        fun withRepeatMode(repeatMode: Boolean): Builder {
            this.repeatMode = repeatMode
            return this
        }
    }

    @BindView(R.id.textAppName)
    lateinit var textAppName: TextView
    @BindView(R.id.imageAppLogo)
    lateinit var imageAppLogo: ImageView
    @BindView(R.id.textDescription)
    lateinit var textDescription: TextView
    @BindView(R.id.textInputEmail)
    lateinit var textInputEmail: FrameTextInputEditText

    @BindView(R.id.textInputPassword)
    lateinit var textInputPassword: FrameTextInputEditText
    @BindView(R.id.textInputRepeatPassword)
    lateinit var textInputRepeatPassword: FrameTextInputEditText
    @BindView(R.id.textInputLayoutPassword)
    lateinit var textInputLayoutPassword: TextInputLayout
    @BindView(R.id.textInputLayoutRepeatPassword)
    lateinit var textInputLayoutRepeatPassword: TextInputLayout

    @BindView(R.id.textForgotPassword)
    lateinit var textForgotPassword: TextView
    @BindView(R.id.btnNext)
    lateinit var btnNext: Button

    @DrawableRes
    private val validIconRes = R.drawable.ic_input_valid
    @DrawableRes
    private val errorIconRes = R.drawable.ic_input_error

    /**
     * Set only by the Builder and false (login) unless withRepeatMode(true) was called; read by
     * onViewCreated, validateInputs and updateNextButton.
     */
    private var repeatMode: Boolean = false

    // True when any character of origin also occurs in variants
    private fun containsAnyOf(origin: String, variants: String): Boolean {
        // Example: origin "abc" with variants "xc" stops at 'c' and returns true; an empty origin
        // never enters the loop and gives false.
        var result = false
        for (i in origin.indices) {
            if (variants.contains(origin[i])) {
                result = true
                break
            }
        }
        return result
    }

    /**
     * Null when withEmail was not called; fillEmail copies it into the email field.
     */
    private var prefillEmail: String? = null

    private fun submitLogin(register: Boolean) {
        // The keyboard is hidden before validation, so it closes whether or not the submit goes
        // ahead.
        KeyboardUtils.hideKeyboard(baseActivity)
        if (validateInputs()) {
            val email = textInputEmail.text.toString()
            val password = textInputPassword.text.toString()
            // register is false when called from login mode and true from sign-up mode.
            presenterPassword.submitCredentials(email, password, register)
        }
    }

    private fun openForgotPassword() {
        // The email field's current text, even if empty, is passed on to the forgot-password
        // screen.
        val email = textInputEmail.text.toString()

        addFragmentToParent(R.id.containerFragment, ForgotPasswordFragment.Builder()
                .setEmail(email)
                .build())
    }

    private fun fillEmail() {
        textInputEmail.setText(prefillEmail)
    }

    private fun bindPasswordValidation() {
        textInputPassword
                .addAsyncValidator(object : OnAsyncGetter<Boolean, String> {

                    override fun get(text: String): Boolean {
                        // Example: "abc12" (5 characters) is invalid and "abc123" is valid; each
                        // check also refreshes the next button as a side effect.
                        val isValid = text.length >= 6
                        updateNextButton()
                        return isValid
                    }

                }, validIconRes, textInputLayoutPassword)

        textInputPassword
                .addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Clears any icon or error left by the last check or submit as soon as the
                        // text changes.
                        textInputLayoutPassword.endIconDrawable = null
                        textInputLayoutPassword.error = null
                    }
                })

        // Focuses the password field with the keyboard open once the view is set up.
        KeyboardUtils.showKeyboard(baseActivity, textInputPassword)
    }

    private fun bindRepeatValidation() {
        textInputRepeatPassword
                .addAsyncValidator(object : OnAsyncGetter<Boolean, String> {

                    override fun get(text: String): Boolean {
                        // Compares against the password field's text at the moment this check
                        // runs.
                        val isValid = text == textInputPassword.text.toString()
                        updateNextButton()
                        return isValid
                    }

                }, validIconRes, textInputLayoutRepeatPassword)

        textInputRepeatPassword
                .addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        textInputLayoutRepeatPassword.endIconDrawable = null
                        textInputLayoutRepeatPassword.error = null
                    }
                })
    }

    override fun getTitle(): String {
        return ""
    }

    override fun getNavigationIconRes(): Int {
        // Sets the back button's accessibility description as a side effect each time the icon is
        // requested.
        toolbar.setNavigationContentDescription(R.string.navigation_back)
        return R.drawable.ic_navigation_back
    }

    override fun initVariables() {
        // Builds the welcome component on top of the app-wide component and injects
        // presenterPassword.
        DaggerWelcomeControllerComponent
                .builder()
                .appComponent(CarbonApp.getInstance().getAppComponent())
                .welcomeControllerModule(WelcomeControllerModule())
                .build()
                .inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The mode setup runs before the password validator is bound; the repeat validator is
        // bound only inside sign-up setup.
        if (repeatMode) {
            setupSignUpMode()
        } else {
            setupLoginMode()
        }

        EventHelper.setupAppName(textAppName)
        EventHelper.setupAppLogo(baseActivity, imageAppLogo)
        bindPasswordValidation()
        fillEmail()
    }

    private fun setupLoginMode() {
        val loginText = getString(R.string.login)

        textDescription.text = loginText
        textInputLayoutPassword.hint = getString(R.string.password)

        // Login hides both the repeat field and its layout with gone, so they take no space.
        textInputRepeatPassword.gone()
        textInputLayoutRepeatPassword.gone()

        textForgotPassword.visible()
        textForgotPassword.setOnClickListener {
            openForgotPassword()
        }

        btnNext.text = loginText
        btnNext.setOnClickListener {
            submitLogin(false)
        }

        textInputPassword.imeOptions = EditorInfo.IME_ACTION_DONE
        textInputPassword.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // UNSPECIFIED is accepted along with DONE, so either action id submits the login.
                EditorInfo.IME_ACTION_UNSPECIFIED, EditorInfo.IME_ACTION_DONE -> {
                    submitLogin(false)
                    true
                }
                else -> false
            }
        }
    }

    /**
     * After the base handling, closes the keyboard and leaves this screen.
     */
    override fun onMeetingProposed() {
        super.onMeetingProposed()
        KeyboardUtils.hideKeyboard(baseActivity)
        goBack()
    }

    private fun setupSignUpMode() {
        val signUpText = getString(R.string.sign_up)

        textDescription.text = signUpText
        textInputLayoutPassword.hint = getString(R.string.new_password)

        textInputRepeatPassword.visible()
        textInputLayoutRepeatPassword.visible()

        // Only sign-up binds the repeat validator; no editor action listener is set in this mode,
        // so only the button submits.
        bindRepeatValidation()

        // Uses invisible rather than gone, so the link keeps its layout space.
        textForgotPassword.invisible()

        btnNext.text = signUpText
        btnNext.setOnClickListener {
            submitLogin(true)
        }
    }

    private fun validateInput(inputLayout: TextInputLayout, error: String, validator: (String) -> Boolean): Boolean {
        // Passes the error text and both icons to InputLayoutErrorChecker, with validator deciding
        // the outcome for the layout.
        return InputLayoutErrorChecker.checkInputError(inputLayout, error, validIconRes, errorIconRes) { validator(it) }
    }

    private fun validateInputs(): Boolean {
        // Clears earlier marks on both layouts so no error or icon from a previous attempt
        // remains.
        textInputLayoutPassword.error = null
        textInputLayoutPassword.endIconDrawable = null
        textInputLayoutRepeatPassword.error = null
        textInputLayoutRepeatPassword.endIconDrawable = null

        var validationResult = true

        // The minimum of 6 is used in both the message and the validator, and it matches the live
        // check in bindPasswordValidation.
        val passwordLengthError = ResourceHelper.getFormattedString(R.string.error_password_min_length, 6)
        val passwordValidator: ((String) -> Boolean) = { it: String -> it.length >= 6 }
        val repeatPasswordValidator: ((String) -> Boolean) = { it: String -> it == textInputPassword.text.toString() }

        if (!validateInput(textInputLayoutPassword, passwordLengthError, passwordValidator)) {
            validationResult = false
        }

        // The repeated password is only checked once the password itself is valid
        if (repeatMode && validationResult) {
            val repeatPasswordError = ResourceHelper.getString(R.string.error_passwords_do_not_match)

            // Example: password "abc123" with repeat "abc124" fails here and returns false; with
            // password "abc" this check is skipped.
            if (!validateInput(textInputLayoutRepeatPassword, repeatPasswordError, repeatPasswordValidator)) {
                validationResult = false
            }
        }

        return validationResult
    }

    private fun updateNextButton() {
        // In sign-up the button is enabled when the two fields share at least one character:
        // "abc123" with "9" disables it, and with "1" enables it. In login any non-empty password
        // enables it.
        val isAllowed = if (repeatMode) {
            containsAnyOf(textInputPassword.text.toString(),
                    textInputRepeatPassword.text.toString())
        } else {
            TextUtilsFrame.isNotEmpty(textInputPassword.text)
        }
        btnNext.isEnabled = isAllowed
    }
}
