/*
 * Hosts LocationFragment and keeps a static handle to the current activity. When the bundle is
 * ready, it builds the fragment with a shake subcomponent taken from HomeActivity's controller
 * component. It also gives the fragment a setter that posts every Boolean it reports as an
 * UpdateShakeStatusEvent. Back presses go to the fragment first. The static instance is set in
 * onBundleReady and onResume, and is cleared in onDestroy only when it still refers to this
 * activity.
 */
package com.zalviren.carbon.view.home.pages.shake.location

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.shake.ShakeModule
import com.zalviren.carbon.dagger.controller.home.shake.ShakeSubComponent
import com.zalviren.carbon.model.event.UpdateShakeStatusEvent
import com.zalviren.carbon.view.home.HomeActivity
import com.drarerex.frame.provider.helper.FragmentHelper
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.activity.SimpleActivity
import com.drarerex.frame.view.base.BasePresenterImpl

@StabilityInferred(parameters = 0)
class LocationActivity : SimpleActivity() {

    /**
     * Null until onBundleReady builds the fragment.
     */
    private var fragment: LocationFragment? = null

    companion object {
        /**
         * Points to the most recently created or resumed activity; it is null once that activity
         * is destroyed.
         */
        private var instance: LocationActivity? = null

        val activity: LocationActivity?
            get() = instance
    }


    private fun createShakeComponent(): ShakeSubComponent {
        // Depends on HomeActivity's controller component being available when this activity
        // starts.
        return HomeActivity.getHomeControllerComponent().createShakeSubComponent(ShakeModule())
    }


    override fun getLayoutResId() = R.layout.activity_location

    override fun onBundleReady(bundle: Bundle?) {
        super.onBundleReady(bundle)

        LocationActivity.instance = this


        val locationFragment = LocationFragment.Builder()
            .withShakeComponent(createShakeComponent())
            .withSetter(object : OnAsyncSetter<Void> {
                override fun onBoolean(bool: Boolean) {
                    // Forwards each status the fragment reports to the event bus.
                    BasePresenterImpl.eventBusManager.post(UpdateShakeStatusEvent(bool))
                }

            })
            .build()
        fragment = locationFragment
        replaceFragment(R.id.fragment_container, locationFragment)

    }


    override fun handleBackPress() {
        // Only when the fragment does not handle the press does the activity fall back to its
        // default behaviour.
        val handled = FragmentHelper.onBackPressed(fragment)
        if (handled) return

        super.handleBackPress()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps a newer activity, already registered by its own onResume, from
        // being cleared when an older one is destroyed.
        if (instance === this) {
            instance = null
        }
    }

    override fun onResume() {
        super.onResume()

        // Re-registers on resume so that the handle follows whichever activity was resumed last.
        instance = this
    }

    fun getFragment(): LocationFragment? {
        return fragment
    }

    @StabilityInferred(parameters = 1)
    class Builder : BaseActivity.CoreBuilder<Builder, LocationActivity>() {
        override fun getActivityClass(): Class<LocationActivity> {
            return LocationActivity::class.java
        }
    }

}
