/*
 * Hosts the learn-more toolbar fragment in frameLearnMore. It hands that fragment an
 * EventsSubComponent built from HomeActivity's home controller component, and lets the fragment
 * handle back presses before the activity does.
 */
package com.zalviren.carbon.view.event.learnmore

import android.os.Bundle
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent
import com.zalviren.carbon.view.home.HomeActivity
import com.drarerex.frame.provider.helper.FragmentHelper
import com.drarerex.frame.view.activity.SimpleActivity

class LearnMoreActivity : SimpleActivity() {

    private var eventsComponent: EventsSubComponent? = null
    private var toolbarFragment: LearnMoreToolbarFragment? = null


    /**
     * Builds the sub-component on the first call and returns that same instance on later calls, so
     * the fragment built below receives the activity's single copy.
     */
    private fun getEventsComponent(): EventsSubComponent {
        if (eventsComponent == null) {
            eventsComponent = HomeActivity.getHomeControllerComponent().plus(EventsModule())
        }
        return eventsComponent!!
    }

    override fun getLayoutResId(): Int = R.layout.activity_learn_more

    override fun onBundleReady(savedInstanceState: Bundle?) {
        super.onBundleReady(savedInstanceState)

        toolbarFragment = LearnMoreToolbarFragment.Builder()
            .setEventsSubComponent(getEventsComponent())
            .build()

        replaceFragment(R.id.frameLearnMore, toolbarFragment!!)
    }

    override fun handleBackPress() {
        // A true result means the fragment consumed the press; only false falls through to the
        // default back handling.
        if (FragmentHelper.onBackPressed(toolbarFragment)) {
            return
        } else {
            super.handleBackPress()
        }
    }
}
