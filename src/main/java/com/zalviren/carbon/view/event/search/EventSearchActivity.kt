/*
 * Shows the search fragment, carrying a single hasCommunity flag from the Builder through an
 * intent extra to the fragment. The Builder writes the extra, initExtras reads it back, and
 * onBundleReady builds the fragment from it only on first creation. Back presses go to the
 * fragment before the activity handles them. hasCommunity is also registered as a variable holder
 * whose setter stores the Boolean it receives.
 */
package com.zalviren.carbon.view.event.search

import android.content.Intent
import android.os.Bundle
import com.zalviren.carbon.R
import com.zalviren.carbon.view.home.pages.events.search.SearchFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.FragmentHelper
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.activity.SimpleActivity

/**
 * Hosts the event search ([SearchFragment]). hasCommunity picks the search texts that mention
 * communities. Started from the events home search card and header button.
 */
class EventSearchActivity : SimpleActivity() {

    private var hasCommunity = false
    private var searchFragment: SearchFragment? = null

    override fun getLayoutResId(): Int = R.layout.activity_event_search

    override fun initExtras(extras: Bundle) {
        super.initExtras(extras)
        // A missing extra reads as false.
        hasCommunity = extras.getBoolean(EXTRA_HAS_COMMUNITY, false)
    }

    override fun onBundleReady(savedInstanceState: Bundle?) {
        super.onBundleReady(savedInstanceState)
        // A restored activity keeps the fragment the system re-created.
        if (savedInstanceState == null) {
            // hasCommunity is handed to the fragment through setAccessCode, and the fragment is
            // told which container it sits in.
            val fragment = SearchFragment.Builder()
                .setAccessCode(hasCommunity)
                .setViewType(R.id.frameEventSearch)
                .build()
            searchFragment = fragment
            replaceFragment(R.id.frameEventSearch, fragment)
        }
    }

    override fun handleBackPress() {
        // After a restore, onBundleReady created no fragment, so the reference is null and is
        // looked up in the container; it stays null if a different fragment type sits there.
        if (searchFragment == null) {
            searchFragment = supportFragmentManager.findFragmentById(R.id.frameEventSearch) as? SearchFragment
        }
        // The fragment gets the back press first, and the activity's own handling runs only when
        // FragmentHelper reports it was not consumed.
        if (!FragmentHelper.onBackPressed(searchFragment)) {
            super.handleBackPress()
        }
    }

    override fun createVariableHolders(): MutableList<VariableHolder> {
        val holders = super.createVariableHolders()
        holders.add(VariableHolder(hasCommunity, object : OnAsyncSetter<Any> {
            override fun onResult(result: Any) {
                hasCommunity = result as Boolean
            }
        }))
        return holders
    }

    class Builder : BaseActivity.CoreBuilder<Builder, EventSearchActivity>() {
        private var hasCommunity = false

        override fun getActivityClass(): Class<EventSearchActivity> = EventSearchActivity::class.java

        override fun configureIntent(intent: Intent): Intent {
            return super.configureIntent(intent).apply {
                putExtra(EXTRA_HAS_COMMUNITY, hasCommunity)
            }
        }

        fun withHasCommunity(hasCommunity: Boolean): Builder {
            this.hasCommunity = hasCommunity
            return this
        }
    }

    companion object {
        /**
         * The Builder and initExtras both use this key, so the extra written is the one read.
         */
        private const val EXTRA_HAS_COMMUNITY = "hasCommunity"
    }
}
