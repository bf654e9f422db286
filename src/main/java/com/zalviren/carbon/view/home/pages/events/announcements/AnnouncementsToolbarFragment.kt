/*
 * Shows the announcements of one component under a toolbar with a back arrow. Builder writes the
 * sub component, component id and timezone straight into the new fragment, and createVariables
 * keeps the id and timezone when the fragment is recreated. initVariables injects the fragment
 * through the sub component. On view creation the toolbar title is taken from the stored
 * component, and then a list fragment is embedded with the same id, timezone and sub component. A
 * proposed meeting closes the screen.
 */
package com.zalviren.carbon.view.home.pages.events.announcements

import android.os.Bundle
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred

import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.extension.addSavedVariable
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.SimpleToolbarFragment

import io.realm.Realm

@StabilityInferred(parameters = 0)
class AnnouncementsToolbarFragment : SimpleToolbarFragment() {

    private var landingComponent: EventLandingSubComponent? = null
    /**
     * Stays -1 when neither Builder nor saved state set an id, and that value is still passed on
     * to the lookup and the list.
     */
    private var componentId: Long = -1

    /**
     * Passed unchanged to the list fragment, which formats announcement times with it.
     */
    private var timezone: String = ""

    // Falls back to the landing screen's sub component when none was passed in
    private val subComponent: EventLandingSubComponent
        get() = landingComponent ?: EventLandingFragment.getSharedSubComponent().also { landingComponent = it }

    /**
     * Only componentId and timezone are registered here. landingComponent is not, so after
     * recreation it starts null and the subComponent getter supplies the shared one.
     */
    override fun createVariables() = super.createVariables()!!.apply {
        addSavedVariable(componentId) { componentId = it }

        addSavedVariable(timezone) { timezone = it }
    }

    override fun initVariables() {
        super.initVariables()

        // Reading subComponent here also caches the fallback in landingComponent. Once this has
        // run, showAnnouncementList passes a non-null sub component to the list.
        subComponent.injectAnnouncementsToolbarFragment(this)
    }

    override fun getNavigationIconRes(): Int {
        // Set here as a side effect, so the description is applied wherever the base class asks
        // for the icon.
        toolbar.setNavigationContentDescription(R.string.content_description_back)
        return R.drawable.ic_arrow_back
    }

    override fun getDefaultViewState() = 1

    override fun getLayoutResId() = R.layout.fragment_announcements_toolbar

    override fun getTitle() = ResourceHelper.getStringById(R.string.announcements)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The returned component is not used here. The call only matters for its effect on
        // toolbarTitle.
        loadComponent()
        showAnnouncementList()
    }

    private fun loadComponent(): Component? {
            // use closes the default Realm when the block ends. If findById finds no match, the
            // title keeps the string from getTitle.
            return Realm.getDefaultInstance().use { realm ->
                val component = RealmInteractorImpl.findById(realm, Component::class.java, componentId)
                if (component != null) toolbarTitle = component.name
                component
            }
        }

    private fun showAnnouncementList() {
        // The list goes into frame_announcement_list and gets the same id and timezone, so both
        // screens describe the same component.
        showFragment(R.id.frame_announcement_list, AnnouncementListFragment.Builder()
                .setViewType(R.id.announcement_list_view_type)
                .setLandingComponent(landingComponent)
                .setComponentId(componentId)
                .setTimezone(timezone)
                .build())
    }

    override fun onMeetingProposed() {
        super.onMeetingProposed()

        // The base handling runs first, then the screen is left.
        goBack()
    }

    class Builder : BaseFragment.CoreBuilder<Builder, AnnouncementsToolbarFragment>() {
        private var landingComponent: EventLandingSubComponent? = null
        private var componentId: Long = -1
        private var timezone: String = ""

        override fun getFragmentClass(): Class<AnnouncementsToolbarFragment> = AnnouncementsToolbarFragment::class.java

        /**
         * Values are assigned straight to fields, not to arguments. createVariables is what
         * keeps them across recreation.
         */
        override fun build(): AnnouncementsToolbarFragment {
            // The fields are assigned after the base build, so the fragment's own defaults of -1
            // and an empty timezone hold only for setters that were never called.
            val fragment = super.build()!!
            fragment.landingComponent = landingComponent
            fragment.componentId = componentId
            fragment.timezone = timezone
            return fragment
        }

        fun setComponentId(componentId: Long): Builder {
            this.componentId = componentId
            return this
        }

        fun setLandingComponent(landingComponent: EventLandingSubComponent?): Builder {
            this.landingComponent = landingComponent
            return this
        }

        fun setTimezone(timezone: String): Builder {
            this.timezone = timezone
            return this
        }
    }
}
