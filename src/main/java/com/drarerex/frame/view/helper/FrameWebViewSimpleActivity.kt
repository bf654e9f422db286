/*
 * Shows a caller-supplied HTML body and CSS in a WebView. The Builder writes four extras, and
 * initExtras reads them back with the same keys and defaults. onPreInit applies full screen when
 * asked. onBundleReady fills a string-resource HTML template with the body and the CSS, then loads
 * it against the asset-folder base URL. onDestroy clears cookies, cache, form data, history and
 * SSL preferences, then detaches and destroys the WebView before the base teardown.
 */
package com.drarerex.frame.view.helper

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import butterknife.BindView
import com.drarerex.frame.R
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.WindowHelper
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.activity.SimpleToolbarActivity

class FrameWebViewSimpleActivity : SimpleToolbarActivity() {
    private var bodyData = ""
    private var cssData = ""
    private var fullScreen = false
    /**
     * Defaults to true in the field, the extra and the Builder, so orientation stays locked unless
     * a caller passes false.
     */
    private var overrideOrientation = true

    @BindView(5836)
    lateinit var imageBack: ImageView

    override fun getLayoutResId(): Int
        = R.layout.activity_frame_web_view_simple

    protected override fun shouldLockOrientation(): Boolean {
        return this.overrideOrientation
    }

    @BindView(6444)
    lateinit var webView: WebView

    override fun initExtras(bundle: Bundle) {
        super.initExtras(bundle)
        // These defaults match the Builder's, so a missing extra gives the same result as a
        // Builder field left unset.
        this.bodyData = bundle.getString("bodyData", "")
        this.cssData = bundle.getString("cssData", "")
        this.overrideOrientation = bundle.getBoolean("overrideOrientation", true)
        this.fullScreen = bundle.getBoolean("fullScreen", false)
    }

    override fun onPreInit() {
        super.onPreInit()
        if (this.fullScreen) {
            WindowHelper.setFullScreen(window, true)
        }
    }

    override fun onBundleReady(bundle: Bundle?) {
        super.onBundleReady(bundle)
        initWebView(this.bodyData, this.cssData)
        imageBack.setOnClickListener { view: View? ->
            onBackClicked(view)
        }
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        // Only logs the new configuration; nothing in the WebView is changed here.
        Logger.log(this.tag, "onConfigurationChanged() called with: newConfig = $configuration")
    }

    protected override fun onDestroy() {
        // The WebView is cleaned up before the base class runs its own onDestroy.
        destroyWebView()
        super.onDestroy()
    }

    private fun onBackClicked(view: View?) {
        finishSelf()
    }

    private fun destroyWebView() {
        // Any exception during cleanup is logged and swallowed, so onDestroy still reaches super.
        try {
            clearWebData()
            val parent = webView.parent
            // Removal and destroy happen only while the WebView sits in a ViewGroup; a detached
            // WebView is cleared but not destroyed.
            if (parent != null && parent is ViewGroup) {
                parent.removeView(webView)
                webView.removeAllViews()
                webView.destroy()
            }
        } catch (e: Exception) {
            Logger.e(this.tag, "destroyWebView: ", e)
        }
    }

    @Synchronized
    private fun initWebView(bodyData: String, cssData: String) {
        val settings = webView.settings
        // Pinch zoom is on, while the on-screen zoom buttons stay hidden.
        settings.setBuiltInZoomControls(true)
        settings.setDisplayZoomControls(false)
        // LOAD_CACHE_ELSE_NETWORK uses cached resources even when expired, and goes to the network
        // only when nothing is cached.
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                val tag = this@FrameWebViewSimpleActivity.tag
                Logger.log(
                    tag,
                    "onPageFinished() called with: view = [" + view + "], url = [" + url + "]"
                )
                // Asks for a new layout pass once the page has loaded, so the view is measured
                // against the loaded content.
                this@FrameWebViewSimpleActivity.webView.requestLayout()
            }
        }
        // A plain WebChromeClient, so chrome events get its default handling.
        webView.webChromeClient = object : WebChromeClient() {}
        webView.setBackgroundColor(ResourceHelper.getColor(R.color.web_view_background))
        // Relative URLs in the template resolve against the app's assets; the template takes the
        // body as its first argument and the CSS as its second, and the last null is the history
        // URL.
        webView.loadDataWithBaseURL(
            "file:///android_asset/",
            ResourceHelper.getString(R.string.web_view_html_template, bodyData, cssData),
            "text/html; charset=utf-8",
            "UTF-8",
            null
        )
    }

    private fun clearWebData() {
        // CookieManager is process-wide, so this removes cookies for every WebView in the app;
        // flush then writes the emptied store to storage.
        val instance = CookieManager.getInstance()
        instance.removeAllCookies(null)
        instance.flush()
        // Passing true also deletes the cache files on disk.
        webView.clearCache(true)
        webView.clearFormData()
        webView.clearHistory()
        webView.clearSslPreferences()
        webView.loadUrl("")
    }

    /**
     * Collects the four values; configureIntent writes them under the keys initExtras reads.
     */
    class Builder : BaseActivity.CoreBuilder<Builder, FrameWebViewSimpleActivity>() {
        private var bodyData = ""
        private var cssData = ""
        private var fullScreen = false
        private var overrideOrientation = true

        protected override fun getActivityClass(): Class<FrameWebViewSimpleActivity>
            = FrameWebViewSimpleActivity::class.java

        protected override fun configureIntent(intent: Intent): Intent {
            val configureIntent = super.configureIntent(intent)
            // The flag goes onto the intent passed in, while the extras go onto the one the base
            // returned.
            intent.addFlags(268435456)
            configureIntent.putExtra("bodyData", this.bodyData)
            configureIntent.putExtra("cssData", this.cssData)
            configureIntent.putExtra("overrideOrientation", this.overrideOrientation)
            configureIntent.putExtra("fullScreen", this.fullScreen)
            return configureIntent
        }

        fun withBodyData(bodyData: String): Builder {
            this.bodyData = bodyData
            return this
        }

        fun withCssData(cssData: String): Builder {
            this.cssData = cssData
            return this
        }

        fun withFullScreen(fullScreen: Boolean): Builder {
            this.fullScreen = fullScreen
            return this
        }

        fun withOverrideOrientation(overrideOrientation: Boolean): Builder {
            this.overrideOrientation = overrideOrientation
            return this
        }
    }
}
