/*
 * Presenter contract for a plain session list; it adds nothing to its base.
 */
package com.zalviren.carbon.view.home.pages.events.session

import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListPresenter

interface SessionListPresenter : BaseSessionListPresenter<SessionListView>
