/*
 * WallActivity reads a component id, an event id and a timezone from its launch intent, then shows
 * a WallToolbarFragment built from those values and the shared landing sub component.
 * Builder.configureIntent writes the three extras, initExtras reads them back into fields, and
 * onBundleReady passes the fields to the fragment's Builder. onBundleReady relies on initExtras
 * having run first; otherwise the fragment gets the -1 and empty defaults. createVariableHolders
 * registers the same three fields with setters so the frame can write saved values back. Back
 * presses go to the hosted fragment before the activity's own handling.
 */
package com.zalviren.carbon.view.home.pages.events.wall

import android.content.Intent
import android.os.Bundle
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.extension.addVariable
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.FragmentHelper
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.activity.SimpleActivity

/**
 * A [SimpleActivity] hosting a [WallToolbarFragment].
 * To launch this activity, use [Builder].
 */
class WallActivity : SimpleActivity() {

  /**
   * Built fresh in initExtras and never added to createVariableHolders, so each call creates a new
   * sub component.
   */
  private var landingComponent: EventLandingSubComponent? = null

  /**
   * Set only in onBundleReady, so that handleBackPress can pass back presses to the fragment
   * shown.
   */
  private var toolbarFragment: WallToolbarFragment? = null

  /**
   * -1 and the empty string match the defaults read in initExtras, and stand for a value that was
   * not supplied.
   */
  private var componentId = -1L
  private var eventId = -1L
  private var timezone = ""

  @Override
  override fun initExtras(extras: Bundle) {
    super.initExtras(extras)
    landingComponent = EventLandingFragment.getSharedSubComponent()
    componentId = extras.getLong("componentId", -1L)
    // The default is returned when the key is absent, so a launch without a timezone leaves the
    // field as "".
    timezone = extras.getString("timezone", "")
    eventId = extras.getLong("eventId", -1L)
  }

  @Override
  override fun getLayoutResId(): Int {
    return R.layout.activity_wall
  }

  @Override
  override fun onBundleReady(arguments: Bundle?) {
    super.onBundleReady(arguments)
    val fragment = WallToolbarFragment.Builder()
        .withLandingComponent(landingComponent)
        .withComponentId(componentId)
        .withTimezone(timezone)
        .withEventId(eventId)
        .build()
    // The fragment is stored before it is shown so a later back press can reach it.
    toolbarFragment = fragment
    replaceFragment(R.id.frame_wall_container, fragment)
  }

  @Override
  override fun handleBackPress() {
    // A true result means the fragment consumed the press, so the activity does not go back as
    // well.
    if (FragmentHelper.dispatchBackPressed(toolbarFragment)) return
    super.handleBackPress()
  }

  @Override
  override fun createVariableHolders(): List<VariableHolder> {
    // The !! throws if the superclass returns null instead of a list.
    val holders = super.createVariableHolders()!!
    // Each holder pairs the current value with a setter that writes a restored value back into the
    // matching field.
    holders.addVariable(componentId) { each -> componentId = each }
    holders.addVariable(timezone) { each -> timezone = each }
    holders.addVariable(eventId) { each -> eventId = each }
    return holders
  }

  /**
   * A Builder for [WallActivity].
   */
  class Builder : BaseActivity.CoreBuilder<Builder, WallActivity>() {

    override fun getActivityClass(): Class<WallActivity> {
      return WallActivity::class.java
    }

    /**
     * Same defaults as the activity's fields, so a value never set on the Builder reads as not
     * supplied.
     */
    private var componentId = -1L
    private var eventId = -1L
    private var timezone = ""

    fun withComponentId(componentId: Long): Builder {
      this.componentId = componentId
      return this
    }

    fun withEventId(eventId: Long): Builder {
      this.eventId = eventId
      return this
    }

    fun withTimezone(timezone: String): Builder {
      this.timezone = timezone
      return this
    }

    override fun configureIntent(extras: Intent): Intent {
      val intent = super.configureIntent(extras)
      with(intent) {
        // These keys are read back by initExtras.
        putExtra("componentId", componentId)
        putExtra("timezone", timezone)
        putExtra("eventId", eventId)
      }
      return intent
    }
  }
}
