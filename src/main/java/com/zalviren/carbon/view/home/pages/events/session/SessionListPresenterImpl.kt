package com.zalviren.carbon.view.home.pages.events.session

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor
import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListPresenterImpl

/**
 * The sessions of this list are handed over by the Builder, so nothing is fetched here; the base
 * class joins and leaves sessions and applies session updates posted on the bus to the rows.
 */
class SessionListPresenterImpl(
    eventInteractor: EventInteractor,
    sessionInteractor: SessionInteractor
) : BaseSessionListPresenterImpl<SessionListView>(eventInteractor, sessionInteractor), SessionListPresenter
