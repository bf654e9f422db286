/*
 * Shows the complete agenda of one component by plugging a Dagger-injected presenter into the
 * shared agenda list base. The presenter field is filled in initVariables, which must run before
 * createPresenter reads it.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.all

import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule
import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import javax.inject.Inject

class AgendaListFragment :
    BaseAgendaListFragment<AgendaListView, AgendaListPresenter>(), AgendaListView {

    @Inject
    lateinit var presenterAgendaList: AgendaListPresenter

    /**
     * Uses the sub-component the builder supplied; otherwise builds one from the landing
     * fragment's shared component and stores it, so later calls inject from the same instance.
     */
    private fun obtainComponent() =
            subComponent
                    ?: EventLandingFragment.getSharedSubComponent()
                            .agendaSubComponent(AgendaModule())
                            .also { subComponent = it }

    override fun createMultiStateLayout() =
            super.createMultiStateLayout()?.apply { setNoDataText(R.string.agenda_list_no_data) }

    override fun getMvpView() = this

    override fun createPresenter() = presenterAgendaList

    override fun initVariables() {
        super.initVariables()
        obtainComponent().injectAgendaListFragment(this)
    }

    class Builder(
    ) : BaseAgendaListFragment.Builder<Builder, AgendaListFragment>() {
        override fun getFragmentClass() = AgendaListFragment::class.java
    }
}
