/*
 * Shows an event's maps in a toolbar screen: a spinner lists the maps and a WebView running a
 * bundled Leaflet template draws the chosen one with its regions. Once the template page finishes
 * loading, the presenter is asked to execute the map component for the event, and the view
 * callbacks showComponent and showMaps fill in the title and the spinner. Picking a map runs
 * setupMapWithBounds in the page, and the page answers through the "android" JavaScript interface:
 * on success the regions are drawn as GeoJSON, and a tapped region with links opens its detail
 * fragment. pendingMapId and pendingRegionId are one-shot: each is reset to -1 the first time it
 * is used.
 */
package com.zalviren.carbon.view.home.pages.events.map.mapdetail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.dagger.controller.home.events.map.MapModule
import com.zalviren.carbon.dagger.controller.home.events.map.MapSubComponent
import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.entity.Map
import com.zalviren.carbon.model.entity.Region
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.zalviren.carbon.view.home.pages.events.map.regiondetail.RegionDetailToolbarFragment
import com.drarerex.frame.extension.addVariable
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.FrameSingleObserver
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import kotlin.jvm.JvmField

@StabilityInferred(parameters = 0)
class MapDetailToolbarFragment : BaseToolbarFragment<MapDetailToolbarView, MapDetailToolbarPresenter>(), MapDetailToolbarView {

    /**
     * Returned by createMultiStateLayout, so the base class's loading and content states switch
     * this layout.
     */
    @BindView(R.id.msfl_map_detail)
    lateinit var msflMapDetail: MultiStateFrameLayout

    @BindView(R.id.spinner_map)
    lateinit var spinnerMap: Spinner

    /**
     * Nullable because destroyWebView sets it to null, after which every ?. call on it does
     * nothing.
     */
    @BindView(R.id.web_view_map)
    @JvmField
    protected var webViewMap: WebView? = null

    /**
     * Left null unless the Builder supplies it; getEventLandingComponent then fills it from the
     * shared landing subcomponent.
     */
    private var eventLandingComponent: EventLandingSubComponent? = null

    /**
     * Also handed to RegionDetailToolbarFragment, so the region screen uses the same subcomponent
     * as this one.
     */
    private var mapComponent: MapSubComponent? = null

    private var timezone: String = ""

    private var eventId = -1L

    private var parentEventId = -1L

    /**
     * -1 means no map is waiting to be selected. selectMapById clears it on its first attempt,
     * even when no map matches.
     */
    private var pendingMapId = -1L

    /**
     * -1 means no region is waiting; selectPendingRegion clears it before asking the page to
     * select the region.
     */
    private var pendingRegionId = -1L

    private var spinnerAdapter: ArrayAdapter<String>? = null

    /**
     * Set before the map is drawn, so mapLoaded knows whose regions to add when the page reports
     * back.
     */
    private var selectedMap: Map? = null

    /**
     * Kept in the same order as the adapter's names, so a spinner position indexes directly into
     * this list.
     */
    private val mapList: ArrayList<Map> = arrayListOf()

    @Inject
    lateinit var mapDetailToolbarPresenter: MapDetailToolbarPresenter

    @Inject
    lateinit var telemetry: CarbonTelemetryListener

    override fun getLayoutResId(): Int {
        return R.layout.fragment_map_detail_toolbar
    }

    override fun getTitle(): String {
        return ""
    }

    /**
     * Injection fills mapDetailToolbarPresenter and telemetry; both are lateinit and throw if read
     * before this runs.
     */
    override fun initVariables() {
        super.initVariables()
        obtainMapComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner is set up before the WebView starts loading, so the adapter already exists
        // when maps arrive; showMaps ignores maps while the adapter is null.
        setupSpinner()
        setupWebView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        destroyWebView()
    }

    /**
     * Sets the back button's accessibility label as a side effect each time the icon is requested.
     */
    override fun getNavigationIconRes(): Int {
        toolbar.setNavigationContentDescription(R.string.navigate_back)
        return R.drawable.ic_back
    }

    /**
     * Pairs each argument field with a setter lambda so the holder can write a stored value back.
     * The pending ids are recorded as they are now, so an id that was already used stays -1.
     */
    override fun createVariables(): List<VariableHolder> {
        val variableHolders = super.createVariables()!!
        addVariable(variableHolders, eventId) { this.eventId = it }
        addVariable(variableHolders, timezone) { this.timezone = it }
        addVariable(variableHolders, parentEventId) { this.parentEventId = it }
        addVariable(variableHolders, pendingMapId) { this.pendingMapId = it }
        addVariable(variableHolders, pendingRegionId) { this.pendingRegionId = it }
        return variableHolders
    }

