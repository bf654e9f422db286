/*
 * Finds the device's position and starts a shake search with it, then shows the streamed results
 * in a child ShakerResultFragment. The location flow starts in onViewCreated with a fine-location
 * permission request. Once permission is granted, updateLocationRequest(true) either subscribes to
 * continuous fused updates or reads the last known location, depending on
 * ShakerHelper.isContinuousMode(). processLocation takes the first fix that is accurate enough,
 * turns updates off and calls presenterLocation.startSearch. The presenter answers through
 * updateStream. The enabled flag is shared by the @Synchronized updateLocationRequest and
 * processLocation, so fixes that arrive after updates are disabled are dropped. presenterLocation
 * only exists after initVariables has injected this fragment from the ShakeSubComponent.
 */
package com.zalviren.carbon.view.home.pages.shake.location

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.shake.ShakeModule
import com.zalviren.carbon.dagger.controller.home.shake.ShakeSubComponent
import com.zalviren.carbon.model.base.ShakerResultItem
import com.zalviren.carbon.provider.helper.ShakerHelper
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.shake.list.ShakerResultFragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.drarerex.frame.provider.helper.AccessibilityHelper
import com.drarerex.frame.provider.helper.BreadcrumbHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.PermissionHelper
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

class LocationFragment : BaseToolbarFragment<LocationView, LocationPresenter>(), LocationView {

    @BindView(R.id.multi_state_frame_layout_location)
    lateinit var multiStateFrameLayoutLocation: MultiStateFrameLayout
    @BindView(R.id.swipe_refresh_layout_location)
    lateinit var swipeRefreshLayoutLocation: SwipeRefreshLayout
    /**
     * Filled by getShakeComponent().inject(this) in initVariables and also returned by
     * createPresenter, so the base class and this fragment drive the same presenter instance.
     */
    @Inject
    lateinit var presenterLocation: LocationPresenter

    /**
     * Supplied only through Builder.withSetter; when it is null, setLoadingState does nothing.
     */
    private var setter: OnAsyncSetter<*>? = null
    /**
     * Either handed in by the Builder or created on first use by getShakeComponent; updateStream
     * passes the same component on to the result fragment.
     */
    private var shakeComponent: ShakeSubComponent? = null

    /**
     * Created in onCreate: high accuracy with a 500 ms interval and a 500 ms minimum interval,
     * with batched delivery delayed by at most 2 s.
     */
    private var locationRequest: LocationRequest? = null
    private var locationClient: FusedLocationProviderClient? = null
    private var lastLocation: Location? = null

    /**
     * Kept so that later batches refill the same child while it is still added, instead of
     * stacking new fragments.
     */
    private var resultFragment: ShakerResultFragment? = null
    /**
     * True while this screen wants fixes. updateLocationRequest writes it and processLocation
     * reads it, so a fix delivered after updates were switched off is ignored.
     */
    private var enabled: Boolean = false
    /**
     * Registered in continuous mode and removed with removeLocationUpdates; removal only works
     * because the same instance is passed both times.
     */
    private val locationCallback = object : LocationCallback() {

        override fun onLocationResult(locationResult: LocationResult) {
            Logger.log(logTag, "onLocationResult() called with: locationResult = [$locationResult]")
            // If the result carries several fixes, only the most recent one is considered.
            val location = locationResult.lastLocation
            processLocation(location)
        }
    }

    /**
     * Acceptance requires a reported accuracy under 1000 m. Example: a 35 m fix is stored, updates
     * stop and the search starts. A 1500 m fix, or one with no accuracy, is skipped, and in
     * continuous mode the updates keep coming. In last-known mode a skipped fix leaves nothing
     * pending until onRetry.
     */
    @Synchronized
    private fun processLocation(location: Location?) {
        if (location != null && this.enabled) {
            Logger.log(logTag, "onLocationResult: location: $location")
            Logger.log(logTag, "onLocationResult: hasAccuracy: " + location.hasAccuracy())
            Logger.log(logTag, "onLocationResult: getAccuracy: " + location.accuracy)

            // only a fix with an accuracy below 1000 m is sent
            if (location.hasAccuracy() &&
                    location.accuracy < 1000
            ) {
                lastLocation = location
                Logger.log(logTag, "onLocationResult: sending location: $lastLocation")
                // Disabling before the search sets enabled to false, so fixes that are already
                // queued are dropped and one accepted fix starts one search.
                updateLocationRequest(false)
                // Location(location) copies the fix, so the presenter does not hold the same
                // object that is stored in lastLocation.
                presenterLocation.startSearch(Location(location))
            }
        }
    }

    /**
     * A failing toast is only logged, so the fragment is still popped.
     */
    private fun finishWithReason(@StringRes reason: Int) {
        try {
            showToastRes(reason)
        } catch (e: Exception) {
            Logger.e(logTag, "finishForReason: ", e)
        }

        popFragment()
    }

