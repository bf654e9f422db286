/*
 * Hosts a Webex sign-in page in a web view and turns its JavaScript callback into one WebexUser
 * result. Unlike a fixed start address, the URL is set inside getUserSingle, so it can carry the
 * caller's optional email. The bridge parses the token or forwards an error into a shared
 * PublishProcessor. Closing the fragment or showing an error also fails that processor, and
 * getUserSingle closes the fragment once the result settles.
 */
package com.zalviren.carbon.view.welcome.webex

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import com.zalviren.carbon.R
import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.model.entity.WebexUser
import com.zalviren.carbon.provider.helper.CarbonAppInfoHelper
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView
import com.drarerex.frame.view.helper.WebViewFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.processors.PublishProcessor

class WebexAuthWebViewFragment : WebViewFragment<BaseToolbarFragmentView, BaseToolbarFragmentPresenter<BaseToolbarFragmentView>>() {

    private val userProcessor = PublishProcessor.create<WebexUser>()
    /**
     * Assigned only by Builder.build; when it is null, closeFragment skips the onComplete call.
     */
    private var asyncSetter: OnAsyncSetter<*>? = null

    private fun buildAuthUrl(email: String?): String {
        return ResourceHelper.getString(R.string.A6) +
                "?clientId=" + ResourceHelper.getString(R.string.z6) +
                "&appId=" + CarbonAppInfoHelper.getAppId() +
                "&providerType=" + "webex" +
                "&platform=" + "Android".lowercase() +
                (if (email != null) "&email=${Uri.encode(email)}" else "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        webView.addJavascriptInterface(WebexAuthWebAppInterface(), "Android")
    }

    override fun closeFragment() {
        super.closeFragment()

        if (destroyed) {
            // Closing while destroyed is set fails any subscriber with a cancellation error.
            userProcessor.onError(RuntimeException("User has been cancelled"))
        }

        asyncSetter?.onComplete()
    }

    override fun showError(message: String?) {
        super.showError(message)

        userProcessor.onError(RuntimeException(message))
    }

    /**
     * Each call sets the URL again before returning the Single. hide keeps callers from pushing
     * into the processor, and singleOrError needs exactly one user and then completion.
     */
    fun getUserSingle(email: String?): Single<WebexUser> {
        setUrl(buildAuthUrl(email))

        return userProcessor
                .hide()
                .singleOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    // This guard keeps the error that closeFragment raises when destroyed is set
                    // from calling closeFragment a second time.
                    if (!destroyed) {
                        closeFragment()
                    }
                }
                .doOnSuccess {
                    closeFragment()
                }
    }

    // Called from the page's JavaScript with the sign-in result
    inner class WebexAuthWebAppInterface {

        @JavascriptInterface
        fun onError(responseMessage: String) {

            userProcessor.onError(OnPurposeException(responseMessage))
        }

        @JavascriptInterface
        fun onTokenReceived(token: String) {
            // The token string is read as JSON into a WebexUser. A parse failure throws here,
            // before anything is emitted.
            val user = CarbonApp.getInstance().getGson().fromJson(token, WebexUser::class.java)
            userProcessor.onNext(user)
            // Completion is what lets singleOrError deliver the single user.
            userProcessor.onComplete()
        }
    }

    class Builder : WebBuilder<Builder, WebexAuthWebViewFragment>() {
        private var asyncSetter: OnAsyncSetter<*>? = null

        fun setAsyncSetter(asyncSetter: OnAsyncSetter<*>?): Builder {
            this.asyncSetter = asyncSetter

            return this
        }

        override fun getFragmentClass(): Class<WebexAuthWebViewFragment> {
            return WebexAuthWebViewFragment::class.java
        }

        override fun build(): WebexAuthWebViewFragment {
            // super.build() must return a fragment, or the !! throws; asyncSetter is then copied
            // onto it.
            val fragment = super.build()!!

            fragment.asyncSetter = asyncSetter

            return fragment
        }
    }
}
