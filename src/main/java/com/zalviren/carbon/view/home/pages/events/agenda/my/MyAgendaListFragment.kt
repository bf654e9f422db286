/*
 * Shows the sessions of an event that are in the user's own agenda, building on the shared agenda
 * list fragment. The presenter is injected from an agenda subcomponent during initVariables and is
 * handed back through createPresenter. updateItem turns each session change into one of three
 * actions: patch the row in place, insert the session at the top and rebuild the date headers, or
 * reload the whole list.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.my

import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.view.home.pages.events.agenda.adapter.AgendaAdapter
import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

class MyAgendaListFragment : BaseAgendaListFragment<MyAgendaListView, MyAgendaListPresenter>(),
    MyAgendaListView {

    @Inject
    lateinit var presenterMyAgendaList: MyAgendaListPresenter

    /**
     * Reuses the stored subComponent if there is one; otherwise it builds one from the event
     * landing screen's shared component and stores it, so later calls share it.
     */
    private fun getOrCreateSubComponent(): AgendaSubComponent {
        return subComponent ?: EventLandingFragment.getSharedSubComponent().agendaSubComponent(AgendaModule()).also { subComponent = it }
    }

    /**
     * The non-null assertion throws if the base layout is null; the layout is also stored in
     * multiStateLayout and given the empty-agenda message.
     */
    override fun createMultiStateLayout(): MultiStateFrameLayout = super.createMultiStateLayout()!!.also {
        multiStateLayout = it
        it.setNoDataText(R.string.my_agenda_no_data)
    }

    override fun getMvpView(): MyAgendaListView {
        return this
    }

    override fun createPresenter(): MyAgendaListPresenter {
        return presenterMyAgendaList
    }

    @Synchronized
    override fun updateItem(session: Session, removed: Boolean): Boolean {
        try {
            if (!removed && SessionHelper.isInMyAgenda(session)) {

                if (!super.updateItem(session, false)) {

                    (adapter as AgendaAdapter).addItem(session, 0)

                    // Headers are rebuilt from the adapter's whole list, including the newly
                    // inserted session, and the presenter then replaces all items.
                    presenter.loadSessionHeaders((adapter as AgendaAdapter).wholeItemList)

                    return true
                }
            } else {
                presenter.loadSessions()

                return true
            }
        } catch (e: Exception) {
            Logger.error(logTag, "updateItem: ", e)
        }

        return false
    }

    override fun initVariables() {
        super.initVariables()

        // This is the only place presenterMyAgendaList is set, and createPresenter returns it.
        getOrCreateSubComponent().injectMyAgendaListFragment(this)
    }

    class Builder : BaseAgendaListFragment.Builder<Builder, MyAgendaListFragment>() {
        override fun getFragmentClass() = MyAgendaListFragment::class.java
    }
}
