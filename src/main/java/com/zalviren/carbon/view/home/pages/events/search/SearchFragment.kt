/*
 * Hosts an event search screen: a search box above a pager with two list pages, one from
 * SearchUpcomingEventListFragment and one from SearchPastEventListFragment, linked to a tab strip.
 * Dagger subcomponents are created lazily. The events subcomponent comes from the Builder or from
 * HomeActivity's controller component, and the search subcomponent is derived from it. The search
 * subcomponent injects the presenter and is handed to both pages and to the access code dialog, so
 * they all share one graph. A submitted query goes to the presenter and reveals the tabs, while a
 * voice result only fills the search box. The accessCode flag picks the hint, the dialog title
 * variant and the pages' invite-only mode.
 */
package com.zalviren.carbon.view.home.pages.events.search

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.TextUtils
import android.view.View
import android.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent
import com.zalviren.carbon.dagger.controller.home.events.search.SearchModule
import com.zalviren.carbon.dagger.controller.home.events.search.SearchSubComponent
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog.AccessCodeDialogFragment
import com.zalviren.carbon.view.home.pages.events.search.past.SearchPastEventListFragment
import com.zalviren.carbon.view.home.pages.events.search.upcoming.SearchUpcomingEventListFragment
import com.google.android.material.tabs.TabLayout
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseFragmentPagerTitleAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.widget.DynamicViewPager
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

/**
 * The fragment is its own MVP view. createPresenter returns the injected field, so injection in
 * initVariables must happen before the base class asks for the presenter, or the lateinit read
 * throws.
 */
class SearchFragment : BaseToolbarFragment<SearchFragmentView, SearchFragmentPresenter>(), SearchFragmentView {

    @Inject
    lateinit var presenterSearchFragment: SearchFragmentPresenter

    /**
     * Stays null until Builder.build sets it or eventsSubComponentNotNull creates it. A component
     * passed through the Builder is reused instead of a new one being created.
     */
    private var eventsSubComponent: EventsSubComponent? = null
    /**
     * Assigned only by searchSubComponentNotNull on first use.
     */
    private lateinit var searchSubComponent: SearchSubComponent

    /**
     * decorateView and setupViewPager each read this once, so it must be set before the view is
     * built; a later change does not update the hint or the pages.
     */
    private var accessCode = false

    @BindView(R.id.multiStateFrameLayout)
    lateinit var multiStateFrameLayout: MultiStateFrameLayout

    @BindView(R.id.tabLayoutSearch)
    lateinit var tabLayoutSearch: TabLayout

    @BindView(R.id.tabDivider)
    lateinit var tabDivider: View

    @BindView(R.id.viewPagerSearch)
    lateinit var viewPagerSearch: DynamicViewPager

    @BindView(R.id.searchView)
    lateinit var searchView: SearchView

    @BindView(R.id.constraintEventCode)
    lateinit var constraintEventCode: ConstraintLayout

    /**
     * Creates the subcomponent from HomeActivity's controller component plus EventsModule only
     * when none was supplied; every later read returns that same instance.
     */
    private val eventsSubComponentNotNull: EventsSubComponent
        get() {
            if (eventsSubComponent == null) {
                eventsSubComponent = HomeActivity.getHomeControllerComponent().plus(EventsModule())
            }
            return eventsSubComponent!!
        }

    private val searchSubComponentNotNull: SearchSubComponent
        get() {
            // Uses isInitialized because the field is lateinit. The first call also goes through
            // eventsSubComponentNotNull, so the search graph is always a child of this fragment's
            // events graph.
            if (!::searchSubComponent.isInitialized) {
                searchSubComponent = eventsSubComponentNotNull.plus(SearchModule())
            }
            return searchSubComponent
        }

    fun setAccessCode(accessCode: Boolean) {
        this.accessCode = accessCode
    }

    override fun initVariables() {
        super.initVariables()
        // Fills presenterSearchFragment, which createPresenter, the click listener and the query
        // listener later read.
        searchSubComponentNotNull.inject(this)
    }

    override fun createMultiStateLayout(): MultiStateFrameLayout {
        return multiStateFrameLayout
    }

    override fun getTitle(): String {
        return ""
    }

    override fun getLayoutResId(): Int {
        return R.layout.R0
    }

    override fun getDefaultViewState(): Int {
        return 2
    }

    override fun createPresenter(): SearchFragmentPresenter {
        return presenterSearchFragment
    }

    override fun getMvpView(): SearchFragmentView {
        return this
    }

    override fun getNavigationIconRes(): Int {
        // As a side effect this sets the navigation button's content description, so toolbar must
        // already exist when the base class calls this getter.
        toolbar.setNavigationContentDescription(R.string.c)
        return R.drawable.ic_arrow_back_white_16dp
    }