    private fun getShakeComponent(): ShakeSubComponent {
        if (shakeComponent == null) {
            shakeComponent = HomeActivity.getHomeControllerComponent().createShakeSubComponent(ShakeModule())
        }

        // The if block above has just assigned the field, so it is non-null here.
        return shakeComponent!!
    }

    /**
     * Asks for ACCESS_FINE_LOCATION, with callbacks delivered on the calling thread. A permanent
     * denial opens the app settings and requests no location. A full grant enables updates. A
     * denial that is not permanent does nothing further. When a rationale is due, the request
     * simply continues without showing one.
     */
    private fun requestPermissions() {
        Dexter.withContext(baseActivity)
                .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionRationaleShouldBeShown(
                            list: List<PermissionRequest>,
                            permissionToken: PermissionToken
                    ) {

                        // Continue asking for permissions
                        permissionToken.continuePermissionRequest()
                    }

                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        if (report.isAnyPermissionPermanentlyDenied) {
                            PermissionHelper.openAppSettings(baseActivity)
                        } else if (report.areAllPermissionsGranted()) {
                            Logger.log(logTag, "onPermissionsChecked: All permissions are granted!")
                            updateLocationRequest(true)
                        }
                    }
                }).withErrorListener { dexterError -> onPermissionError(this, dexterError) }
                .onSameThread()
                .check()
    }

    /**
     * Used only by Builder.build.
     */
    private fun setSetter(setter: OnAsyncSetter<*>?) {
        this.setter = setter
    }

    private fun setShakeComponent(shakeSubComponent: ShakeSubComponent?) {
        this.shakeComponent = shakeSubComponent
    }

    override fun initVariables() {
        super.initVariables()
        // Must run before presenterLocation is read, for example by createPresenter.
        getShakeComponent().inject(this)
    }

    private fun initLocationClient() {
        locationRequest = LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 500L)
                .setMinUpdateIntervalMillis(500L)
                .setMaxUpdateDelayMillis(2_000L)
                .build()
        // The client is created here, in onCreate, so it exists before onViewCreated triggers the
        // permission check and updateLocationRequest.
        locationClient = LocationServices.getFusedLocationProviderClient(baseActivity)
    }

    override fun getLayoutResId() = R.layout.fragment_location

    override fun getTitle(): String {
        return ResourceHelper.getStringById(R.string.shake_title_searching)
    }

    override fun createMultiStateLayout(): MultiStateFrameLayout {
        multiStateFrameLayoutLocation.setNoDataText(R.string.shake_no_result)
        multiStateFrameLayoutLocation.setNoDataIcon(R.drawable.ic_no_result)
        multiStateFrameLayoutLocation.setErrorText(R.string.error_general)
        return multiStateFrameLayoutLocation
    }

    override fun getNavigationIconRes(): Int {
        // Sets the back button's accessibility description as a side effect of supplying the icon.
        toolbar.setNavigationContentDescription(R.string.content_description_back)
        return R.drawable.ic_back
    }

    override fun createSwipeRefreshLayout(): SwipeRefreshLayout = swipeRefreshLayoutLocation

    override fun getMvpView(): LocationView {
        return this
    }

    override fun createPresenter(): LocationPresenter {
        return presenterLocation
    }

    override fun getDefaultViewState(): Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLocationClient()
    }

    /**
     * Stops location updates before the view goes away, and reports loading as true through
     * setter.
     */
    override fun onDestroyView() {
        updateLocationRequest(false)
        setLoadingState(true)
        super.onDestroyView()
    }

    override fun onRefresh() {
        super.onRefresh()
        // A swipe to refresh takes the same path as a retry.
        onRetry()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a recreated view requests permission and location again.
        requestPermissions()
    }

    /**
     * When accessibility is on, the no-data text set in createMultiStateLayout is also shown in a
     * dialog, provided it is not empty.
     */
    override fun showNoData(noDataString: String) {
        super.showNoData(noDataString)

        if (AccessibilityHelper.isAccessibilityEnabled()) {
            val noDataText = multiStateLayout.noDataText
            if (TextUtilsFrame.isNotEmpty(noDataText)) {
                showMessageDialog(noDataText)
            }
        }
    }

    override fun showError(errorText: String) {
        super.showError(errorText)

        if (AccessibilityHelper.isAccessibilityEnabled()) {
            showSnackbar(errorText)
        }
    }

    /**
     * clearTask stops the presenter's timeout timer and its running work before a fresh location
     * request can start a new search.
     */
    override fun onRetry() {
        super<BaseToolbarFragment>.onRetry()
        showLoading()
        presenterLocation.clearTask()
        updateLocationRequest(true)
    }

    override fun onMeetingProposed() {
        super.onMeetingProposed()
        goBack()
    }

    /**
     * A non-empty batch refreshes the existing result fragment or builds and shows a new one, then
     * switches to content. An empty batch shows the empty state only when last is true, so an
     * empty interim batch changes nothing. Any exception is logged and content is shown.
     */
    @Synchronized
    override fun updateStream(shakerSocketList: ArrayList<ShakerResultItem>, last: Boolean) {
        Logger.log(logTag, "updateStream() called with: shakerSocketList = [$shakerSocketList], isLast = [$last]")

        try {
            if (ListUtils.isNotEmpty(shakerSocketList)) {
                // The list is copied because the presenter clears and refills the list it passes
                // on each batch.
                val items = ArrayList(shakerSocketList)
                if (resultFragment?.isAdded == true) {
                    resultFragment?.setItems(items)
                } else {
                    resultFragment = ShakerResultFragment.Builder()
                            .setViewType(R.id.view_type_default)
                            .setLoaded(true)
                            .setShakeComponent(shakeComponent)
                            .setShakerList(items)
                            .build()

                    showFragment(R.id.content_frame, resultFragment)
                }

                showContent()
            } else if (last) {
                showEmptyState()
            }
        } catch (e: Exception) {
            BreadcrumbHelper.logException(logTag, "updateStream: ", e)
            showContent()
        }
    }

    override fun setLoadingState(loading: Boolean) {
        setter?.onBoolean(loading)
    }

    override fun setToolbarTitle(title: String) {
        super.setToolbarTitle(title)
    }

    /**
     * The flag is stored before the permission check, so it stays true while permission is being
     * requested. Exceptions from the location client are logged and not rethrown.
     */
    @Synchronized
    fun updateLocationRequest(enabled: Boolean) {
        Logger.log(logTag, "updateLocationRequest() called with: enabled = [$enabled]")
        this.enabled = enabled
        try {
            if (enabled) {
                if (ContextCompat.checkSelfPermission(baseActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Continuous mode keeps requesting fixes until one passes processLocation.
                    // Otherwise a single last-known location is read, and a null result or a
                    // failure pops the screen.
                    if (ShakerHelper.isContinuousMode()) {
                        locationRequest?.let { locationRequest ->
                            locationClient?.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper())
                        }
                    } else {
                        // Get last known location
                        locationClient?.lastLocation
                                ?.addOnSuccessListener { location ->
                                    onLastLocation(
                                        this@LocationFragment,
                                        location
                                    )
                                }
                                ?.addOnFailureListener { e ->
                                    onLocationFailure(
                                        this@LocationFragment,
                                        e
                                    )
                                }
                    }
                } else {
                    Logger.d(logTag, "updateLocationRequest: permission is not granted")
                    // On a full grant, requestPermissions calls this method again with true.
                    requestPermissions()
                }
            } else { // disable location updates
                locationClient?.removeLocationUpdates(locationCallback)
            }
        } catch (e: Exception) {
            Logger.e(logTag, "updateLocationRequest: ", e)
        }
    }

    /**
     * A null last-known location means there is no fix to search with, so the screen closes with
     * an error message. Otherwise the fix goes through the same accuracy check.
     */
    private fun onLastLocation(fragment: LocationFragment, location: Location?) {
        Logger.log(fragment.logTag, "onSuccess() called with: location = [$location]")

        if (location == null) {
            fragment.finishWithReason(R.string.error_location_unavailable)
            return
        }

        fragment.processLocation(location)
    }

    private fun onLocationFailure(fragment: LocationFragment, e: Exception) {
        Logger.e(fragment.logTag, "onFailure: ", e)
        fragment.finishWithReason(R.string.error_location_unavailable)
    }

    private fun onPermissionError(fragment: LocationFragment, dexterError: DexterError?) {
        fragment.showSnackbarRes(R.string.error_general)
    }

    /**
     * Builds through CoreBuilder, then sets the setter and the shake component directly on the new
     * instance.
     */
    class Builder : BaseFragment.CoreBuilder<LocationFragment.Builder, LocationFragment>() {

        private var setter: OnAsyncSetter<*>? = null
        private var shakeComponent: ShakeSubComponent? = null

        override fun getFragmentClass(): Class<LocationFragment> {
            return LocationFragment::class.java
        }

        override fun build(): LocationFragment {
            val fragment = super.build()
            fragment.setShakeComponent(shakeComponent)
            fragment.setSetter(setter)

            return fragment
        }

        fun withSetter(setter: OnAsyncSetter<*>?): Builder {
            this.setter = setter
            return this
        }

        fun withShakeComponent(shakeComponent: ShakeSubComponent?): Builder {
            this.shakeComponent = shakeComponent
            return this
        }
    }
}
