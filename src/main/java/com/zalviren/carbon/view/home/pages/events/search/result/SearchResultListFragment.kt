/*
 * Abstract base for search-result screens that list events vertically with endless scrolling and
 * turn a tap on an event's join control into a presenter call. The presenter answers through the
 * view methods here, which open dialogs for invite-only events, access requests, join codes and
 * messages, or open the event overview. The inviteOnly flag comes from the nested builder, is kept
 * through createVariables, and picks the title of the empty-state views. The search subcomponent
 * is created lazily from the events subcomponent and cached until replaced.
 */
package com.zalviren.carbon.view.home.pages.events.search.result

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.search.SearchModule
import com.zalviren.carbon.dagger.controller.home.events.search.SearchSubComponent
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.events.eventcode.dialog.EventCodeDialogFragment
import com.zalviren.carbon.view.home.pages.events.list.EventListFragment
import com.zalviren.carbon.view.home.pages.events.overview.EventOverviewFragment
import com.zalviren.carbon.view.home.pages.events.search.adapter.SearchEventAdapter
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.EndlessScrollListener
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.EmailChecker
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.dialog.ActionItem
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

abstract class SearchResultListFragment : EventListFragment<SearchEventAdapter, SearchResultView, SearchResultPresenter>(), SearchResultView {
    private var searchComponent: SearchSubComponent? = null

    /**
     * Builds the subcomponent on first use by adding SearchModule to the events subcomponent, then
     * reuses it; passing null to setSearchComponent makes the next call build a fresh one.
     */
    protected fun getSearchComponent(): SearchSubComponent {
        if (searchComponent == null) {
            searchComponent = getEventsSubComponent().plus(SearchModule())
        }

        return searchComponent!!
    }

    /**
     * Chooses between the two title strings in createInviteView; the text is read only when the
     * views are built, so a later change does not update them.
     */
    private var inviteOnly = false

    override fun getLayoutResId(): Int {
        return R.layout.X
    }

    override fun createMultiStateLayout(): MultiStateFrameLayout {
        // Each state gets its own inflated view, because one View instance can have only one
        // parent.
        multiStateFrameLayout.setStateView(createInviteView(), 4)
        multiStateFrameLayout.setStateView(createInviteView(), 1)
        return multiStateFrameLayout
    }