    /**
     * Loads an empty URL, detaches the view from its parent, clears its children and destroys it,
     * then drops the reference. Any exception is logged and not rethrown.
     */
    private fun destroyWebView() {
        try {
            webViewMap?.run {
                loadUrl("")
                (parent as? ViewGroup)?.removeView(this)
                removeAllViews()
                destroy()
                webViewMap = null
            }
        } catch (e: Exception) {
            Logger.e(logTag, "destroyWebView: ", e)
        }
    }

    override fun onRetry() {
        super<BaseToolbarFragment>.onRetry()
        // Repeats the same request that onPageFinished makes, so a retry reloads the maps without
        // reloading the page.
        presenter.executeMapComponent(eventId)
    }

    // region ::: Builder =========================================================================

    @StabilityInferred(parameters = 0)
    class Builder : BaseFragment.CoreBuilder<Builder, MapDetailToolbarFragment>() {

        private var eventLandingComponent: EventLandingSubComponent? = null

        private var mapComponent: MapSubComponent? = null

        private var eventId = -1L

        private var parentEventId = -1L

        private var timezone: String = ""

        private var pendingMapId = -1L

        private var pendingRegionId = -1L

        override fun getFragmentClass(): Class<MapDetailToolbarFragment> {
            return MapDetailToolbarFragment::class.java
        }

        /**
         * Values that were never set stay -1, an empty string or null. Null components are
         * resolved later by obtainMapComponent and getEventLandingComponent.
         */
        override fun build(): MapDetailToolbarFragment {
            val mapDetailToolbarFragment = super.build()!!
            mapDetailToolbarFragment.eventLandingComponent = eventLandingComponent
            mapDetailToolbarFragment.applyMapComponent(mapComponent)
            mapDetailToolbarFragment.applyEventId(eventId)
            mapDetailToolbarFragment.applyParentEventId(parentEventId)
            mapDetailToolbarFragment.applyTimezone(timezone)
            mapDetailToolbarFragment.applyPendingMapId(pendingMapId)
            mapDetailToolbarFragment.applyPendingRegionId(pendingRegionId)
            return mapDetailToolbarFragment
        }

        fun withMapComponent(mapComponent: MapSubComponent?): Builder {
            this.mapComponent = mapComponent
            return this
        }

        fun setEventIdValue(eventId: Long): Builder {
            this.eventId = eventId
            return this
        }

        fun withTimezone(timezone: String): Builder {
            this.timezone = timezone
            return this
        }

        fun setParentEventIdValue(parentEventId: Long): Builder {
            this.parentEventId = parentEventId
            return this
        }

        fun withPendingMapId(pendingMapId: Long): Builder {
            this.pendingMapId = pendingMapId
            return this
        }

        fun withPendingRegionId(pendingRegionId: Long): Builder {
            this.pendingRegionId = pendingRegionId
            return this
        }

        fun withEventLandingComponent(eventLandingComponent: EventLandingSubComponent?): Builder {
            this.eventLandingComponent = eventLandingComponent
            return this
        }
    }

    //endregion ==================================================================================

    private fun applyMapComponent(mapComponent: MapSubComponent?) {
        this.mapComponent = mapComponent
    }

    private fun applyEventId(eventId: Long) {
        this.eventId = eventId
    }

    private fun applyParentEventId(parentEventId: Long) {
        this.parentEventId = parentEventId
    }

    private fun applyTimezone(timezone: String) {
        this.timezone = timezone
    }

    private fun applyPendingMapId(pendingMapId: Long) {
        this.pendingMapId = pendingMapId
    }

    private fun applyPendingRegionId(pendingRegionId: Long) {
        this.pendingRegionId = pendingRegionId
    }

    /**
     * Falls back to EventLandingFragment's shared subcomponent and caches it; the !! throws if
     * that also returns null.
     */
    private fun getEventLandingComponent(): EventLandingSubComponent {
        if (null == eventLandingComponent) {
            eventLandingComponent = EventLandingFragment.getSharedSubComponent()
        }
        return eventLandingComponent!!
    }

    /**
     * Builds the map subcomponent once with a new MapModule and reuses it on every later call.
     */
    private fun obtainMapComponent(): MapSubComponent {
        if (null == mapComponent) {
            mapComponent = getEventLandingComponent().mapSubComponent(MapModule())
        }
        return mapComponent!!
    }

    override fun createMultiStateLayout(): MultiStateFrameLayout {
        return msflMapDetail
    }

    /**
     * Shows the component's name as the toolbar title
     *
     * @param component [Component] whose name is shown
     */
    override fun showComponent(component: Component) {
        toolbar.setTitle(component.name)
    }

    override fun onMeetingProposed() {
        super.onMeetingProposed()
        // Leaves this screen once the base handling of the proposal is done.
        goBack()
    }

