/*
 * Builds a toolbar screen that hosts the list of attendees who like a wall post. Builder.build
 * writes the sub-component, the event, component and post ids, and the timezone straight onto the
 * new fragment's fields. onViewCreated then passes each of them to a LikerListFragment placed in
 * the container. createVariables keeps the three ids and the timezone across recreation, but not
 * the sub-component.
 */
package com.zalviren.carbon.view.home.pages.events.wall.likerlist

import android.os.Bundle
import android.view.View
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.wall.detail.WallPostDetailSubComponent
import com.drarerex.frame.extension.addVariable
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

/**
 * The attendees who like a wall post, opened from the like line of the post detail. It frames a
 * [LikerListFragment] with a toolbar.
 */
class LikerListToolbarFragment :
    BaseToolbarFragment<LikerListToolbarView, BaseToolbarFragmentPresenter<LikerListToolbarView>>(),
    LikerListToolbarView {

    /**
     * Set only by Builder.build; it is not saved in createVariables, so after recreation it stays
     * null.
     */
    private var component: WallPostDetailSubComponent? = null
    /**
     * -1 and "" are the defaults until Builder.build copies the real values in.
     */
    private var eventId: Long = -1
    private var componentId: Long = -1
    private var postId: Long = -1
    private var timezone: String = ""

    override fun getLayoutResId(): Int = R.layout.fragment_liker_list_toolbar

    override fun getMvpView(): LikerListToolbarView = this

    override fun createPresenter(): BaseToolbarFragmentPresenter<LikerListToolbarView> = LikerListToolbarPresenterImpl()

    override fun getTitle(): String = ResourceHelper.getString(R.string.likers_title)

    override fun getNavigationIconRes(): Int {
        // Sets the back arrow's accessibility label as a side effect, so the toolbar must already
        // exist when this is called.
        toolbar.setNavigationContentDescription(R.string.content_description_back)
        return R.drawable.ic_back
    }

    /**
     * The back arrow closes the likers and shows the post again.
     */
    override fun onMeetingProposed() {
        // The base handling runs before the screen goes back.
        super.onMeetingProposed()
        goBack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // super.onViewCreated runs first, so the container is in the layout before the list
        // fragment is shown there.
        showFragment(
            R.id.liker_list_container,
            LikerListFragment.Builder()
                .setViewType(R.id.liker_list_parent)
                .setComponent(component)
                .setEventId(eventId)
                .setComponentId(componentId)
                .setPostId(postId)
                .setTimezone(timezone)
                .setUseAnimation(false)
                .setLoaded(true)
                .build()
        )
    }

    /**
     * The ids and timezone survive recreation; the component is rebuilt by the list.
     */
    override fun createVariables(): List<VariableHolder> {
        val variables = super.createVariables()
        // Each entry pairs the current value with a setter that writes the restored value back
        // into the same field.
        addVariable(variables, eventId) { eventId = it }
        addVariable(variables, componentId) { componentId = it }
        addVariable(variables, postId) { postId = it }
        addVariable(variables, timezone) { timezone = it }
        return variables
    }

    /**
     * Values are kept on the builder and written onto the built instance, not passed as fragment
     * arguments.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, LikerListToolbarFragment>() {
        private var component: WallPostDetailSubComponent? = null
        private var eventId: Long = -1
        private var componentId: Long = -1
        private var postId: Long = -1
        private var timezone: String = ""

        fun setComponent(component: WallPostDetailSubComponent?): Builder {
            this.component = component
            return this
        }

        fun setEventId(eventId: Long): Builder {
            this.eventId = eventId
            return this
        }

        fun setComponentId(componentId: Long): Builder {
            this.componentId = componentId
            return this
        }

        fun setPostId(postId: Long): Builder {
            this.postId = postId
            return this
        }

        fun setTimezone(timezone: String): Builder {
            this.timezone = timezone
            return this
        }

        override fun getFragmentClass(): Class<LikerListToolbarFragment> = LikerListToolbarFragment::class.java

        override fun build(): LikerListToolbarFragment {
            // The base builder creates the instance; the fields below are set on it afterwards.
            val fragment = super.build()
            fragment.component = component
            fragment.eventId = eventId
            fragment.componentId = componentId
            fragment.postId = postId
            fragment.timezone = timezone
            return fragment
        }
    }
}
