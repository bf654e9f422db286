/*
 * Opens a gamification web page for one event and game and passes the session token to the page's
 * script. The Builder copies the event id, event name and game id into the fragment, while the
 * token is read from SessionManager when the fragment is constructed. All four values are
 * registered in createVariables with setters that write values back. onCreate loads the URL only
 * when the token is non-empty and all three ids are set; otherwise it shows a snackbar.
 * showContent holds back the base call until the token script has run.
 */
package com.zalviren.carbon.view.home.pages.events.game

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

import org.json.JSONObject

class GameWebViewFragment : WebViewFragment<BaseToolbarFragmentView, BaseToolbarFragmentPresenter<BaseToolbarFragmentView>>() {
    private var eventId = -1L
    private var eventName = "-1"
    private var gameId = -1L
    /**
     * Evaluated at construction time; it is empty when there is no SessionManager instance, which
     * makes onCreate skip loading.
     */
    private var token = loadToken()

    private fun loadToken(): String {
        val instance = SessionManager.getInstance()
        if (instance != null) {
            return instance.token
        }
        return ""
    }

    /**
     * -1 and "-1" mark unset values. For eventId 42, eventName "Expo" and gameId 7, the helper
     * builds the URL. With gameId -1 the method returns "-1", and onCreate shows the snackbar. An
     * event actually named "-1" is treated as unset as well.
     */
    private fun buildGameUrl(): String {
        if (eventId != -1L && gameId != -1L && eventName != "-1") {
            return WebAppHelper.getGamificationPageUrl(eventId, eventName, gameId)
        }
        return "-1"
    }

    /**
     * The script's return value is ignored; the callback only signals that the script has
     * finished.
     */
    private fun onScriptResult(value: String?) {
        super.showContent()
    }

    /**
     * Content is shown only after evaluateJavascript calls back. JSONObject.quote escapes the
     * token into a quoted JavaScript string literal before it is passed to window.setToken.
     */
    override fun showContent() {
        // super.showContent is called once the token has been passed to the page
        webView.evaluateJavascript("window.setToken(" + JSONObject.quote(token) + ");") { value -> onScriptResult(value) }
    }

    override fun createVariables(): MutableList<VariableHolder> {
        val list = super.createVariables()
        list.add(VariableHolder(eventId, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                eventId = input as Long
            }
        }))
        list.add(VariableHolder(eventName, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                eventName = input as String
            }
        }))
        list.add(VariableHolder(gameId, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                gameId = input as Long
            }
        }))
        list.add(VariableHolder(token, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                token = input as String
            }
        }))
        return list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both failure paths show the same message: a missing token, or any of the three ids still
        // unset.
        if (TextUtilsFrame.isNotEmpty(token)) {
            val url = buildGameUrl()
            if (url != "-1") {
                setUrl(url)
            } else
                showSnackbarRes(R.string.K3)
        } else
            showSnackbarRes(R.string.K3)
    }

    class Builder : WebViewFragment.WebBuilder<Builder, GameWebViewFragment>() {
        private var eventId = -1L
        private var eventName = "-1"
        private var gameId = -1L

        override fun getFragmentClass(): Class<GameWebViewFragment> {
            return GameWebViewFragment::class.java
        }

        /**
         * The token is not set here; the fragment keeps the value it read from the session when
         * super.build created it.
         */
        override fun build(): GameWebViewFragment {
            val fragment = super.build()
            fragment.eventId = eventId
            fragment.eventName = eventName
            fragment.gameId = gameId
            return fragment
        }

        fun setGameId(gameId: Long): Builder {
            this.gameId = gameId
            return this
        }

        fun setEventId(eventId: Long): Builder {
            this.eventId = eventId
            return this
        }

        fun setEventName(eventName: String): Builder {
            this.eventName = eventName
            return this
        }
    }
}
