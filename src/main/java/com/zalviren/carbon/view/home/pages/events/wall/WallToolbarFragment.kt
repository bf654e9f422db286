/*
 * WallToolbarFragment shows a wall's toolbar, titled with the component's name from Realm, with a
 * create-post field hinted with the current profile's first name. It hosts a WallListFragment and
 * opens a PostCreateToolbarFragment in an overlay frame when the create-post area is tapped. Its
 * dependency graph is built lazily: landingComponentI falls back to the shared landing sub
 * component, and listComponentI derives the wall list sub component from it, each cached in its
 * field. initVariables injects through that list component, and the same instance goes to the
 * post-create fragment. Builder copies its values straight into fields, and createVariables keeps
 * the ids and timezone.
 */
package com.zalviren.carbon.view.home.pages.events.wall

import android.os.Bundle
import android.view.View
import android.widget.EditText
import butterknife.BindView
import butterknife.OnClick
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.dagger.controller.home.wall.WallListModule
import com.zalviren.carbon.dagger.controller.home.wall.WallListSubComponent
import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.zalviren.carbon.view.home.pages.events.wall.create.PostCreateToolbarFragment
import com.zalviren.carbon.view.home.pages.events.wall.list.WallListFragment
import com.drarerex.frame.extension.addVariable
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.FragmentHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import io.realm.Realm

/**
 * A BaseToolbarFragment hosting the [WallListFragment] of a wall component.
 * To create this fragment, use [Builder].
 */
class WallToolbarFragment : BaseToolbarFragment<WallToolbarView, WallToolbarPresenter>(), WallToolbarView {

  @BindView(R.id.edit_create_post)
  lateinit var editCreatePost: EditText

  private var landingComponent: EventLandingSubComponent? = null
  private var listComponent: WallListSubComponent? = null

  private var componentId = -1L
  private var eventId = -1L
  private var timezone = ""

  private var listFragment: WallListFragment? = null

  /**
   * Returns the cached component, or fetches the shared one and caches it, so a Builder given null
   * still yields a component on first read.
   */
  private val landingComponentI
    get() = landingComponent ?: EventLandingFragment.getSharedSubComponent().also {
      landingComponent = it
    }

  /**
   * Built from landingComponentI, so reading it also fills landingComponent; after the first read
   * the same list component is reused by this fragment.
   */
  private val listComponentI
    get() = listComponent ?: landingComponentI.wallListSubComponent(WallListModule()).also {
      listComponent = it
    }

  private fun loadComponentName() {
    // use closes the Realm after the lookup, so the name is read inside the block while the object
    // is still accessible.
    Realm.getDefaultInstance().use { realm ->
      val component = RealmInteractorImpl.findById(realm, Component::class.java, componentId)
      // When no component has that id, for example with the -1 default, the title is left
      // unchanged.
      component?.let {
        toolbarTitle = component.name
      }
    }
  }

  @Override
  override fun getLayoutResId(): Int = R.layout.fragment_wall_toolbar

  @Override
  override fun getMvpView(): WallToolbarView = this

  @Override
  override fun createPresenter(): WallToolbarPresenter = WallToolbarPresenterImpl()

  @Override
  override fun onMeetingProposed() {
    super.onMeetingProposed()
    // After the base handling, this screen is left.
    goBack()
  }

  @Override
  override fun createVariables(): MutableList<VariableHolder> {
    // The !! throws if the superclass returns a null list.
    val variables = super.createVariables()!!
    variables.addVariable(componentId) { each -> componentId = each }
    variables.addVariable(timezone) { each -> timezone = each }
    variables.addVariable(eventId) { each -> eventId = each }
    return variables
  }

  @Override
  override fun getNavigationIconRes(): Int {
    // Setting the content description here is a side effect of supplying the icon, so it is
    // applied whenever the icon is requested.
    toolbar.setNavigationContentDescription(R.string.content_description_navigate_up)
    return R.drawable.ic_navigation_back
  }

  @Override
  override fun getDefaultViewState(): Int {
    return 1
  }

  @Override
  @Synchronized
  override fun onBackPressed(): Boolean {
    // Short-circuits: the list fragment is asked only when the base class did not consume the
    // press; @Synchronized locks on this fragment.
    return super.onBackPressed() || FragmentHelper.dispatchBackPressed(listFragment)
  }

  @OnClick(R.id.relative_create_post, R.id.edit_create_post)
  public fun onRelativeCreatePostClick() {
    Logger.debug(logTag, "onRelativeCreatePostClick() called")
    // The post-create fragment gets the same list component injected into this fragment, with the
    // event id as its parent id.
    addFragment(
        R.id.frame_wall_overlay,
        PostCreateToolbarFragment.Builder()
            .setWallListComponent(listComponentI)
            .setParentId(eventId)
            .setComponentId(componentId)
            .build())
  }

  override fun getTitle(): String = ResourceHelper.getStringById(R.string.title_wall)

  @Override
  override fun initVariables() {
    super.initVariables()
    // The first read of listComponentI here creates the landing and list components if they were
    // not built yet.
    listComponentI.inject(this)
  }

  @Override
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    loadComponentName()
    SessionManager.getCurrentProfile()?.let {
      editCreatePost.hint = ResourceHelper.getString(R.string.hint_create_post, it.firstName)
    }

    // The field is passed rather than landingComponentI; it holds the shared component once
    // landingComponentI has been read, as initVariables does.
    val fragment = WallListFragment.Builder()
        .setViewType(R.id.frame_wall_overlay)
        .withEventLandingComponent(landingComponent)
        .setLoaded(true)
        .withWallId(componentId)
        .withTimezone(timezone)
        .withEventId(eventId)
        .build()
    // Kept so onBackPressed can forward presses to the list.
    listFragment = fragment
    showFragment(R.id.frame_wall_list, fragment)
  }

  /**
   * A Builder for [WallToolbarFragment].
   */
  class Builder : BaseFragment.CoreBuilder<Builder, WallToolbarFragment>() {
    override fun getFragmentClass(): Class<WallToolbarFragment> {
      return WallToolbarFragment::class.java
    }

    private var landingComponent: EventLandingSubComponent? = null
    private var componentId = -1L
    private var eventId = -1L
    private var timezone = ""

    fun withLandingComponent(component: EventLandingSubComponent?) : Builder {
      this.landingComponent = component
      return this
    }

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

    /**
     * Values are set directly on the fields, not in the arguments bundle. Only the ids and
     * timezone are later kept by createVariables.
     */
    override fun build(): WallToolbarFragment {
      // The values are written after super.build creates the fragment, overwriting the field
      // defaults.
      val fragment = super.build()
      with(fragment) {
        this.landingComponent = this@Builder.landingComponent
        this.componentId = this@Builder.componentId
        this.timezone = this@Builder.timezone
        this.eventId = this@Builder.eventId
      }
      return fragment
    }
  }
}
