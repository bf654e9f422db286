/*
 * Shows the sign-in entry screen: it reads the allowed sign-in methods from a string array
 * resource, sets up the email field and Continue button when "password" is among them, and renders
 * one Compose button for each other supported method. User actions go to the injected presenter.
 * The presenter answers through the WelcomeView methods, which push the password or user-info
 * fragment into the welcome container or restart at the splash screen. Google sign-in returns
 * through an activity-result launcher. Other results reach the presenter through onActivityResult,
 * and every resume re-checks Google Play services.
 */
package com.zalviren.carbon.view.welcome

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.model.entity.ProviderInfo
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.view.base.compose.Theme
import com.zalviren.carbon.view.splash.SplashScreenActivity
import com.zalviren.carbon.view.welcome.info.UserInfoFragment
import com.zalviren.carbon.view.welcome.password.PasswordFragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.textfield.TextInputLayout
import com.drarerex.frame.extension.hide
import com.drarerex.frame.provider.builder.AlertDialogBuilder
import com.drarerex.frame.provider.helper.ActivityResultHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.EmailChecker
import com.drarerex.frame.provider.utils.InputLayoutErrorChecker
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.FrameTextInputEditText
import com.drarerex.frame.provider.widget.OnAsyncGetter
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.helper.MultiStateFrameLayout

import io.intercom.android.sdk.utilities.SimpleTextWatcher

import javax.inject.Inject

class WelcomeActivity : BaseActivity<WelcomeView, WelcomePresenter>(), WelcomeView {

    @BindView(R.id.text_app_name)
    lateinit var textAppName: TextView

    @BindView(R.id.image_app_logo)
    lateinit var imageAppLogo: ImageView

    @BindView(R.id.text_input_email)
    lateinit var textInputEmail: FrameTextInputEditText

    @BindView(R.id.text_input_layout_email)
    lateinit var textInputLayoutEmail: TextInputLayout

    @BindView(R.id.btn_continue)
    lateinit var btnContinue: Button

    @BindView(R.id.frame_welcome)
    lateinit var multiStateFrameLayoutWelcome: MultiStateFrameLayout

    @BindView(R.id.compose_login_button_container)
    lateinit var composeLoginButtonContainer: ComposeView

    /**
     * createPresenter returns this lateinit field, so the injection in onPostInit must have run
     * before the base class asks for the presenter; otherwise the read throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenterWelcome: WelcomePresenter

    @DrawableRes
    private val errorIconRes = R.drawable.ic_input_error

    @DrawableRes
    private val endIconRes = R.drawable.ic_input_valid

    /**
     * Registered in a property initializer, so the launcher exists from construction, before the
     * activity starts; handleSignIn launches the Google intent through it.
     */
    private val emailSignInLauncher: ActivityResultLauncher<Intent> =
        ActivityResultHelper.registerActivityForResult(this,
            object : OnAsyncSetter<ActivityResult> {
                override fun onResult(result: ActivityResult) {
                    super.onResult(result)
                    // A result without data, such as a cancelled picker, is dropped and the
                    // presenter is not called.
                    result.data?.let { presenterWelcome.signInWithGoogle(it) }
                }
            })

    override fun createView(): WelcomeActivity {
        return this
    }

    override fun openPasswordScreen(useForSignUp: Boolean) {
        KeyboardUtils.hideKeyboard(this)
        // The password fragment receives whatever text is in the email field right now;
        // useForSignUp becomes its repeat mode.
        addFragment(
            R.id.container_welcome,
            PasswordFragment.Builder()
                .withRepeatMode(useForSignUp)
                .withEmail(textInputEmail.text.toString())
                .build()
        )
    }

    override fun onPostInit() {
        super.onPostInit()
        CarbonApp.getInstance().getAppComponent().inject(this)
    }

    override fun createPresenter(): WelcomePresenter {
        return presenterWelcome
    }