    /**
     * The presenter calls this only after the events sync completes. The dialog gets both
     * subcomponents and is shown in the child fragment manager.
     */
    override fun showAccessCodeDialog() {
        AccessCodeDialogFragment.Builder()
                .withAlternateTitle(accessCode)
                .withEventsSubComponent(eventsSubComponentNotNull)
                .withSearchSubComponent(searchSubComponentNotNull)
                .setDialogStyle(R.id.dialogStyleFullScreen)
                .show(childFragmentManager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // result of the voice search
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Takes the first recognizer result. A null intent, a missing extra, an empty list
                // or an empty string leaves the search box unchanged.
                val result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                if (result != null) {
                    if (ListUtils.isNotEmpty(result)) {
                        val query = result[0]
                        if (query != null && !TextUtils.isEmpty(query)) {
                            // Passing false only fills in the text, so onQueryTextSubmit is not
                            // triggered and the user still has to submit.
                            searchView.setQuery(query, false)
                        }
                    }
                }
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun decorateView(rootView: View): View {
        val decoratedView = super.decorateView(rootView)

        // Keeps the field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false)

        if (accessCode)
            searchView.queryHint = ResourceHelper.getString(R.string.v4)
        else
            searchView.queryHint = ResourceHelper.getString(R.string.w4)

        constraintEventCode.setOnClickListener {
            // The dialog is not opened directly; the presenter first syncs events and calls
            // showAccessCodeDialog only on success.
            presenterSearchFragment.checkAccessCode()
        }

        return decoratedView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: the pager needs its adapter before setupTabs, because setupWithViewPager
        // builds the tabs from the adapter's page titles.
        setupViewPager()
        setupTabs()
        setupSearchView()
    }

    override fun onDestroyView() {
        // Hides the keyboard while the view still exists, before the base teardown.
        KeyboardUtils.hideKeyboard(baseActivity)
        super.onDestroyView()
    }

    private fun setupSearchView() {
        // Get the SearchView and set the searchable configuration
        val searchManager = baseActivity.getSystemService(Context.SEARCH_SERVICE) as? SearchManager
        // Assumes current activity is the searchable activity

        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(baseActivity.componentName))
        }


        // Set listener for possible query actions typed by the user
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Posts the query, shows the tab strip and drops focus. Returning false lets
            // SearchView also run its default submit handling.
            override fun onQueryTextSubmit(query: String): Boolean {

                Logger.debug(logTag, "onQueryTextSubmit() called with: query = [$query]")

                presenterSearchFragment.submitQuery(query)

                showTabs()

                searchView.clearFocus()

                return false
            }

            // Only logs, so typing triggers no search; searches happen only on submit.
            override fun onQueryTextChange(newText: String): Boolean {

                Logger.debug(logTag, "onQueryTextChange() called with: newText = [$newText]")

                return false
            }
        })
    }

    override fun onMeetingProposed() {
        super.onMeetingProposed()
        // Leaves this screen once a meeting is proposed, after the base handling has run.
        goBack()
    }

    override fun showMessage(title: String, message: String) {
        EventHelper.showMessageDialog(dialogManager, title, message)
    }

    override fun createVariables(): List<VariableHolder> {
        val variableHolders = super.createVariables()
        // The setter casts its input back to Boolean, so whatever value the base class passes in
        // must be a Boolean.
        variableHolders.add(VariableHolder(accessCode, object : OnAsyncSetter<Any> { override fun onResult(input: Any) { accessCode = input as Boolean } }))
        return variableHolders
    }

    private fun setupTabs() {
        tabLayoutSearch.isSmoothScrollingEnabled = false
        tabLayoutSearch.setupWithViewPager(viewPagerSearch)
    }

    private fun setupViewPager() {
        val adapter = BaseFragmentPagerTitleAdapter(childFragmentManager)

        // Both pages receive the same search subcomponent, the fragment's viewType, and accessCode
        // as the invite-only flag. The second argument is the tab title.
        adapter.addFragment(SearchUpcomingEventListFragment.Builder()
                .setSearchSubComponent(searchSubComponentNotNull)
                .setViewType(viewType)
                .setInviteOnly(accessCode)
                .build(), ResourceHelper.getString(R.string.E4))
        adapter.addFragment(SearchPastEventListFragment.Builder()
                .setSearchSubComponent(searchSubComponentNotNull)
                .setViewType(viewType)
                .setInviteOnly(accessCode)
                .build(), ResourceHelper.getString(R.string.C4))

        // Uses adapter.count, two here, so both pages stay alive and switching tabs never
        // recreates either list.
        viewPagerSearch.offscreenPageLimit = adapter.count

        viewPagerSearch.adapter = adapter
    }


    /**
     * The tabs and divider are only made visible here; nothing in this class hides them again.
     */
    private fun showTabs() {
        tabLayoutSearch.visibility = View.VISIBLE
        tabDivider.visibility = View.VISIBLE
    }

    /**
     * Carries an optional events subcomponent and the access code flag into the fragment after the
     * base builder creates it.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, SearchFragment>() {

        private var eventsSubComponent: EventsSubComponent? = null
        private var accessCode = false


        override fun getFragmentClass(): Class<SearchFragment> {
            return SearchFragment::class.java
        }

        override fun build(): SearchFragment {
            val fragment = super.build()

            // A null value makes the fragment create its own events subcomponent on first use.
            fragment.eventsSubComponent = eventsSubComponent

            fragment.setAccessCode(accessCode)

            return fragment
        }

        fun setEventsSubComponent(eventsSubComponent: EventsSubComponent?): Builder {
            this.eventsSubComponent = eventsSubComponent
            return this
        }

        fun setAccessCode(accessCode: Boolean): Builder {
            this.accessCode = accessCode
            return this
        }
    }
}
