/*
 * Opens the rating screen for the ids passed in the intent. The Builder writes both ids into the
 * extras, initExtras reads them back with -1 as the missing value, and on a fresh start
 * onBundleReady adds a RatingDetailFragment carrying the same ids. With neither id set, the
 * activity finishes at once.
 */
package com.zalviren.carbon.view.rating

import android.content.Intent
import android.os.Bundle

import com.zalviren.carbon.R
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.activity.SimpleActivity

/**
 * Hosts the rating screen of an item or a session. Closing the screen closes the activity.
 */
class RatingDetailActivity : SimpleActivity() {

    /**
     * -1 marks an id that was not given; both ids stay -1 when the extras lack them.
     */
    private var itemId: Long = -1L
    private var sessionId: Long = -1L

    override fun getLayoutResId(): Int = R.layout.activity_rating_detail

    override fun initExtras(extras: Bundle) {
        super.initExtras(extras)
        itemId = extras.getLong(EXTRA_ITEM_ID, -1L)
        sessionId = extras.getLong(EXTRA_SESSION_ID, -1L)
    }

    override fun onBundleReady(savedInstanceState: Bundle?) {
        super.onBundleReady(savedInstanceState)
        // After a restore the fragment manager brings the fragment back by itself.
        if (savedInstanceState == null) {
            // The activity ends only when both ids are missing. With at least one set, the
            // fragment and its presenter decide what is rated.
            if (itemId == -1L && sessionId == -1L) {
                Logger.w(tag, "onBundleReady: nothing to rate")
                finishSelf()
                return
            }
            replaceFragment(
                R.id.fragment_container,
                RatingDetailFragment.Builder()
                    .setItemId(itemId)
                    .setSessionId(sessionId)
                    .build()
            )
        }
    }

    class Builder : BaseActivity.CoreBuilder<Builder, RatingDetailActivity>() {
        private var itemId: Long = -1L
        private var sessionId: Long = -1L

        override fun getActivityClass(): Class<RatingDetailActivity> = RatingDetailActivity::class.java

        /**
         * Both ids are always written, -1 included, so initExtras reads back exactly what the
         * builder held.
         */
        override fun configureIntent(intent: Intent): Intent {
            val configured = super.configureIntent(intent)
            configured.putExtra(EXTRA_ITEM_ID, itemId)
            configured.putExtra(EXTRA_SESSION_ID, sessionId)
            return configured
        }

        fun setItemId(itemId: Long): Builder {
            this.itemId = itemId
            return this
        }

        fun setSessionId(sessionId: Long): Builder {
            this.sessionId = sessionId
            return this
        }
    }

    companion object {
        /**
         * The Builder and initExtras share these keys, so changing one value breaks the read on
         * the other side.
         */
        const val EXTRA_ITEM_ID = "itemId"
        const val EXTRA_SESSION_ID = "sessionId"
    }
}
