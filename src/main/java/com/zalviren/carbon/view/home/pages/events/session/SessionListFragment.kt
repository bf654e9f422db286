/*
 * Shows a list of sessions inside a multi-state frame layout, switching to content or an empty
 * state once the view is created, depending on whether the inherited sessionList has items. The
 * presenter arrives by injection in initVariables. The adapter is built from that same list
 * together with the inherited click listeners, resolved timezone and refresh flag. A title set on
 * the builder is copied onto the fragment in build and returned by getTitle.
 */
package com.zalviren.carbon.view.home.pages.events.session

import android.os.Bundle
import android.view.View
import butterknife.BindView
import com.zalviren.carbon.R2
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.view.home.pages.events.session.adapter.SessionAdapter
import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListFragment
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

/**
 * Displays a list of sessions.
 */
class SessionListFragment : BaseSessionListFragment<SessionAdapter, SessionListView, SessionListPresenter>(), SessionListView {

    @BindView(R2.id.multiStateFrameLayoutDetailList)
    lateinit var multiStateFrameLayoutDetailList: MultiStateFrameLayout

    @Inject
    lateinit var presenterSessionList: SessionListPresenter

    /**
     * Stays empty unless the builder supplies a title.
     */
    private var title: String = ""

    override fun createMultiStateLayout() = multiStateFrameLayoutDetailList

    override fun getTitle() = title

    override fun getMvpView() = this

    override fun createPresenter() = presenterSessionList

    override fun createAdapter(): SessionAdapter {
        // The helper only sees a list with items, so an empty list goes to the adapter untouched.
        if (ListUtils.isNotEmpty(sessionList)) {
            SessionHelper.prepareSessionList(sessionList)
        }
        // isRefreshPending fills the adapter's reminder-enabled parameter, so it decides whether
        // rows can show reminder icons.
        return SessionAdapter(agendaClickListener, sessionClickListener, resolveTimezone(), isRefreshPending, sessionList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // if has data
        if (ListUtils.isNotEmpty(sessionList)) {
            showContent()
        } else {
            showEmptyState()
        }
    }

    override fun initVariables() {
        super.initVariables()
        getCustomItemDetailComponent().injectSessionListFragment(this)
    }

    /**
     * Builder for [SessionListFragment].
     */
    class Builder : BaseSessionListFragment.Builder<Builder, SessionListFragment>() {

        private var title: String = ""

        override fun getFragmentClass() = SessionListFragment::class.java

        override fun build(): SessionListFragment = super.build().apply {
            // this@Builder is needed because inside apply a plain title resolves to the fragment's
            // own field.
            this.title = this@Builder.title
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

    }

}
