/*
 * Hosts the announcements screen for one component. The Builder writes a component id and a
 * timezone into the launch intent under the keys "componentId" and "timezone". initExtras reads
 * them back, defaulting to -1 and an empty string. onBundleReady then either places an
 * AnnouncementsToolbarFragment in the main container or finishes the activity when either value is
 * missing. Both fields are also registered as variable holders with the base activity.
 */
package com.zalviren.carbon.view.home.pages.events.announcements

import android.content.Intent
import android.os.Bundle
import com.zalviren.carbon.R
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.extension.addVariable
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.activity.SimpleActivity

class AnnouncementActivity : SimpleActivity() {

    /**
     * -1 stands for no component; onBundleReady only accepts values above zero.
     */
    private var componentId = -1L

    private var timezone = ""
    
    class Builder : BaseActivity.CoreBuilder<Builder, AnnouncementActivity>() {
        
        private var componentId = -1L
        
        private var timezone = ""
        
        override fun configureIntent(extras: Intent): Intent {
            var intent = super.configureIntent(extras)
            // The keys here must match the ones initExtras reads back.
            intent.putExtra("componentId", componentId)
            intent.putExtra("timezone", timezone)
            // The passed intent is returned, not the one from super
            return extras
        }
        
        override fun getActivityClass() = AnnouncementActivity::class.java
        
        fun setComponentId(componentId: Long): Builder {
            this.componentId = componentId
            return this
        }
        
        fun setTimezone(timezone: String): Builder {
            this.timezone = timezone
            return this
        }
    }
    
    override fun initExtras(bundle: Bundle) {
        super.initExtras(bundle)
        componentId = bundle.getLong("componentId", -1)
        timezone = bundle.getString("timezone", "")
    }
    
    override fun getLayoutResId() = R.layout.activity_announcement
    
    override fun onBundleReady(bundle: Bundle?) {
        super.onBundleReady(bundle)
        // A missing extra leaves componentId at -1 or timezone empty; either case closes the
        // activity instead of opening the list.
        if (componentId > 0 && TextUtilsFrame.isNotEmpty(timezone)) {
            // The toolbar fragment gets the landing sub-component shared by EventLandingFragment,
            // with animation turned off, plus the same id and timezone.
            replaceFragment(
                R.id.mainFragmentContainer,
                AnnouncementsToolbarFragment.Builder().setLandingComponent(EventLandingFragment.getSharedSubComponent()).setUseAnimation(false)
                        .setComponentId(componentId).setTimezone(timezone).build()
            )
        } else {
            finishSelf()
        }
    }
    
    override fun createVariableHolders(): MutableList<VariableHolder> {
        var list = super.createVariableHolders()!!
        // Each entry pairs a field's current value with a lambda that writes a new value back into
        // that same field.
        list.addVariable(componentId) { value -> componentId = value }
        list.addVariable(timezone) { input -> timezone = input }
        return list
    }
}
