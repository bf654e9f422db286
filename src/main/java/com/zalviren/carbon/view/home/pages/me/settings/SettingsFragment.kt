/*
 * Shows the Me tab's settings screen and routes its actions. The Compose list built in
 * onViewCreated calls back into the fragment, which asks for confirmation in a dialog and then
 * hands logout, account deletion and app reviews to presenterSettings. The presenter drives the
 * rest through the SettingsView methods: it starts the sign-in intent through signInLauncher,
 * whose result goes back to presenterSettings.handleIntent; it asks for the password through
 * settingValue; and it switches the single progress dialog on and off. initVariables must inject
 * before createPresenter is asked for the presenter.
 */
package com.zalviren.carbon.view.home.pages.me.settings

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.me.MeModule
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.base.compose.Theme
import com.zalviren.carbon.view.base.compose.ThemeValues
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.splash.SplashScreenActivity
import com.drarerex.frame.provider.builder.AlertDialogBuilder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.provider.widget.dialog.FrameProgressDialog
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

import io.reactivex.rxjava3.core.Single

import javax.inject.Inject

/**
 * Settings of the Me tab: rate the app, the legal pages, log out and delete the account. The list
 * is drawn with Compose; the account actions go through the presenter.
 */
class SettingsFragment : BaseToolbarFragment<SettingsView, SettingsPresenter>(), SettingsView {

    @Inject
    lateinit var openUriProvider: OpenUriProvider

    /**
     * The presenter that every action and the sign-in result go to. createPresenter returns this
     * same instance, so the base class and the click handlers share one presenter.
     */
    @Inject
    lateinit var presenterSettings: SettingsPresenter

    @Inject
    lateinit var presenter: SettingsPresenter

    /**
     * Shows the rating dialog. The two callbacks passed in onRateAppClick split its outcome into a
     * positive rating or written feedback.
     */
    @Inject
    lateinit var reviewManager: CarbonReviewManager

    @Inject
    lateinit var telemetryListener: CarbonTelemetryListener

    /**
     * Returned by createMultiStateLayout, so the base class switches between loading and content
     * on this layout. onViewCreated switches it to content as soon as the list is set.
     */
    @BindView(R.id.multi_state_frame_layout)
    lateinit var multiStateFrameLayout: MultiStateFrameLayout

    /**
     * Hosts the Compose settings list that onViewCreated sets up. It is bound from the layout, so
     * it exists only while the fragment's view does.
     */
    @BindView(R.id.compose_view)
    lateinit var composeView: ComposeView

    /**
     * Handed in by the Builder; built from the home component when the Me tab gave none.
     */
    private var meSubComponent: MeSubComponent? = null

    /**
     * Created lazily by showProgressDialog and set back to null by hideProgressDialog, so a later
     * show builds a fresh dialog. Both methods touch it only inside runOnMainThread.
     */
    private var progressDialog: FrameProgressDialog? = null