    override fun createPresenter(): MapDetailToolbarPresenter {
        return mapDetailToolbarPresenter
    }

    override fun getMvpView(): MapDetailToolbarView {
        return this
    }

    private fun showMap(map: Map) {
        // The loading state shows while the page draws the map; mapLoadFailed switches back to
        // content.
        showLoading()
        // Each value is wrapped in single quotes, so with width 800 and height 600 the script
        // becomes setupMapWithBounds('url','800','600').
        callScript("setupMapWithBounds", "'${map.pictureUrl}'", "'${map.width}'", "'${map.height}'")
    }

    /**
     * Loads the Leaflet template page into the WebView.
     */
    private fun loadPlaceholderMap() {
        webViewMap?.loadUrl("file:///android_asset/leaflet_template.html")
    }

    /**
     * Replaces the spinner's maps with [maps] and selects the pending map, if any
     *
     * @param maps The maps
     */
    override fun showMaps(maps: ArrayList<Map>) {
        // Update list
        mapList.clear()
        mapList.addAll(maps)

        spinnerAdapter?.let { adapter ->
            adapter.clear()
            // Only the names go into the adapter; the Map objects stay in mapList at the same
            // indices.
            adapter.addAll(mapList.map { it.name })
            // Selects the map passed in through the Builder, if any; otherwise the spinner keeps
            // its default selection.
            selectMapById(pendingMapId)
        }
    }

    /**
     * A probe Map carrying only the id is looked up with ListUtils.indexOf. If it is not found,
     * nothing is selected, but the pending id is still cleared, so later calls do not try again.
     */
    private fun selectMapById(mapId: Long) {
        if (mapId > -1L) {
            pendingMapId = -1L
            val map = Map().apply { id = mapId }
            val position = ListUtils.indexOf(mapList, map)
            if (position != -1) {
                spinnerMap.setSelection(position)
            }
        }
    }

    private fun showMapDetails(map: Map) {
        // Reported on every spinner selection, including a repeat of the same map.
        telemetry.reportMap(map)
        selectedMap = map
        showMap(map)
    }

    /**
     * The script's return value is only logged; callers get no result back.
     */
    private fun evaluateScript(script: String) {
        webViewMap?.evaluateJavascript(script) { value: String ->
            Logger.log(logTag, "onReceiveValue() called with: value = [$value]")
        }
    }

    /**
     * Builds name(arg1,arg2,...) with each argument inserted as given, so callers add their own
     * quotes: callScript("selectRegion", "7") yields selectRegion(7), and no arguments yield
     * name().
     */
    private fun callScript(name: String, vararg code: String) {
        val sb = StringBuilder()
        sb.append(name)
        sb.append("(")
        var firstTime = true
        for (codePart in code) {
            if (firstTime) firstTime = false else sb.append(",")
            sb.append(codePart)
        }
        sb.append(")")
        evaluateScript(sb.toString())
    }

