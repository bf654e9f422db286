/*
 * Base paginated list fragment for the child items of one lobby block. Its Builder sets the block
 * and parent ids, the compact flag, the completion subject and the parent state setter. Subclasses
 * supply the container, action and name views, which bindViews caches. onCreateView then applies
 * either the compact layout or the full-height one. onViewCreated wires the action click and asks
 * the presenter to load the block by blockId. The presenter then calls back showBlockName,
 * finishBlock or markHidden. The list scrolls without item decorations and never loads further
 * pages on scroll.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.base.BlockViewStateHolder
import com.zalviren.carbon.model.entity.LobbyBlockChildItem
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragment
import io.reactivex.rxjava3.subjects.CompletableSubject

abstract class BaseLobbyChildListFragment<ChildType : LobbyBlockChildItem,
        ViewType : BaseLobbyChildListView<ChildType>>
    : BasePaginatedListFragment<ChildType, RecyclerView,
        BaseLobbyChildListAdapter<ChildType>, ViewType, BaseLobbyChildListPresenter<ChildType, ViewType>>(),
        BaseLobbyChildListView<ChildType> {

    private var completionSubject: CompletableSubject? = null
    /**
     * When this is null, presenter.executeBlock reports a load error instead of querying.
     */
    var blockId: Long? = null
    var parentId: Long? = null
    /**
     * Chooses between the compact layout and the full-height layout in applyLayout. The presenter
     * also reads it to choose how failures are handled.
     */
    var compact = false
    /**
     * Set by showBlockName rather than by the Builder, and registered in createVariables.
     */
    var title = ""

    private var parentStateSetter: OnAsyncSetter<BlockViewStateHolder>? = null
    private var containerView: View? = null
    /**
     * Public to read, but only bindViews assigns it.
     */
    var actionView: TextView? = null
        private set
    private var nameView: TextView? = null

    /**
     * The visibility the action view gets in the compact layout; subclasses may override it.
     */
    protected open val emptyVisibility: Int
        get() = View.VISIBLE

    /**
     * Returning null means the list gets no item decoration.
     */
    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    abstract fun createContainerView(): ViewGroup

    abstract fun createActionView(): TextView

    abstract fun createNameView(): TextView

    @Synchronized
    private fun notifyState(state: Int) {
        val tag = tag
        if (tag != null && parentStateSetter != null) {
            parentStateSetter!!.onResult(BlockViewStateHolder(tag, state))
        }
    }

    /**
     * Runs on each action view click; it does nothing unless a subclass overrides it.
     */
    open fun onActionClicked() {}

    override fun finishBlock() {
        if (completionSubject != null)
            // Only the first onComplete on the subject takes effect; state 0 is reported on every
            // call.
            completionSubject!!.onComplete()
        notifyState(0)
    }

    /**
     * Hides the block's container, as for a block with nothing to show.
     */
    private fun hideContent() {
        containerView?.visibility = View.GONE
    }

    /**
     * Reports state 4 to the parent before hiding the container.
     */
    override fun markHidden() {
        notifyState(4)
        hideContent()
    }

    override fun bindViews(view: View): View {
        val bound = super.bindViews(view)
        // Created after super.bindViews, so the subclass factories can use the views already
        // bound. applyLayout and the show and hide methods rely on these cached views.
        containerView = createContainerView()
        actionView = createActionView()
        nameView = createNameView()
        return bound
    }

    override fun showBlockName(name: String) {
        // The name is stored as well as shown, so the registered title variable holds it.
        title = name
        nameView?.text = name
    }

    /**
     * The presenter uses this to decide whether a failed load hides the block or leaves the
     * screen.
     */
    override fun isCompactLayout(): Boolean {
        return compact
    }

    override fun showContent() {
        super.showContent()
        containerView?.visibility = View.VISIBLE
    }

    /**
     * Turns off loading of further pages when the list scrolls to its end.
     */
    override fun isEndlessScrollEnabled(): Boolean {
        return false
    }

    /**
     * Registers parentId, blockId, compact and title, each with a setter that casts the incoming
     * value back to its type without checking it.
     */
    protected override fun createVariables(): MutableList<VariableHolder> {
        val variables = super.createVariables()
        variables.add(VariableHolder(parentId, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                parentId = input as Long
            }
        }))
        variables.add(VariableHolder(blockId, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                blockId = input as Long
            }
        }))
        variables.add(VariableHolder(compact, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                compact = input as Boolean
            }
        }))
        variables.add(VariableHolder(title, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                title = input as String
            }
        }))
        return variables
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val createdView = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is applied after the base view is created, and any cached view that is still
        // null is skipped.
        applyLayout()
        return createdView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (actionView != null) {
            // Only wired when the subclass supplied an action view.
            actionView!!.setOnClickListener { v -> onActionClicked() }
        }

        // Loading begins once the view exists, because the presenter reports back through this
        // view.
        presenter.executeBlock(blockId)
    }

    /**
     * In the full layout, the name and action views are hidden. The container, multiStateLayout
     * and recyclerView are stretched to MATCH_PARENT, and the container loses its bottom padding
     * and gets the list background. In the compact layout, only the action view's visibility
     * changes, to emptyVisibility, and the name view stays as it was.
     */
    private fun applyLayout() {
        if (!compact) {
            if (nameView != null) {
                nameView!!.visibility = View.GONE
            }

            if (actionView != null) {
                actionView!!.visibility = View.GONE
            }

            val containerView = containerView
            if (containerView != null) {
                val lp = containerView.layoutParams
                // Layout params can be null before the view has a parent; the height is then left
                // unchanged.
                if (lp != null) {
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                    containerView.layoutParams = lp
                }

                // Only the bottom padding becomes 0; the left, top and right padding are kept.
                containerView.setPadding(containerView.paddingLeft,
                        containerView.paddingTop,
                        containerView.paddingRight, 0)

                containerView.setBackgroundColor(ResourceHelper.getColor(R.color.lobby_child_list_background))
            }

            val lp = multiStateLayout.layoutParams
            if (lp != null) {
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                multiStateLayout.layoutParams = lp
            }

            val rlp = recyclerView.layoutParams
            if (rlp != null) {
                rlp.height = ViewGroup.LayoutParams.MATCH_PARENT
                recyclerView.layoutParams = rlp
            }
        } else {
            if (actionView != null) {
                actionView!!.visibility = emptyVisibility
            }
        }
    }

    abstract class Builder<ChildType : LobbyBlockChildItem,
            ViewType : BaseLobbyChildListView<ChildType>,
            T : BaseLobbyChildListFragment<ChildType, ViewType>>
        : BaseFragment.CoreBuilder<Builder<ChildType, ViewType, T>, T>() {

        private var completionSubject: CompletableSubject? = null
        private var parentId: Long? = null
        private var blockId: Long? = null
        private var compact = false
        private var parentStateSetter: OnAsyncSetter<BlockViewStateHolder>? = null

        fun withCompletionSubject(completionSubject: CompletableSubject?) = apply { this.completionSubject = completionSubject }

        fun withBlockId(blockId: Long?) = apply { this.blockId = blockId }

        fun withParentId(parentId: Long?) = apply { this.parentId = parentId }

        fun withCompact(compact: Boolean) = apply { this.compact = compact }

        fun withParentStateSetter(stateSetter: OnAsyncSetter<BlockViewStateHolder>?): Builder<ChildType, ViewType, T> = apply { this.parentStateSetter = stateSetter }

        /**
         * As with the module Builder, the values are copied onto the fragment after the base
         * build. title has no Builder setter, so it keeps its default until showBlockName runs.
         */
        override fun build(): T {
            setLoaded(true)
            setUseAnimation(false)
            return super.build().apply {
                this.parentId = this@Builder.parentId
                this.blockId = this@Builder.blockId
                this.compact = this@Builder.compact
                this.completionSubject = this@Builder.completionSubject
                this.parentStateSetter = this@Builder.parentStateSetter
            }
        }
    }
}
