package com.zalviren.carbon.view.home.pages.events.session

import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListView

/**
 * A plain list of given sessions, such as the sessions of a region or a custom item.
 */
interface SessionListView : BaseSessionListView