    private fun setupSpinner() {
        // The adapter starts empty and is filled by showMaps.
        spinnerAdapter = ArrayAdapter(
                requireBaseActivity2(),
                R.layout.item_spinner_map,
                android.R.id.text1
        )
        spinnerMap.adapter = spinnerAdapter
        spinnerMap.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                Logger.log(logTag, "onItemSelected() called with: parent = [$parent], view = [$view], position = [$position], id = [$id]")
                // Relies on mapList and the adapter having the same order; showMaps fills both
                // from the same list.
                val map = mapList[position]
                showMapDetails(map)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                Logger.log(logTag, "onNothingSelected() called with: parent = [$parent]")
            }
        }
    }

    /**
     * The JS interface and both clients are attached before loadPlaceholderMap, so the first page
     * load already reaches onPageFinished and the "android" bridge.
     */
    private fun setupWebView() {
        webViewMap?.run {
            val settings = this.settings
            settings.javaScriptEnabled = true
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            addJavascriptInterface(JsInterface(), "android")
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    Logger.log(logTag, "onPageFinished() called with: view = [$view], url = [$url]")
                    // Runs after every page load that finishes, which is what starts fetching the
                    // event's maps.
                    presenter.executeMapComponent(eventId)
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                    // JavaScript alerts appear as a toast and are confirmed at once, so page
                    // scripts are not left waiting on a dialog.
                    Toast.makeText(this@MapDetailToolbarFragment.context, message, Toast.LENGTH_SHORT).show()
                    result.confirm()
                    return true
                }
            }
            loadPlaceholderMap()
        }
    }

    /**
     * Methods here are called from page scripts on a WebView thread rather than the main thread.
     * Each one therefore moves its work onto AndroidSchedulers.mainThread() before touching views
     * or the WebView.
     */
    private inner class JsInterface {

        /**
         * Does nothing if no map has been selected. Regions are added before the pending region is
         * selected, so the region exists in the page when selectRegion runs.
         */
        @JavascriptInterface
        fun mapLoaded() {
            Logger.log(logTag, "mapLoaded() called")
            selectedMap?.let { map ->
                addDisposable(Completable.fromAction {
                    val mapId = map.id
                    val regions = map.regions
                    addGeoJsonRegions(mapId, regions)
                    selectPendingRegion(pendingRegionId)
                }.subscribeOn(AndroidSchedulers.mainThread()).subscribeWith(WorkerDisposableCompletableObserver(this@MapDetailToolbarFragment, true)))
            }
        }

        @JavascriptInterface
        fun mapLoadFailed() {
            Logger.log(logTag, "mapLoadFailed() called")
            // Clears the loading state started by showMap and tells the user the map failed to
            // load.
            addDisposable(Completable.fromAction {
                showContent()
                showSnackbarRes(R.string.map_load_failed)
            }.subscribeOn(AndroidSchedulers.mainThread()).subscribeWith(WorkerDisposableCompletableObserver(this@MapDetailToolbarFragment, false)))
        }

        @JavascriptInterface
        fun regionSelected(selectedRegion: Long) {
            Logger.log(logTag, "regionSelected() called with: selectedRegion = [$selectedRegion]")
            addDisposable(
                Single.fromCallable { mapList[spinnerMap.selectedItemPosition] }.subscribeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : FrameSingleObserver<Map>() {
                        override fun onSuccess(selectedMap: Map) {
                            super.onSuccess(selectedMap)
                            val regions = selectedMap.regions
                            val region = Region().apply { id = selectedRegion }
                            // An id that matches no region, or a region without links, leads to no
                            // navigation.
                            val position = ListUtils.indexOf(regions, region)
                            if (position != -1) {
                                regions[position].also {
                                    if (it.hasLinks()) {
                                        // parentEventId is passed as the component id, and the
                                        // shared mapComponent goes with it.
                                        addFragment(R.id.fragment_container, RegionDetailToolbarFragment.Builder()
                                            .setMapSubComponent(mapComponent)
                                            .setComponentId(parentEventId)
                                            .setTimezone(timezone)
                                            .setRegion(it)
                                            .build())
                                    }
                                }
                            }
                        }
                    })
            )
        }

        /**
         * Adds the GeoJSON of every region that belongs to the map [mapId] to the web map.
         */
        private fun addGeoJsonRegions(mapId: Long, regions: List<Region>) {
            // One script call is made for each of a region's map regions whose mapId matches, so a
            // region with two shapes on this map is added twice.
            if (ListUtils.isNotEmpty(regions)) {
                for (region in regions) {
                    for (mapRegion in region.mapRegions) {
                        if (mapRegion.mapId == mapId) {
                            val name = if (TextUtilsFrame.isNotEmpty(region.name)) {
                                // name is escaped below, after wrapping
                                region.name!!
                            } else {
                                ""
                            }
                            // Long words are broken at 50 characters with "-<br>". Backslashes are
                            // escaped before quotes, so the backslashes added for quotes are not
                            // doubled.
                            val wrappedTitle = TextUtilsFrame.makeLongWordMultiLined(name, 50, "-<br>")
                            val jsonTitle = wrappedTitle.replace("\\", "\\\\").replace("\"", "\\\"")
                            callScript("addToGeoJSONToMap",
                                    jsString(mapRegion.geoJson.toString()), "'" + region.id + "'", "'" + region.hasLinks() + "'",
                                    jsString("{\"name\":\"$jsonTitle\"}")
                            )
                        }
                    }
                }
            }
        }

        /**
         * Wraps the value in single quotes and escapes backslash, single quote, CR, LF, U+2028 and
         * U+2029, so it is read as one JavaScript string literal: it's becomes 'it\'s'.
         */
        private fun jsString(value: String): String {
            val sb = StringBuilder("'")
            for (c in value) {
                when (c) {
                    '\\' -> sb.append("\\\\")
                    '\'' -> sb.append("\\'")
                    '\n' -> sb.append("\\n")
                    '\r' -> sb.append("\\r")
                    '\u2028' -> sb.append("\\u2028")
                    '\u2029' -> sb.append("\\u2029")
                    else -> sb.append(c)
                }
            }
            return sb.append("'").toString()
        }

        /**
         * One-shot: the pending id is cleared before the script call, so a later mapLoaded does
         * not select the region again.
         */
        private fun selectPendingRegion(regionId: Long) {
            if (regionId > -1L) {
                pendingRegionId = -1L
                callScript("selectRegion", "$regionId")
            }
        }
    }
}