    private fun createInviteView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.N2, multiStateFrameLayout, false)
        val textTitle = view.findViewById<TextView>(R.id.Ma)!!
        // Clearing first makes the appends below build the whole text: a bold title line, then a
        // plain second line, both in the same color.
        textTitle.text = null
        textTitle.append(TextUtilsFrame.getStyledText(ResourceHelper.getString(titleRes), ResourceHelper.getColor(R.color.l), Typeface.BOLD))
        textTitle.append("\n")
        textTitle.append(TextUtilsFrame.getStyledText(ResourceHelper.getString(R.string.z4), ResourceHelper.getColor(R.color.l), null))

        // This child of the inflated layout is hidden on both state views.
        view.findViewById<View>(R.id.M3)!!.visibility = View.GONE

        return view
    }

    @get:StringRes
    private val titleRes: Int
        get() = if (inviteOnly) R.string.B4 else R.string.A4

    override fun getMvpView(): SearchResultView {
        return this
    }

    override fun createAdapter(): SearchEventAdapter {
        return SearchEventAdapter(itemClickListener, eventClickListener)
    }

    /**
     * Used by the adapter for an event's join control; the keyboard is closed before any dialog or
     * navigation the presenter may start.
     */
    private val eventClickListener: BaseRecyclerAdapter.ItemClickListener<Event> = object : BaseRecyclerAdapter.ItemClickListener<Event> {
        override fun onItemClick(item: Event) {
            KeyboardUtils.hideKeyboard(baseActivity)
            handleEventJoin(item)
        }
    }

    private fun handleEventJoin(event: Event) {
        val passType = event.passType
        Logger.debug(logTag, "onButtonJoinClick() called passType: $passType")
        // Only the exact values "single" and "many" join directly; any other value, null included,
        // goes to requestAccess.
        if (passType == "single" || passType == "many") {
            presenter.joinEvent(event)
        } else {
            presenter.requestAccess(event)
        }
    }

    protected fun setSearchComponent(searchComponent: SearchSubComponent?) {
        this.searchComponent = searchComponent
    }

    protected fun setInviteOnly(inviteOnly: Boolean) {
        this.inviteOnly = inviteOnly
    }

    override fun createVariables(): MutableList<VariableHolder> {
        return super.createVariables().apply {
            // Stores the current flag together with a setter, so the value can be written back
            // into the field when the variables are restored.
            add(VariableHolder(inviteOnly) { `object` -> inviteOnly = `object` as Boolean })
        }
    }

    /**
     * Both list updates lock the same fragment monitor, so an append and a full replace never run
     * at the same time.
     */
    @Synchronized
    override fun appendItems(baseItemList: ArrayList<Event>) {
        super.appendItems(baseItemList)
        Logger.debug(logTag, "addItemList() called with: baseItemList = [$baseItemList]")
    }

    @Synchronized
    override fun setItems(baseItemList: ArrayList<Event>) {
        super.setItems(baseItemList)
        Logger.debug(logTag, "fillItemList() called with: baseItemList = [$baseItemList]")
    }

    /**
     * The first button forwards to onUpdateProfile; the second opens a text-input dialog for an
     * email address.
     */
    override fun showInviteOnlyDialog(eventId: Long, title: String, message: String, inviteOnly: Boolean) {
        EventHelper.showInviteOnlyDialog(dialogManager, title, message,
                View.OnClickListener { v ->
                    Logger.debug(logTag, "onClick() update_profile called with: v = [$v]")
                    presenter.onUpdateProfile()
                },
                View.OnClickListener { v ->
                    Logger.debug(logTag, "onClick() request_access called with: v = [$v]")
                    val listener: ActionItem.OnEditTextInputPostListener = object : ActionItem.OnEditTextInputPostListener {
                        override fun onInputPosted(item: String) {
                            KeyboardUtils.hideKeyboard(baseActivity)
                            val input = TextUtilsFrame.trimText(item)
                            if (EmailChecker.isValid(input)) {
                                presenter.requestInvite(eventId, input)
                            } else {
                                showToastRes(R.string.U5)
                                // On invalid input the same dialog is shown again with this same
                                // listener, so the user can retry any number of times until a
                                // valid address is posted.
                                EventHelper.showRequestAccessDialog(dialogManager, inviteOnly, this)
                            }
                        }
                    }
                    EventHelper.showRequestAccessDialog(dialogManager, inviteOnly, listener)
                })
    }

    override fun openEventOverview(event: Event) {
        // The invite-only flag comes from the event itself, not from this fragment's inviteOnly,
        // and the overview shares this screen's events subcomponent.
        val fragment = EventOverviewFragment.Builder()
                .withEvent(event)
                .withEventId(event.id)
                .withInviteOnly(EventHelper.isInviteOnly(event))
                .withEventsComponent(eventsSubComponent)
                .build()

        addFragmentToParent(viewType, fragment)
    }

    override fun showJoinCodeDialog(event: Event) {
        EventHelper.showJoinCodeDialog(event, object : EventCodeDialogFragment.JoinButtonListener {
            override fun onCodeEntered(joinCode: String) {
                Logger.debug(logTag, "onJoinClicked() called with: input = [$joinCode]")
                presenter.joinWithCode(event, joinCode)
            }
        })
    }

    override fun showMessage(title: String, message: String) {
        EventHelper.showMessageDialog(dialogManager, title, message)
    }

    /**
     * Inside HomeActivity navigation goes through goBack; in any other host the fragment is popped
     * directly.
     */
    override fun onNavigateBack() {
        if (baseActivity is HomeActivity) {
            goBack()
        } else {
            popFragment()
        }
    }

    override fun getOrientation(): Int {
        return RecyclerView.VERTICAL
    }

    /**
     * Without a snap helper the list scrolls freely and does not settle on item boundaries.
     */
    override fun createSnapHelper(): SnapHelper? {
        return null
    }

    override fun isEndlessScrollEnabled(): Boolean {
        return true
    }

    /**
     * Hands back the inherited scrollListener, which drives loading of further pages.
     */
    override fun createScrollListener(): EndlessScrollListener {
        return scrollListener
    }

    override fun createRecyclerView(): RecyclerView {
        val recyclerView = super.createRecyclerView()

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The keyboard closes only when the user starts dragging the list, not on flings
                // or when scrolling settles.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideKeyboard(baseActivity)
                }
            }
        })

        return recyclerView
    }

    /**
     * A self-typed builder, so setters chained on a subclass builder keep returning that subclass
     * type.
     */
    abstract class ResultBuilder<BuilderT : ResultBuilder<BuilderT, *>, SearchResultListFragmentT : SearchResultListFragment> : BaseFragment.CoreBuilder<BuilderT, SearchResultListFragmentT>() {
        private var searchSubComponent: SearchSubComponent? = null

        private var inviteOnly = false

        protected fun getSearchSubComponent(): SearchSubComponent? {
            return searchSubComponent
        }

        fun setInviteOnly(inviteOnly: Boolean): BuilderT {
            this.inviteOnly = inviteOnly
            // This unchecked cast holds only when a subclass declares itself as BuilderT.
            return this as BuilderT
        }

        fun setSearchSubComponent(searchSubComponent: SearchSubComponent): BuilderT {
            this.searchSubComponent = searchSubComponent
            return this as BuilderT
        }

        override fun build(): SearchResultListFragmentT {
            // Marks the fragment as loaded before the base builder creates it.
            setLoaded(true)

            val returnFragment = super.build() as SearchResultListFragment
            // Only inviteOnly is copied onto the fragment here; the stored subcomponent is not
            // passed on and stays readable through getSearchSubComponent.
            returnFragment.setInviteOnly(inviteOnly)

            return returnFragment as SearchResultListFragmentT
        }
    }
}