    /**
     * Registered with the fragment, before it is created, as result launchers require. The Google
     * sign-in result of the delete flow goes back to the presenter.
     */
    private val signInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        // Any returned data is handed to the presenter, whatever the result code, and the
        // presenter finishes the delete flow from it.
        if (data != null) {
            presenterSettings.handleIntent(data)
        } else {
            // Without data the presenter is not called, so the progress dialog is hidden here and
            // the screen does not stay blocked.
            Logger.w(logTag, "signInLauncher: no result data, resultCode = ${result.resultCode}")
            hideProgressDialog()
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_settings

    override fun getMvpView(): SettingsView = this

    /**
     * The presenter is injected in initVariables, which runs before the base class asks for it.
     */
    override fun createPresenter(): SettingsPresenter = presenterSettings

    override fun createMultiStateLayout(): MultiStateFrameLayout = multiStateFrameLayout

    override fun getTitle(): String = ResourceHelper.getStringById(R.string.settings_title)

    /**
     * Besides returning the icon, this sets the toolbar's accessibility description each time the
     * base class asks for the icon.
     */
    override fun getNavigationIconRes(): Int {
        toolbar.setNavigationContentDescription(R.string.navigation_content_description)
        return R.drawable.ic_navigation
    }

    /**
     * The navigation icon closes the screen.
     */
    override fun onMeetingProposed() {
        super.onMeetingProposed()
        goBack()
    }

    override fun initVariables() {
        super.initVariables()
        // Reuses the component handed in by the Builder when there is one. Otherwise it builds a
        // component from the home component and keeps it, so a later call injects from the same
        // component.
        val component = meSubComponent
            ?: HomeActivity.getHomeControllerComponent().plus(MeModule()).also { meSubComponent = it }
        // Fills every @Inject field, presenterSettings included. createPresenter relies on this
        // having happened first.
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Ties disposal of the composition to the view tree's lifecycle, so it ends with the
        // fragment's view rather than with the fragment.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // appVersion() is called while composing. When it returns an empty string, SettingsList
        // leaves out the version line; the legal rows open URLs taken from string resources.
        composeView.setContent {
            Theme {
                SettingsList(
                    version = appVersion(),
                    onRateApp = ::onRateAppClick,
                    onPrivacyPolicy = { openUriProvider.openUri(ResourceHelper.getStringById(R.string.settings_privacy_policy_url)) },
                    onTerms = { openUriProvider.openUri(ResourceHelper.getStringById(R.string.settings_terms_url)) },
                    onLogout = ::onLogoutClick,
                    onDeleteAccount = ::onDeleteAccountClick
                )
            }
        }
        // The list has no loading step, so the multi-state layout goes straight to content.
        showContent()
    }

    override fun onDestroyView() {
        // The progress dialog was created with the activity, so it is dismissed before the view
        // goes away.
        hideProgressDialog()
        super.onDestroyView()
    }

    //region SettingsView

    override fun startIntent(intent: Intent) {
        // Launching through the registered launcher sends the result to signInLauncher above.
        signInLauncher.launch(intent)
    }

    /**
     * Besides the loading state, this leaves for the splash screen once the session is gone: the
     * presenter calls it after logging out or deleting the account, and the splash screen then
     * routes to sign-in.
     */
    override fun showLoading() {
        super.showLoading()
        // An empty or missing token means the session is gone. While a token is present, this
        // method only shows the base loading state.
        val token = SessionManager.getInstance().token
        if (TextUtilsFrame.isEmpty(token)) {
            Logger.d(logTag, "showLoading: session cleared, restarting at the splash screen")
            SplashScreenActivity.Builder()
                .setClearTask(true)
                .start(baseActivity)
        }
    }

    /**
     * Asks for the account password once. Cancel fails the Single, which stops the deletion.
     */
    override val settingValue: Single<String>
        get() = Single.create { emitter ->
            runOnMainThread {
                // The progress dialog is hidden first, so only the password prompt is on screen.
                // It is shown again once a non-empty password is entered.
                hideProgressDialog()
                // setCancelable(false) keeps a tap outside the dialog from closing it without
                // settling the Single.
                dialogManager.showDialog(AlertDialogBuilder()
                    .setTitle(ResourceHelper.getString(R.string.settings_password_title))
                    .setMessage(ResourceHelper.getString(R.string.settings_password_message))
                    .setHasEditText(true)
                    .setCancelable(false)
                    .setEditTextHint(ResourceHelper.getString(R.string.password))
                    .setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    .setOnEditTextInputPostListener { input ->
                        if (TextUtilsFrame.isNotEmpty(input)) {
                            // Progress is shown before the password is emitted, so it is already
                            // up while the presenter sends the deletion.
                            showProgressDialog()
                            emitter.onSuccess(input)
                        } else {
                            // An empty entry also fails the Single, with a message from a string
                            // resource. tryOnError does nothing if the emitter is already settled
                            // or disposed.
                            emitter.tryOnError(OnPurposeException(ResourceHelper.getString(R.string.settings_password_required)))
                        }
                    }
                    .setNegativeButton(R.string.cancel)
                    .setNegativeClickListener { _: DialogInterface, _: Int ->
                        emitter.tryOnError(OnPurposeException(ResourceHelper.getString(R.string.settings_delete_cancelled)))
                    })
            }
        }

    override fun showProgressDialog() {
        runOnMainThread {
            // Only one dialog is kept. A second show without a hide shows the same instance again
            // instead of adding another.
            if (progressDialog == null) {
                progressDialog = dialogManager.createProgressDialog(baseActivity)
                progressDialog?.setMessage(ResourceHelper.getString(R.string.settings_please_wait))
            }
            progressDialog?.show()
        }
    }

    override fun hideProgressDialog() {
        runOnMainThread {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    override fun getViewContext(): Context = baseActivity

    //endregion

    //region actions

    private fun onRateAppClick() {
        // The event id is read when the user taps, before the dialog opens, so both outcomes
        // report against that event. It is null when there is no current event.
        val eventId = EventHelper.getCurrentEvent()?.id
        reviewManager.showReviewDialog(dialogManager,
            object : OnAsyncSetter<Void> {
                // A positive rating is reported to telemetry and to the presenter with an empty
                // feedback string.
                override fun onComplete() {
                    telemetryListener.reportAppRating(eventId, true, "")
                    presenterSettings.sendAppReview(true, "")
                    showToastRes(R.string.settings_rate_thanks)
                }
            },
            object : OnAsyncSetter<String> {
                // Written feedback is sent instead of a rating. The text goes to both telemetry
                // and the presenter, flagged as not a rating.
                override fun onString(feedback: String) {
                    telemetryListener.reportAppRating(eventId, false, feedback)
                    presenterSettings.sendAppReview(false, feedback)
                    showToastRes(R.string.settings_feedback_thanks)
                }
            })
    }

    private fun onLogoutClick() {
        confirm(R.string.settings_logout_title, R.string.settings_logout_message) {
            presenterSettings.logout()
        }
    }

    private fun onDeleteAccountClick() {
        confirm(R.string.settings_delete_title, R.string.settings_delete_message) {
            presenterSettings.checkDelete()
        }
    }

    /**
     * Shows a cancelable confirmation dialog. onConfirmed runs only from the positive button; the
     * negative button only dismisses.
     */
    private fun confirm(@StringRes titleRes: Int, @StringRes messageRes: Int, onConfirmed: () -> Unit) {
        dialogManager.showDialog(AlertDialogBuilder()
            .setTitle(ResourceHelper.getString(titleRes))
            .setMessage(ResourceHelper.getString(messageRes))
            .setCancelable(true)
            .setPositiveButton(R.string.settings_confirm)
            .setPositiveClickListener { _: DialogInterface, _: Int -> onConfirmed() }
            .setNegativeButton(R.string.cancel)
            .setNegativeClickListener { dialog: DialogInterface, _: Int -> dialog.dismiss() })
    }

    /**
     * Reads versionName from the package manager. A null versionName or any exception gives an
     * empty string, which SettingsList treats as no version line.
     */
    private fun appVersion(): String {
        return try {
            val context = baseActivity
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            Logger.e(logTag, "appVersion: ", e)
            ""
        }
    }

    //endregion

    class Builder : BaseFragment.CoreBuilder<Builder, SettingsFragment>() {
        /**
         * Copied onto the fragment in build. When it is null, initVariables builds a component
         * itself.
         */
        private var component: MeSubComponent? = null

        override fun getFragmentClass(): Class<SettingsFragment> = SettingsFragment::class.java

        /**
         * The Me tab hands its own component over, so both screens share one scope.
         */
        fun setComponent(component: MeSubComponent?): Builder {
            this.component = component
            return this
        }

        override fun build(): SettingsFragment {
            val fragment = super.build()
            // The component is set on the instance, not in the arguments. A fragment that the
            // system recreates therefore has none and builds its own in initVariables.
            fragment.meSubComponent = component
            return fragment
        }
    }
}

/**
 * Draws the rows in a vertically scrolling column on the theme background: an app section, then an
 * account section whose delete row uses the error color. The version line is drawn only when
 * version is not empty.
 */
@Composable
private fun SettingsList(
    version: String,
    onRateApp: () -> Unit,
    onPrivacyPolicy: () -> Unit,
    onTerms: () -> Unit,
    onLogout: () -> Unit,
    onDeleteAccount: () -> Unit
) {
    val colors = ThemeValues.colors
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .verticalScroll(rememberScrollState())
    ) {
        SettingsHeader(R.string.settings_section_app)
        SettingsRow(R.string.settings_rate_app, onRateApp)
        SettingsRow(R.string.settings_privacy_policy, onPrivacyPolicy)
        SettingsRow(R.string.settings_terms, onTerms)
        SettingsHeader(R.string.settings_section_account)
        SettingsRow(R.string.settings_logout, onLogout)
        SettingsRow(R.string.settings_delete_account, onDeleteAccount, destructive = true)
        Spacer(modifier = Modifier.height(24.dp))
        if (version.isNotEmpty()) {
            BasicText(
                text = stringResource(R.string.settings_version, version),
                style = ThemeValues.captionStyle,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
            )
        }
    }
}

/**
 * A section title in caption style, with more space above (20dp) than below (6dp), so it sits with
 * the rows that follow.
 */
@Composable
private fun SettingsHeader(@StringRes textRes: Int) {
    BasicText(
        text = stringResource(textRes),
        style = ThemeValues.captionStyle,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 20.dp, bottom = 6.dp)
    )
}

/**
 * A full-width clickable text row on the surface color. clickable comes before padding, so taps
 * land anywhere in the padded area, and Role.Button reports the row as a button to accessibility
 * services. destructive changes only the text color, to the theme's error color.
 */
@Composable
private fun SettingsRow(@StringRes textRes: Int, onClick: () -> Unit, destructive: Boolean = false) {
    val colors = ThemeValues.colors
    val style = ThemeValues.bodyStyle
    BasicText(
        text = stringResource(textRes),
        style = if (destructive) style.copy(color = colors.error) else style,
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.surface)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp)
    )
}
