/*
 * Contract the settings fragment offers its presenter: launching intents, loading and progress
 * feedback, a one-shot settings value as an RxJava Single, and the context used for sign-in.
 */
package com.zalviren.carbon.view.home.pages.me.settings

import android.content.Context
import android.content.Intent
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView
import io.reactivex.rxjava3.core.Single

interface SettingsView: BaseToolbarFragmentView {
    fun startIntent(intent: Intent)
    override fun showLoading()
    val settingValue: Single<String>

    fun showProgressDialog()

    fun hideProgressDialog()

    /**
     * The context the Firebase sign-in works with.
     */
    fun getViewContext(): Context

}
