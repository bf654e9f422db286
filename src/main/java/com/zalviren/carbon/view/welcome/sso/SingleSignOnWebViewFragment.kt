/*
 * Hosts a single sign-on page in a web view and turns its JavaScript callback into one SSOUser
 * result. The page's bridge pushes the parsed user or an error into a shared PublishProcessor,
 * which callers read through getUserSingle. Closing the fragment or showing an error also fails
 * that processor. A PublishProcessor keeps no history, so a result pushed before getUserSingle is
 * subscribed is not replayed.
 */
package com.zalviren.carbon.view.welcome.sso

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import com.zalviren.carbon.R
import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.model.entity.SSOUser
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView
import com.drarerex.frame.view.helper.WebViewFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.processors.PublishProcessor

class SingleSignOnWebViewFragment : WebViewFragment<BaseToolbarFragmentView, BaseToolbarFragmentPresenter<BaseToolbarFragmentView>>() {

    private val userProcessor = PublishProcessor.create<SSOUser>()
    /**
     * Set only by Builder.build. It stays null when no setter was given, and closeFragment then
     * skips it.
     */
    private var asyncSetter: OnAsyncSetter<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setUrl(buildAuthUrl())
    }

    /**
     * Joins four resource strings into a base address plus apiKey, providerId and authDomain query
     * values, with no URL-encoding.
     */
    private fun buildAuthUrl(): String {
        return ResourceHelper.getString(R.string.B5) + "?apiKey=" + ResourceHelper.getString(R.string.x5) +
                "&providerId=" + ResourceHelper.getString(R.string.A5) +
                "&authDomain=" + ResourceHelper.getString(R.string.y5)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The page's JavaScript reaches the bridge as a global object named Android.
        webView.addJavascriptInterface(SingleSignOnWebAppInterface(), "Android")
    }

    override fun closeFragment() {
        super.closeFragment()

        // A close while the destroyed flag is set reaches subscribers as a cancellation error.
        if (destroyed) {
            userProcessor.onError(RuntimeException("User has been cancelled"))
        }

        asyncSetter?.onComplete()
    }

    override fun showError(message: String?) {
        super.showError(message)

        userProcessor.onError(RuntimeException(message))
    }

    /**
     * singleOrError succeeds only on exactly one user followed by completion, and fails on an
     * empty completion. observeOn is needed because JavaScript bridge calls arrive off the main
     * thread.
     */
    fun getUserSingle(): Single<SSOUser> {
        return userProcessor
                .hide()
                .singleOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    // Skipped once destroyed is set, so the error that closeFragment raises in
                    // that state does not call it again.
                    if (!destroyed) {
                        closeFragment()
                    }
                }
                .doOnSuccess {
                    closeFragment()
                }
    }

    // Called from the page's JavaScript with the sign-on result
    inner class SingleSignOnWebAppInterface {

        @JavascriptInterface
        fun onError(responseMessage: String) {

            userProcessor.onError(OnPurposeException(responseMessage))
        }

        @JavascriptInterface
        fun onTokenReceived(token: String) {
            val user = CarbonApp.getInstance().getGson().fromJson(token, SSOUser::class.java)
            userProcessor.onNext(user)
            // Without this completion, singleOrError would never emit the user.
            userProcessor.onComplete()
        }
    }

    class Builder : WebBuilder<Builder, SingleSignOnWebViewFragment>() {
        private var asyncSetter: OnAsyncSetter<*>? = null

        fun setAsyncSetter(asyncSetter: OnAsyncSetter<*>?): Builder {
            this.asyncSetter = asyncSetter

            return this
        }

        override fun getFragmentClass(): Class<SingleSignOnWebViewFragment> {
            return SingleSignOnWebViewFragment::class.java
        }

        override fun build(): SingleSignOnWebViewFragment {
            // The !! throws if the base builder returns null.
            val fragment = super.build()!!

            fragment.asyncSetter = asyncSetter

            return fragment
        }
    }
}