    override fun openSplashScreen() {
        SplashScreenActivity.Builder()
            .setClearTask(true)
            .start(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_welcome
    }

    override fun createStateLayout(): MultiStateFrameLayout? {
        return multiStateFrameLayoutWelcome
    }

    override fun onBundleReady(savedInstanceState: Bundle?) {
        super.onBundleReady(savedInstanceState)

        EventHelper.setupAppName(textAppName)
        EventHelper.setupAppLogo(this, imageAppLogo)
    }

    override fun handleBackPress() {
        // Default back handling runs only when no fragment could be popped, so open password or
        // user-info screens close first.
        if (!popBackStackSafely()) {
            super.handleBackPress()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenterWelcome.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        checkGooglePlayServices()
        val allowedMethods = ResourceHelper.getStringArray(R.array.sign_in_methods)
        // Focus is forced only when password is the sole method: ["password"] focuses the field,
        // while ["password", "sso"] leaves focus alone.
        if (allowedMethods.size == 1 && allowedMethods[0] == "password") {
            textInputEmail.requestFocus()
        }
    }

    private fun checkGooglePlayServices() {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(this)
        if (status != ConnectionResult.SUCCESS) {
            // Only a resolvable error whose dialog is non-null is shown, and then the method
            // returns. Dismissing that dialog shows a message and finishes the activity. A null
            // dialog falls through to the closing dialog below.
            if (googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(this, status, 30) { dialog ->
                    showErrorMessage(R.string.google_play_services_required)
                }?.let {
                    it.show()
                    return
                }
            }
            // The problem can't be resolved by the user, so the activity
            // is finished once the dialog button is tapped.
            dialogManager.showDialog(
                AlertDialogBuilder()
                    .setCancelable(false)
                    .setMessage(R.string.google_play_services_unavailable)
                    .setPositiveButton(R.string.button_close)
                    .setPositiveClickListener { _, _ ->
                        finish()
                    })
        }
    }

    private fun continueWithEmail() {
        KeyboardUtils.hideKeyboard(this)
        // validate receives the error text, both icons and the EmailChecker predicate; sign-in
        // starts only when it returns true, using the raw field text.
        InputLayoutErrorChecker.validate(
            textInputLayoutEmail, ResourceHelper.getString(R.string.error_email_invalid),
            endIconRes, errorIconRes,
            object : OnAsyncGetter<Boolean, String> {
                override fun get(input: String): Boolean {
                    return EmailChecker.isValid(input)
                }
            }
        ).takeIf { it }?.let {
            presenter.signInWithEmail(textInputEmail.text.toString())
        }
    }

    private fun showErrorMessage(@StringRes errorResId: Int) {
        // The activity finishes right after the message, so callers must expect the screen to
        // close.
        showMessageRes(errorResId)
        finishSelf()
    }

    override fun showUserInfo(providerInfo: ProviderInfo) {
        KeyboardUtils.hideKeyboard(this)
        addFragment(R.id.container_welcome, UserInfoFragment.Builder().setProviderInfo(providerInfo).setUserType(1)
            .build());
    }

    private fun hideEmailAndContinue() {
        hide(textInputLayoutEmail)
        hide(btnContinue)
    }

    private fun setupEmailField() {
        // Besides returning the format check, the validator enables Continue whenever the input
        // has any text, valid or not. The tap then runs the full check in continueWithEmail.
        textInputEmail.addAsyncValidator(
            object : OnAsyncGetter<Boolean, String> {
                override fun get(input: String): Boolean {
                    val emailFormatInvalid: Boolean = EmailChecker.isValid(input)
                    btnContinue.setEnabled(TextUtilsFrame.hasText(input))
                    return emailFormatInvalid
                }
            },
            endIconRes, textInputLayoutEmail
        )
        textInputEmail.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                continueWithEmail()
                return@setOnEditorActionListener true
            }
            false
        }
        textInputEmail.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                // Each edit clears the end icon and the error left by the last validation, so
                // stale valid or invalid marks never outlive the text they judged.
                textInputLayoutEmail.setEndIconDrawable(null)
                textInputLayoutEmail.setError(null)
            }
        })
        btnContinue.setOnClickListener { v: View? -> continueWithEmail() }
    }

    private fun initView() {
        val allowedMethods = ResourceHelper.getStringArray(R.array.sign_in_methods)
        // This uses contains, while onResume asks for an exact single entry, so email setup and
        // auto-focus can differ. For example, ["password", "sso"] shows the field but does not
        // focus it.
        if (allowedMethods.contains("password")) {
            setupEmailField()
        } else {
            hideEmailAndContinue()
        }

        composeLoginButtonContainer.setContent {
            Theme {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Only methods that handleSignIn knows become buttons, in array order. Because
                    // stripComSuffix turns "google.com" into "google", the array entry must read
                    // "google", not "google.com".
                    allowedMethods.filter {
                        it == "webex" ||
                                it == "google.com".stripComSuffix() ||
                                it == "linkedin.com".stripComSuffix() ||
                                it == "sso"
                    }.forEach { allowedMethod ->
                        AuthMethodButton(allowedMethod) {
                            handleSignIn(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * replace drops every ".com" in the string, not just a trailing one: "a.com.com" becomes "a".
     */
    private fun String.stripComSuffix(): String {
        return this.replace(".com", "")
    }

    private fun handleSignIn(method: String) {
        when (method) {
            "google.com".stripComSuffix() -> {
                // The intent goes through emailSignInLauncher, so its outcome comes back through
                // that launcher's callback and not through onActivityResult.
                val signInIntent: Intent = presenter.getSignInIntent2()
                emailSignInLauncher.launch(signInIntent)
            }

            "linkedin.com".stripComSuffix() -> {
                presenter.signInWithLinkedIn()
            }

            "sso" -> {
                presenter.signInWithSso()
            }

            "webex" -> {
                presenter.signInWithWebex(null)
            }

            else -> {
                // Only reachable for a value outside the filter in initView, so the buttons never
                // lead here.
                Logger.d(tag, "Unsupported sign in method.")
            }
        }
    }

    class Builder : BaseActivity.CoreBuilder<Builder, WelcomeActivity>() {
        /**
         * The base CoreBuilder uses this class to build the launch intent.
         */
        override fun getActivityClass(): Class<WelcomeActivity> {
            return WelcomeActivity::class.java
        }
    }
}
