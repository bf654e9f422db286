/*
 * Shows an event's consent settings page in a web view once the session token and event id are
 * known. The token is read from the session manager when the fragment is constructed, and the
 * event id is set by the builder. If either is missing, onCreate shows an unavailable message and
 * never sets a URL. After the page loads, the token is pushed into it by script before the content
 * is revealed.
 */
package com.zalviren.carbon.view.home.pages.events.consent

import android.os.Bundle
import com.zalviren.carbon.R
import com.zalviren.carbon.provider.helper.WebAppHelper
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView
import com.drarerex.frame.view.helper.WebViewFragment

class ConsentSettingsWebViewFragment : WebViewFragment<BaseToolbarFragmentView, BaseToolbarFragmentPresenter<BaseToolbarFragmentView>>() {

    private var eventId = -1L

    private var token: String = loadToken()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An empty token stops setup here, including the empty string returned when no session
        // manager exists.
        if (!TextUtilsFrame.isNotEmpty(token)) {
            showSnackbarRes(R.string.consent_settings_unavailable)
            return
        }

        val url = buildEventUrl()

        if ("-1" == url) {
            showSnackbarRes(R.string.consent_settings_unavailable)
            return
        }

        setUrl(url)
    }

    private fun loadToken(): String {
        val sessionManager = SessionManager.getInstance()
        return if (sessionManager != null) sessionManager.token else ""
    }

    // "-1" marks a missing event id
    private fun buildEventUrl() = if (-1L != eventId) WebAppHelper.getConsentPageUrl(eventId)
    else "-1"

    // Hands the session token to the page before showing it
    public override fun showContent() {
        // The base showContent runs only in the script callback, so the page stays hidden until
        // setToken has been evaluated.
        webView.evaluateJavascript("window.setToken(\"${token}\");") {
            super@ConsentSettingsWebViewFragment.showContent()
        }
    }

    override fun createVariables(): MutableList<VariableHolder> {
        var holders = super.createVariables()

        // Each holder pairs a current value with a setter that casts whatever value it receives
        // back to Long or String and assigns the field.
        holders.add(VariableHolder(eventId, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                eventId = input as Long
            }
        }))

        holders.add(VariableHolder(token, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                token = input as String
            }

        }))

        return holders
    }

    class Builder : WebViewFragment.WebBuilder<Builder, ConsentSettingsWebViewFragment>() {

        private var eventId = -1L

        override fun getFragmentClass(): Class<ConsentSettingsWebViewFragment> =
            ConsentSettingsWebViewFragment::class.java

        public override fun build(): ConsentSettingsWebViewFragment {
            var fragment = super.build()

            // An event id never set on the builder stays -1, which makes onCreate show the
            // unavailable message.
            fragment.eventId = this.eventId

            return fragment
        }

        fun setEventId(eventId: Long): Builder {
            this.eventId = eventId

            return this
        }
    }
}
