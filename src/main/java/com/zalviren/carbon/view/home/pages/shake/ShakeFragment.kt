/*
 * Shake screen that opens or refreshes the location screen when the device is shaken or the shake
 * area is tapped. In onCreate it looks up the accelerometer and builds a ShakeDetector whose
 * callback acts only while the app's current activity is a resumed BaseActivity. The detector is
 * registered in onResume, unregistered in onPause and onDestroyView, and can also be switched by
 * the presenter through updateShakeHandling. Each handled shake first turns detection off, so one
 * shake leads to one navigation, and the toolbar share action sends a text built from the current
 * profile's name and accounts.
 */
package com.zalviren.carbon.view.home.pages.shake

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.view.MenuItem
import butterknife.OnClick
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.HomeControllerComponent
import com.zalviren.carbon.dagger.controller.home.shake.ShakeModule
import com.zalviren.carbon.dagger.controller.home.shake.ShakeSubComponent
import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.provider.helper.AccountHelper
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.widget.ShakeDetector
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.shake.location.LocationActivity
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.helper.ShareHelper
import com.drarerex.frame.provider.manager.FrameActivityManager
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import javax.inject.Inject

class ShakeFragment : BaseToolbarFragment<ShakeView, ShakePresenter>(), ShakeView {

    // shake handling
    private var sensorManager: SensorManager? = null
    /**
     * Null when the device reports no default accelerometer.
     */
    private var shakeSensor: Sensor? = null
    /**
     * Created only when a SensorManager was found; its callback forwards qualifying shake counts
     * to handleShakeEvent.
     */
    private var shakeDetector: ShakeDetector? = null

    // component
    private var shakeSubComponent: ShakeSubComponent? = null

    @Inject
    lateinit var presenterShake: ShakePresenter

    @Inject
    lateinit var frameActivityManager: FrameActivityManager

    private val homeControllerComponent: HomeControllerComponent
        get() = HomeActivity.getHomeControllerComponent()

    private val shakeComponent: ShakeSubComponent
        get() {
            // Built on first access and then reused, so all injection comes from a single
            // subcomponent.
            if (shakeSubComponent == null) {
                shakeSubComponent = homeControllerComponent.createShakeSubComponent(ShakeModule())
            }
            return shakeSubComponent!!
        }


    override fun getLayoutResId(): Int = R.layout.fragment_shake

    override fun getMenuRes(): Int = R.menu.menu_shake

    /**
     * Returns the field injected in initVariables; injection has to happen before the base class
     * asks for the presenter, or the lateinit read throws.
     */
    override fun createPresenter() = presenterShake

    override fun getMvpView() = this

    override fun getTitle(): String = ResourceHelper.getStringById(R.string.title_shake)

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_share) {

            Logger.d(logTag, "onMenuItemClick: action_share has been clicked")
            val currentProfile = SessionManager.getCurrentProfile()

            // Any failure while formatting or sharing is logged and shown as an alert instead of
            // crashing.
            try {
                ShareHelper.shareText(
                        baseActivity,
                        ResourceHelper.getFormattedString(R.string.share_profile_format, currentProfile.fullName, ResourceHelper.getStringById(R.string.share_accounts_header), buildAccountsText(currentProfile)))
            } catch (e: Exception) {
                Logger.e(logTag, "onMenuItemClick: ", e)
                showAlertDialog(R.string.share_error)
            }

        }

        // Every menu item, share included, still reaches the base handler.
        return super.onMenuItemClick(item)
    }

    /**
     * Builds one "type: detail" line per account, joined by newlines with no trailing newline; for
     * example, two accounts give exactly two lines, and an empty list gives an empty string.
     */
    private fun buildAccountsText(profile: Profile): String {

        val builder = StringBuilder("")
        val accounts = profile.accounts
        if (ListUtils.isNotEmpty(accounts)) {
            val count = accounts.size
            for (i in 0 until count) {
                val account = accounts[i]
                val type = AccountHelper.getTypeName(account.typeId)
                val detail = AccountHelper.formatAccount(account.typeId, account.detail)
                builder.append(type).append(": ").append(detail)
                if (i != count - 1) {
                    builder.append("\n")
                }
            }
            return builder.toString()
        }
        return ""
    }

    @OnClick(R.id.relative_layout_shake)
    fun onImageShakeClick() {
        Logger.d(logTag, "onRelativeLayoutShakeClick() called")
        // A tap is handled like a single shake.
        handleShakeEvent(1)
    }

    /**
     * Instantiate member variables here but DO NOT access views.
     *
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done in onCreate because it needs only the activity's system service, not any views.
        setupShake()
    }

    override fun initVariables() {
        super.initVariables()


        shakeComponent.inject(this)
    }

    override fun onResume() {
        super.onResume()

        updateShakeHandling(true)
    }

    override fun onPause() {
        super.onPause()

        updateShakeHandling(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        updateShakeHandling(false)
    }

    /**
     * Does nothing when setupShake found no SensorManager.
     */
    override fun updateShakeHandling(enabled: Boolean) {
        Logger.d(logTag, "updateShakeHandling() called with: enabled = [$enabled]")

        sensorManager?.let { sensorManager ->
            if (enabled) {
                sensorManager.registerListener(shakeDetector, shakeSensor, SensorManager.SENSOR_DELAY_UI)
            } else {
                sensorManager.unregisterListener(shakeDetector)
            }
        }
    }

    /**
     * Synchronized because it can be entered both from the detector callback and from the tap
     * handler.
     */
    @Synchronized
    private fun handleShakeEvent(count: Int) {
        Logger.d(logTag, "handleShakeEvent() called with: count = [$count]")
        // Detection stays off after this until onResume or a presenter event turns it back on,
        // which stops repeated shakes from launching the screen again.
        updateShakeHandling(false)

        // reload location in the location screen if it is already open
        val locationActivity = LocationActivity.activity

        // If the location screen is still alive and its fragment is attached, reload its location
        // there and return instead of starting a second instance; otherwise fall through and start
        // the screen.
        locationActivity?.let {
            if (!it.isFinishing) {
                val locationFragment = it.getFragment()
                if (locationFragment != null && locationFragment.isAdded) {
                    locationFragment.showLoading()
                    locationFragment.updateLocationRequest(true)
                    return
                }
            }
        }

        // already closed
        LocationActivity.Builder().start(baseActivity)
    }


    private fun setupShake() {
        Logger.d(logTag, "setupShake() called")
        sensorManager = baseActivity.getSystemService(Context.SENSOR_SERVICE) as SensorManager

        sensorManager?.let {
            shakeSensor = it.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

            shakeDetector = ShakeDetector()
            // Shakes are ignored unless the foreground activity is a resumed, non-finishing
            // BaseActivity, so nothing fires while the app is in the background.
            shakeDetector!!.setListener { count ->
                val currentActivity = frameActivityManager.getCurrentActivity()
                if (currentActivity != null &&
                        !currentActivity.isFinishing &&
                        currentActivity is BaseActivity<*, *> &&
                        currentActivity.isResumed) {
                    handleShakeEvent(count)
                }
            }
        }
    }


    /**
     * Builder the framework uses to create this fragment from its class.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, ShakeFragment>() {
        override fun getFragmentClass(): Class<ShakeFragment> {
            return ShakeFragment :: class.java
        }
    }

}
