/*
 * Base fragment for one lobby module, built through its Builder. After the base build, the Builder
 * copies the module id, expanded flag, completion subject, subcomponent and parent state setter
 * into the new fragment. bindViews caches the subclass's content container so that showContent and
 * hideContent can toggle it. finishBlock completes the subject and reports state 0 to the parent
 * setter. markHidden reports state 4 and then hides the content. createVariables registers
 * moduleId and expanded with setters that cast incoming values back to Long and Boolean.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.base

import android.view.View
import android.view.ViewGroup
import com.zalviren.carbon.dagger.controller.home.events.lobby.LobbyModule
import com.zalviren.carbon.dagger.controller.home.events.lobby.LobbySubComponent
import com.zalviren.carbon.model.base.BlockViewStateHolder
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.BaseFragmentPresenter
import io.reactivex.rxjava3.subjects.CompletableSubject

abstract class BaseLobbyModuleFragment<ViewType : BaseLobbyModuleView>
    : BaseFragment<ViewType, BaseFragmentPresenter<ViewType>>(),
        BaseLobbyModuleView {

    protected var moduleId = -1L
    private var completionSubject: CompletableSubject? = null
    /**
     * The default here is true, but build always overwrites it with the Builder's value, which
     * defaults to false.
     */
    protected var expanded = true
    private var contentView: View? = null

    private var parentStateSetter: OnAsyncSetter<BlockViewStateHolder>? = null
    private var subComponent: LobbySubComponent? = null
    /**
     * build copies the Builder's subComponent into this field. When that value is null, the first
     * access here creates a LobbySubComponent from EventLandingFragment's shared subcomponent and
     * caches it, so later calls return the same instance.
     */
    protected val moduleComponent: LobbySubComponent
        get() {
            if (subComponent == null) {
                subComponent = EventLandingFragment.getSharedSubComponent().lobbySubComponent(LobbyModule())
            }
            return subComponent!!
        }

    abstract fun getContentContainer(): ViewGroup?

    @Synchronized
    private fun notifyState(state: Int) {
        val tag = tag
        // Nothing is reported until the fragment has a tag and a parent setter. The tag is what
        // the parent receives to identify this block.
        if (tag != null && parentStateSetter != null) {
            parentStateSetter!!.onResult(BlockViewStateHolder(tag, state))
        }
    }

    /**
     * Hides the module's content, as for a block with nothing to show.
     */
    protected fun hideContent() {
        contentView?.visibility = View.GONE
    }

    open fun markHidden() {
        // State 4 is reported before the content view is hidden.
        notifyState(4)
        hideContent()
    }

    override fun finishBlock() {
        if (completionSubject != null)
            // A CompletableSubject acts only on its first onComplete, so calling finishBlock again
            // just repeats the state 0 report.
            completionSubject!!.onComplete()
        notifyState(0)
    }

    override fun bindViews(view: View): View {
        val bound = super.bindViews(view)
        // The container is looked up after super.bindViews, so the subclass can resolve it from
        // the views just bound. If it returns null, showing and hiding content do nothing.
        contentView = getContentContainer()
        return bound
    }

    override fun showContent() {
        super.showContent()
        contentView?.visibility = View.VISIBLE
    }

    protected override fun createVariables(): MutableList<VariableHolder> {
        val variables = super.createVariables()
        variables.add(VariableHolder(moduleId, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                // The setter casts without checking, so a value that is not a Long throws
                // ClassCastException.
                moduleId = input as Long
            }
        }))
        variables.add(VariableHolder(expanded, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                expanded = input as Boolean
            }
        }))
        return variables
    }

    abstract class Builder<ViewType : BaseLobbyModuleView,
            T : BaseLobbyModuleFragment<ViewType>> : BaseFragment.CoreBuilder<Builder<ViewType, T>, T>() {

        private var moduleId = -1L
        private var completionSubject: CompletableSubject? = null
        private var expanded = false

        private var subComponent: LobbySubComponent? = null
        private var parentStateSetter: OnAsyncSetter<BlockViewStateHolder>? = null

        /**
         * The with methods return the Builder, so calls can be chained before build.
         */
        fun withModuleId(moduleId: Long) = apply { this.moduleId = moduleId }

        fun withCompletionSubject(completionSubject: CompletableSubject?) = apply { this.completionSubject = completionSubject }

        fun withExpanded(expanded: Boolean) = apply { this.expanded = expanded }

        fun withParentStateSetter(stateSetter: OnAsyncSetter<BlockViewStateHolder>?): Builder<ViewType, T> = apply { this.parentStateSetter = stateSetter }

        override fun build(): T {
            // Every module is marked loaded and built without animation before the base build
            // runs.
            setLoaded(true)
            setUseAnimation(false)
            // Fields are assigned after super.build returns, so they are not yet set while the
            // base build is running.
            return super.build().apply {
                moduleId = this@Builder.moduleId
                completionSubject = this@Builder.completionSubject
                subComponent = this@Builder.subComponent
                expanded = this@Builder.expanded
                parentStateSetter = this@Builder.parentStateSetter
            }
        }
    }
}
